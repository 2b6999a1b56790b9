package com.dalvetec.worker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
