package com.talmelin.lifeguidanceinspiration;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
