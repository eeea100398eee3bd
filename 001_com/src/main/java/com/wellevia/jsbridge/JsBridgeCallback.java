package com.wellevia.jsbridge;

/** Answer to a page's bridge call (ActivityViewHost.customPlayAudioFile); declared plainly, as no job plays audio. */
public interface JsBridgeCallback {
}
