package com.almedex.shiliutao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
