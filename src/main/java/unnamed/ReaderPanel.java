package unnamed;

import android.content.Context;
import android.widget.SeekBar;

/** The reader's panel: a page slider and an auto-scroll speed slider. */
public class ReaderPanel {

    private static final int MAX_SPEED = 10;

    public final Context context;

    public final ReaderHost reader;

    public final SeekBar pageSlider;

    public final SeekBar speedSlider;

    public ReaderPanel(Context context, ReaderHost reader, int pageCount) {
        this.context = context;
        this.reader = reader;
        pageSlider = new SeekBar(context);
        pageSlider.setMax(pageCount - 1);
        speedSlider = new SeekBar(context);
        speedSlider.setMax(MAX_SPEED - 1);
        refreshLayout();
        pageSlider.setOnSeekBarChangeListener(new PageSeekListener(this, (byte) 0));
        speedSlider.setOnSeekBarChangeListener(new PageSeekListener(this, (byte) 1));
    }

    /** Brings both sliders in line with the reader's page and the auto-scroll speed. */
    public void refreshLayout() {
        onSeekFinished();
        speedSlider.setProgress(Config.get().autoScrollSpeed - 1);
    }

    public void onSeekFinished() {
        pageSlider.setProgress(reader.currentPage() - 1);
    }
}
