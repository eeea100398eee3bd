/*
 * Default activity lifecycle hooks that do no work of their own and call the supplied completion
 * callback at once, so a game can wait on every callback the same way. onDestroy releases the
 * shared OneSDKCore before completing. onKeyDown turns the back key into a request for the game's
 * own exit view. Subclasses override single hooks, and the protected constructor leaves creation
 * to them and to this package.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;

public class OneSDKLifecycleAPI implements IProguard, IOneSDKLifecycleAPI {

    protected OneSDKLifecycleAPI() {
    }

    /**
     * Every hook that takes an ICompleteCallback calls it unconditionally, so passing a null
     * callback throws a NullPointerException.
     */
    @Override
    @Deprecated
    public void onCreate(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback cb) {
        // Routes to the deprecated overload, so a subclass that still overrides only that form
        // keeps receiving onCreate.
        onCreate(cb);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onRestoreInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback cb) {
        // Release comes first, so by the time the game's completion code runs, the core has
        // already been released.
        OneSDKCore.getInstance().release();
        cb.onComplete();
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback cb) {
        // Only the back key is consumed: cb.onGameHasExitView is called and true is returned. Any
        // other key returns false and leaves cb uncalled, so a null cb is tolerated there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cb.onGameHasExitView();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback cb) {
        cb.onComplete();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, IOneSDKAPICallback.ICompleteCallback cb) {
        // The logging proxy skips non-down touch events, so this hook does not flood the call log.
        cb.onComplete();
    }
}
