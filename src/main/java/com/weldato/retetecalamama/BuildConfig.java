package com.weldato.retetecalamama;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
