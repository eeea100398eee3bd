/*
 * Stand-in for XPopup's BasePopupView (see XPopup): a view shown over its activity's content. show()
 * adds it to the activity's window (building its content once, in onCreate) and calls onShow;
 * dismiss() removes it and tells the callback. It is the lifecycle owner of what it observes:
 * created on the first show, destroyed when its activity is.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public SimpleCallback callback;
    public boolean dismissOnTouchOutside = true;
    protected boolean isCreated;
    protected FrameLayout contentContainer;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0x66000000);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && isCreated) {
                    lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
                }
            });
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    public boolean isShow() {
        return getParent() != null;
    }

    /**
     * Shows at once, with no entry animation or shadow fade, unlike XPopup, which animates the
     * popup in.
     */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!isCreated) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            isCreated = true;
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
            onCreate();
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        return this;
    }

    /**
     * Removed at once, unlike XPopup, which animates the popup out first.
     */
    public void dismiss() {
        if (!isShow()) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        if (callback != null) {
            callback.onDismiss(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP that reaches this view dismisses it, wherever it lands; XPopup dismisses
        // only on touches outside the popup content.
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }
}
