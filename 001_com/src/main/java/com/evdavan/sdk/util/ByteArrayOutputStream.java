package com.evdavan.sdk.util;

/** A byte buffer whose content getBytes returns. */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
    public byte[] getBytes() {
        return toByteArray();
    }
}
