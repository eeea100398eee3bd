/*
 * Receives NetCoreAPI.initApp's parsed switch answer or its failure message.
 */
package com.brimemex.android.library.crashsdk.net;

import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;

public interface InitListener {
    void onSuccess(ResponseJSON responseJSON);

    void onFailure(String message);
}
