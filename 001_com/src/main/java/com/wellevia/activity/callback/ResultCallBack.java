package com.wellevia.activity.callback;

/** Answer to one call that a web page made through the JS bridge; the result goes back to that page. */
public interface ResultCallBack {
    void onResult(String result);
}
