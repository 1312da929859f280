package com.callavio.militaryranks;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
