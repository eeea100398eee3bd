package com.evdavan.sdk;

/** Marks the SDK types whose names a shrinker must keep. */
public interface Proguard {
}
