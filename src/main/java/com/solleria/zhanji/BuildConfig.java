package com.solleria.zhanji;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
