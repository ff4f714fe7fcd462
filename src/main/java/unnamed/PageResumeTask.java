package unnamed;

/** Moves the reader to {@code page} if it is still on the page it had when paused. */
public final class PageResumeTask implements Runnable {

    public final ReaderHost host;

    public final int posAtPause;

    public final int page;

    public PageResumeTask(ReaderHost host, int posAtPause, int page) {
        this.host = host;
        this.posAtPause = posAtPause;
        this.page = page;
    }

    @Override
    public final void run() {
        if (this.host.activity.isFinishing()) {
            return;
        }
        if (this.host.currentPage() == this.posAtPause) {
            if (this.page != this.posAtPause) {
                Logger.log("onResume page", this.posAtPause, "->", this.page);
                this.host.goToPage(this.page);
            }
        }
    }
}
