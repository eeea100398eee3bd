/*
 * Declares one method per Activity lifecycle or input event, so a game activity can forward its
 * events and be told when handling is done. Each method takes the same arguments as the matching
 * Android callback, plus a completion callback. onKeyDown is the exception: it returns a boolean
 * and takes an IExitCallback instead of an ICompleteCallback.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game activity's lifecycle, forwarded to the channel.
 */
public interface IOneSDKLifecycleAPI {
    /**
     * Deprecated form without the saved-state Bundle; the overload below also receives
     * savedInstanceState.
     */
    @Deprecated
    void onCreate(IOneSDKAPICallback.ICompleteCallback cb);

    void onCreate(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback cb);

    void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback cb);

    void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback cb);

    void onStart(IOneSDKAPICallback.ICompleteCallback cb);

    void onResume(IOneSDKAPICallback.ICompleteCallback cb);

    void onPause(IOneSDKAPICallback.ICompleteCallback cb);

    void onStop(IOneSDKAPICallback.ICompleteCallback cb);

    void onRestart(IOneSDKAPICallback.ICompleteCallback cb);

    void onDestroy(IOneSDKAPICallback.ICompleteCallback cb);

    void onRelease(IOneSDKAPICallback.ICompleteCallback cb);

    void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback cb);

    void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback cb);

    void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback cb);

    void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback cb);

    void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback cb);

    /**
     * Returns a boolean in the way Activity.onKeyDown does, so the activity can pass it on as its
     * own return value; its callback is IExitCallback, whose one method is onGameHasExitView.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback cb);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                    IOneSDKAPICallback.ICompleteCallback cb);

    void dispatchTouchEvent(MotionEvent event, IOneSDKAPICallback.ICompleteCallback cb);
}
