/*
 * Routes seek bar events to a ReaderPanel by mode. Mode 0 turns slider progress into page jumps,
 * shows a toast of the current page, and calls onSeekFinished when the drag ends. Every other mode
 * writes the progress into the shared Config auto-scroll speed and refreshes the panel layout.
 */
package unnamed;

import android.widget.SeekBar;

import com.pelnobex.pro.pdf.reader.R;

/** Seek bar listener for the page slider (mode 0) and the auto-scroll speed slider. */
public final class PageSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ReaderPanel host;

    public final byte mode;

    public PageSeekListener(ReaderPanel host, byte mode) {
        this.mode = mode;
        this.host = host;
    }

    private void resetHandle(SeekBar seekBar) {
    }

    private void clearHandle(SeekBar seekBar) {
    }

    private void updateHandle(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                ReaderHost reader = host.reader;
                if (fromUser) {
                    // Progress is zero-based while pages start at 1, so progress 0 opens page 1
                    // and progress 9 opens page 10; changes not made by the user skip the jump.
                    reader.goToPage(progress + 1);
                }
                // The page number is read back from the reader, not taken from progress, and the
                // toast also appears for changes not made by the user.
                Toaster.show(this.host.context, this.host.context.getString(R.string.m_current_page) + " " + reader.currentPage());
                return;
            default:
                // The +1 keeps the speed at 1 or more when the slider sits at 0.
                Config.get().autoScrollSpeed = progress + 1;
                this.host.refreshLayout();
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        switch (mode) {
            case 0:
                this.host.onSeekFinished();
                return;
            default:
                return;
        }
    }
}
