/*
 * Robolectric tests of the reader's panel, its page host, page resume tasks and dip conversion.
 * JUnit builds a fresh instance for each test, so every test gets a new activity, reader and panel
 * with 20 pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import com.pelnobex.pdf.info.Dips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderPartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ReaderHost reader = new ReaderHost(activity);
    /**
     * With 20 pages the page slider runs from 0 to 19, progress being the page minus 1.
     */
    private final ReaderPanel panel = new ReaderPanel(activity, reader, 20);

    @Test
    public void pageSliderDragMovesReaderAndToastsPage() {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(panel.pageSlider).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(panel.pageSlider);
        // Progress is zero-based, so 6 means page 7, which the reader must reach and the toast
        // must name.
        listener.onProgressChanged(panel.pageSlider, 6, true);
        assertEquals(7, reader.currentPage());
        assertEquals("Page 7", ShadowToast.getTextOfLatestToast());
        listener.onStopTrackingTouch(panel.pageSlider);
        // Progress must stay 6 after the drag ends, matching page 7 minus 1.
        assertEquals(6, panel.pageSlider.getProgress());
    }

    @Test
    public void speedSliderSetsAutoScrollSpeed() {
        // Speed progress is the speed minus 1, so progress 4 must store a speed of 5.
        panel.speedSlider.setProgress(4);
        // Fully qualified because the Robolectric Config annotation is imported under the same
        // simple name.
        assertEquals(5, unnamed.Config.get().autoScrollSpeed);
    }

    @Test
    public void resumeMovesOnlyIfReaderStayedAndActivityRuns() {
        reader.goToPage(3);
        // The task moves from 3 to 8 only while the reader is still on 3; the second task expects
        // 3 but finds 8, and once the activity finishes even a matching page is left alone.
        new PageResumeTask(reader, 3, 8).run();
        assertEquals(8, reader.currentPage());
        new PageResumeTask(reader, 3, 5).run();
        assertEquals(8, reader.currentPage());
        activity.finish();
        new PageResumeTask(reader, 8, 2).run();
        assertEquals(8, reader.currentPage());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-hdpi")
    public void dipsTruncateAndMeasureScreen() {
        assertEquals(4, Dips.toInt(activity, 3));
        assertEquals(480, Dips.screenWidth(activity));
        assertEquals(720, Dips.screenHeight(activity));
        assertEquals(1, Dips.screenWidth(null));
        assertEquals(1, Dips.screenHeight(null));
    }
}
