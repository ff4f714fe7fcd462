/*
 * Converts density-independent pixels to device pixels and reads the default display's width and
 * height in pixels, returning 1 for either size when no activity is given.
 */
package com.pelnobex.pdf.info;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Dips {

	public static int toInt(Context c, int dip) {
		// The cast truncates the scaled value: 10 dip at density 1.33 gives 13.3, returned as 13.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, c.getResources().getDisplayMetrics());
	}

	public static int screenWidth(Activity c) {
		if (c == null) {
			return 1;
		}

		DisplayMetrics d = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(d);
		return d.widthPixels;
	}

	public static int screenHeight(Activity c) {
		if (c == null) {
			return 1;
		}

		DisplayMetrics d = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(d);
		return d.heightPixels;
	}

}
