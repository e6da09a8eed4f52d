package com.payu.india;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
