package com.tortatix.dfga.sdk.utils;

/** Marks the analytics types whose names must stay as written. */
public interface IProguard {
}
