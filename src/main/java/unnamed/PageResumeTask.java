package unnamed;

/** Moves the reader to {@code page} if it is still on the page it had when paused. */
public final class PageResumeTask implements Runnable {

    public final ReaderHost host;

    public final int posAtPause;

    public final int page;

    public PageResumeTask(ReaderHost ui, int posAtPause, int page) {
        this.host = ui;
        this.posAtPause = posAtPause;
        this.page = page;
    }

    @Override
    public final void run() {
        ReaderHost readerModeFragment = this.host;
        if (readerModeFragment.activity.isFinishing()) {
            return;
        }
        if (readerModeFragment.currentPage() == this.posAtPause) {
            if (this.page != this.posAtPause) {
                Logger.log("onResume page", this.posAtPause, "->", this.page);
                readerModeFragment.goToPage(this.page);
            }
        }
    }
}
