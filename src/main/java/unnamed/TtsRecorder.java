package unnamed;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.github.axet.lamejni.Lame;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Records text to sound files using the device's TTS engine. Long text is
 * synthesized in parts, which are then merged into one file.
 */
public abstract class TtsRecorder {

    /** Work queue; tasks submitted here run one at a time. */
    public static final ExecutorService TTS_EXECUTOR =
            Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 5));
    public static final int SYNTH_TIMEOUT_MS = 5 * 60 * 1000;

    // ------------------------------------------------------------------
    // Engine startup / text preparation
    // ------------------------------------------------------------------

    public static TextToSpeech initTts() throws InterruptedException {
        TtsEngine engineWrapper = TtsEngine.instance;
        CountDownLatch initDone = new CountDownLatch(1);
        TextToSpeech engine = engineWrapper.create(new TtsInitListener(initDone));
        if (engine == null) {
            return null;
        }
        for (int attempt = 0; attempt < 100; attempt++) {
            if (engineWrapper.isReady()) {
                break;
            }
            initDone.await(100L, TimeUnit.MILLISECONDS);
        }
        if (!engineWrapper.isReady()) {
            return null;
        }
        engine.setPitch(Config.get().ttsPitch);
        engine.setSpeechRate(Config.get().ttsSpeed);
        return engine;
    }

    /** File of the given name in the configured TTS output directory. */
    public static File ttsFile(String bookHash) {
        return new File(AppDirs.dirs.ttsSpeakPath, PathUtil.join("", bookHash));
    }

    /**
     * Returns a page's plain text with pause markers replaced by spaces, or null
     * if the page or its text is missing.
     */
    public static String pageText(PageSource pages, int index) {
        PageHandle handle = pages.pageAt(index);
        if (handle == null) {
            return null;
        }
        try {
            String text = handle.text();
            if (text == null) {
                return text;
            }
            try {
                text = TextCleaner.clean(text, false);
            } catch (Throwable ignored) {
            }
            return text.replace("ttsPAUSE", " ").replace("", " ").trim();
        } finally {
            // Pages from a cached source are not released here.
            if (!(pages instanceof CachedPageSource)) {
                handle.release();
            }
        }
    }

    // ------------------------------------------------------------------
    // WAV reading
    // ------------------------------------------------------------------

    /**
     * Checks that {@code path} is a WAV and returns its PCM layout and where its
     * samples live, or null if it has no data chunk.
     */
    public static WavInfo readWavInfo(File path) throws IOException {
        WavInfo info = new WavInfo();
        info.channels = 1;
        info.sampleRate = 22050;
        info.bitsPerSample = 16;
        info.dataStart = -1L;
        try (RandomAccessFile file = new RandomAccessFile(path, "")) {
            byte[] riff = new byte[12];
            file.readFully(riff);
            if (!"RIFF".equals(new String(riff, 0, 4, "US-ASCII"))
                    || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
                throw new IOException("not a WAV file " + path.getName());
            }
            byte[] header = new byte[8];
            while (file.getFilePointer() + 8 <= file.length()) {
                file.readFully(header);
                String chunkId = new String(header, 0, 4, "US-ASCII");
                long chunkSize = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                long chunkStart = file.getFilePointer();
                if ("".equals(chunkId)) {
                    byte[] fmt = new byte[16];
                    file.readFully(fmt);
                    ByteBuffer buffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    buffer.getShort(); // format tag
                    info.channels = buffer.getShort();
                    info.sampleRate = buffer.getInt();
                    buffer.getInt(); // byte rate
                    buffer.getShort(); // block align
                    info.bitsPerSample = buffer.getShort();
                } else if ("data".equals(chunkId)) {
                    info.dataStart = chunkStart;
                    long fileEnd = file.length() - chunkStart;
                    // A zero or oversized size field means "to the end of the file".
                    info.dataSize = (chunkSize == 0 || chunkSize > fileEnd) ? fileEnd : chunkSize;
                    break;
                }
                // RIFF chunks are word aligned; odd-sized chunks carry a pad byte not
                // counted in their size field.
                file.seek(chunkStart + chunkSize + (chunkSize & 1L));
            }
        }
        if (info.dataStart < 0) {
            ErrorLog.report(path.getName(), "no data in ");
            return null;
        }
        return info;
    }

    // ------------------------------------------------------------------
    // Synthesis
    // ------------------------------------------------------------------

    /**
     * Synthesizes {@code text} to {@code target}. Text longer than the engine
     * accepts is split, preferably at sentence ends, and each part is synthesized
     * to its own file; the parts are then merged into a temporary file that is
     * renamed into place once complete.
     */
    public static boolean synthesizeText(TextToSpeech engine, String text, File targetDir, String baseName, File target) throws IOException, InterruptedException {
        int maxChars = Math.max(500, TextToSpeech.getMaxSpeechInputLength() - 100);
        ArrayList<String> chunks = new ArrayList<String>();
        String remaining = text.trim();
        while (remaining.length() > maxChars) {
            int split = -1;
            for (int i = maxChars; i > maxChars / 2; i--) {
                char c = remaining.charAt(i - 1);
                if (c == '.' || c == '!' || c == '?' || c == '\u2026' || c == '\n') {
                    split = i;
                    break;
                }
            }
            if (split < 0) {
                split = remaining.lastIndexOf(' ', maxChars);
            }
            if (split <= 0) {
                split = maxChars;
            }
            chunks.add(remaining.substring(0, split).trim());
            remaining = remaining.substring(split).trim();
        }
        if (remaining.length() > 0) {
            chunks.add(remaining);
        }
        ArrayList<File> partFiles = new ArrayList<File>();
        File unique = new File(targetDir, baseName + ".tmp");
        try {
            for (int part = 0; part < chunks.size() && RecordState.active; part++) {
                File partFile = new File(targetDir, baseName + "-" + part + ".part.wav");
                if (!synthesizePart(engine, chunks.get(part), partFile)) {
                    partFile.delete();
                    if (!RecordState.active) {
                        return false;
                    }
                    throw new TtsPartException(baseName + " part " + (part + 1) + "" + chunks.size());
                }
                if (partFile.length() > 44) {
                    partFiles.add(partFile);
                } else {
                    partFile.delete();
                }
            }
            if (partFiles.isEmpty() || !RecordState.active) {
                return false;
            }
            boolean wasMerged = mergeParts(unique, partFiles);
            File finalTarget = wasMerged ? target : new File(target.getPath().replace("", ".wav"));
            if (!unique.renameTo(finalTarget)) {
                finalTarget.delete();
                if (!unique.renameTo(finalTarget)) {
                    throw new IOException("cannot rename to " + finalTarget.getName());
                }
            }
            if (finalTarget != target) {
                target.delete();
            }
            Logger.log("TTSRecorder", "page", finalTarget.getName(), finalTarget.length());
            return true;
        } finally {
            unique.delete();
            for (File partFile : partFiles) {
                partFile.delete();
            }
        }
    }

    /** Skips {@code n} bytes, tolerating short skips; stops at the end of the stream. */
    public static void skipBytes(BufferedInputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    Logs.warn("short WAV file");
                    return;
                }
                n--;
            } else {
                n -= skipped;
            }
        }
    }

    /** Blocking {@code synthesizeToFile} call against the (async) Android TTS API. */
    public static boolean synthesizePart(TextToSpeech engine, String text, File file) throws InterruptedException {
        String utteranceId = "record-" + file.getName();
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        engine.setOnUtteranceProgressListener(new TtsProgressListener(utteranceId, ok, done));
        file.delete();
        if (engine.synthesizeToFile(text, new Bundle(), file, utteranceId) != 0) {
            Logger.log("TTSRecorder", "synthesizeToFile refused", file.getName());
            return false;
        }
        long deadline = System.currentTimeMillis() + SYNTH_TIMEOUT_MS;
        while (true) {
            if (done.await(300L, TimeUnit.MILLISECONDS)) {
                break;
            }
            if (!RecordState.active || System.currentTimeMillis() > deadline) {
                engine.stop();
                return false;
            }
        }
        return ok[0];
    }

    /**
     * Merges the per-part WAVs into {@code out}. 16-bit parts are encoded to MP3
     * with Lame, using the first part's channels and sample rate; anything else is
     * concatenated raw under one WAV header built from the first part. Returns
     * whether {@code out} holds MP3.
     */
    public static boolean mergeParts(File out, ArrayList<File> parts) throws IOException {
        WavInfo first = readWavInfo(parts.get(0));
        if (first.bitsPerSample != 16) {
            // Not 16-bit samples: concatenate the raw sample data into one WAV.
            first = readWavInfo(parts.get(0));
            long totalData = 0;
            for (File part : parts) {
                totalData += readWavInfo(part).dataSize;
            }
            try (OutputStream writer = new BufferedOutputStream(new FileOutputStream(out))) {
                writer.write(wavHeader(first, totalData));
                byte[] chunk = new byte[32768];
                for (File part : parts) {
                    WavInfo partInfo = readWavInfo(part);
                    try (BufferedInputStream reader = new BufferedInputStream(new FileInputStream(part))) {
                        skipBytes(reader, partInfo.dataStart);
                        long left = partInfo.dataSize;
                        while (left > 0) {
                            int read = reader.read(chunk, 0, (int) Math.min(chunk.length, left));
                            if (read <= 0) {
                                break;
                            }
                            writer.write(chunk, 0, read);
                            left -= read;
                        }
                    }
                }
            }
            return false;
        }
        Lame encoder = new Lame();
        encoder.open(first.channels, first.sampleRate, 128, 4);
        try (OutputStream writer = new BufferedOutputStream(new FileOutputStream(out))) {
            byte[] chunk = new byte[32768];
            short[] samples = new short[16384];
            for (File part : parts) {
                WavInfo partInfo = readWavInfo(part);
                try (BufferedInputStream reader = new BufferedInputStream(new FileInputStream(part))) {
                    skipBytes(reader, partInfo.dataStart);
                    long left = partInfo.dataSize;
                    while (left > 1) {
                        int read = reader.read(chunk, 0, (int) Math.min(chunk.length, left & -2));
                        if (read <= 0) {
                            break;
                        }
                        // Keep the byte count even so it splits into whole 16-bit samples.
                        if ((read & 1) == 1) {
                            int next = reader.read();
                            if (next < 0) {
                                read--;
                            } else {
                                chunk[read] = (byte) next;
                                read++;
                            }
                        }
                        left -= read;
                        ByteBuffer.wrap(chunk, 0, read).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, 0, read / 2);
                        writer.write(encoder.encode(samples, 0, read / 2));
                    }
                }
            }
            writer.write(encoder.encode(new short[0], 0, 0));
        } finally {
            encoder.close();
        }
        return true;
    }

    public static byte[] wavHeader(WavInfo format, long pcmBytes) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        int blockAlign = format.channels * format.bitsPerSample / 8;
        header.put(new byte[]{});
        header.putInt((int) (pcmBytes + 36));
        header.put(new byte[]{});
        header.putInt(16);
        header.putShort((short) 1); // PCM
        header.putShort((short) format.channels);
        header.putInt(format.sampleRate);
        header.putInt(format.sampleRate * blockAlign);
        header.putShort((short) blockAlign);
        header.putShort((short) format.bitsPerSample);
        header.put(new byte[]{});
        header.putInt((int) pcmBytes);
        return header.array();
    }
}
