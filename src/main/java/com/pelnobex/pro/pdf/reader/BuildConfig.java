package com.pelnobex.pro.pdf.reader;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
