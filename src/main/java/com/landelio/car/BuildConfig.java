package com.landelio.car;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
