package unnamed;

import android.app.Activity;

/** The reader shown in an activity, and the page it is on (pages count from 1). */
public class ReaderHost {

    public final Activity activity;

    private int page = 1;

    public ReaderHost(Activity activity) {
        this.activity = activity;
    }

    public void goToPage(int page) {
        this.page = page;
    }

    public int currentPage() {
        return page;
    }
}
