/*
 * Base for a download request: it holds a fixed url and an optional tag, and each subclass turns
 * them into an OkHttp Request.
 */
package com.obrevo.file_downloader.base;

import okhttp3.Request;

/** The HTTP request a download task sends. */
public abstract class TransferRequest {
    public final String url;
    public String tag;

    protected TransferRequest(String url) {
        this.url = url;
    }

    public TransferRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public abstract Request build();
}
