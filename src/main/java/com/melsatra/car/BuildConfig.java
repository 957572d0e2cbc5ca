package com.melsatra.car;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
