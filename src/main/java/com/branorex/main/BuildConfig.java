package com.branorex.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
