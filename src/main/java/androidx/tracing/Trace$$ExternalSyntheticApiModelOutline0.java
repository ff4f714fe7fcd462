/*
 * Static one-line helpers that build framework objects, assign fields or call methods on them, so
 * callers reach these members through one indirection. No state is kept and no call order matters;
 * overloads share the name m and are chosen by parameter types.
 */
package androidx.tracing;

import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;

import androidx.media3.session.MediaSessionService;

import dalvik.system.DelegateLastClassLoader;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static /* synthetic */ DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static /* synthetic */ void m() {
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void m(MediaSessionService mediaSessionService, int i) {
        // The int is passed to stopForeground unchanged, as its flags.
        mediaSessionService.stopForeground(i);
    }

    public static /* synthetic */ void m$1() {
    }

    /**
     * The name m$1 is needed because the parameter types match the method that sets
     * inPreferredColorSpace; this one writes outColorSpace instead.
     */
    public static /* synthetic */ void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
