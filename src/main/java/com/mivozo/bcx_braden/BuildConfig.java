package com.mivozo.bcx_braden;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
