package com.evroria.analytics;

// Stub R class
public final class R {
    private R() {}
}
