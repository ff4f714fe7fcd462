/*
 * Renderer contract extending Renderable: callers supply overlay, preview and background
 * drawables, report page additions and removals, and attach or query its page view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface PageRenderer extends Renderable {
    void setOverlay(Drawable overlay);

    void onPageAdded(PageItem pageItem);

    void onPageRemoved(PageItem pageItem);

    void attachView(PageView pageView);

    void setPreview(Drawable preview);

    PageView currentView();

    void setPageBackground(Drawable background);

    void setTag(Object tag);
}
