package com.evlevio.bestpayplugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
