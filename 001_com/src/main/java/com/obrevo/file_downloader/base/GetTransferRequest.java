/*
 * A download request that builds a plain OkHttp GET for its url, with no extra headers.
 */
package com.obrevo.file_downloader.base;

import okhttp3.Request;

public class GetTransferRequest extends TransferRequest {
    public GetTransferRequest(String url) {
        super(url);
    }

    @Override
    public Request build() {
        return new Request.Builder().url(url).get().build();
    }
}
