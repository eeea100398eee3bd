/*
 * Measures the soft keyboard height with a zero-width, full-height popup window anchored to the
 * activity's content view in adjust-resize mode, so the popup's visible frame shrinks when the
 * input method appears. On each global layout of the popup content it computes screen height minus
 * the visible frame bottom. It reports that value to the single registered listener only when it
 * differs from the last one. Callers construct it, register a listener, call start to show the
 * popup, and call close to dismiss it and drop the listener and activity.
 */
package com.obrevo.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import com.obrevo.utils.log.WLLog;

@Keep
public class WLCGKeyboardHeightUtils extends PopupWindow {
        public View popupView;
        /**
         * Activity content view that anchors the popup; its window token decides whether showing
         * must wait.
         */
        public View parentView;
        public Activity activity;
        public KeyboardHeightListener mListener;
        /**
         * Last reported height; because it starts at 0, a first measurement of 0 triggers no
         * callback.
         */
        public int lastKeyboardHeight;

        public WLCGKeyboardHeightUtils(Activity activity) {
            super(activity);
            this.activity = activity;
            this.popupView = new LinearLayout(activity);
            LinearLayout.LayoutParams popupViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.popupView.setLayoutParams(popupViewParams);
            setContentView(this.popupView);
            // Adjust-resize lets the popup's frame end where the keyboard begins, and that edge is
            // what the measurement reads.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.parentView = activity.findViewById(android.R.id.content);
            // Zero width keeps the popup covering no horizontal area, while full height lets its
            // frame bottom reflect the keyboard.
            setWidth(0);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            this.popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (popupView != null) {
                        handleOnGlobalLayout();
                    }
                }
            });
        }
        private void handleOnGlobalLayout() {
            Point screenSize = WLCGScreenUtils.getScreenDefaultSize(activity);
            Rect rect = new Rect();
            //取得键盘顶部，也就是软键盘与PopupWindow交接处y坐标
            popupView.getWindowVisibleDisplayFrame(rect);
            //获取键盘高度，全面屏下包含导航栏高度
            int keyboardHeight = screenSize.y - rect.bottom;
            notifyKeyboardHeightChanged(keyboardHeight);
        }
        private void notifyKeyboardHeightChanged(int height) {
            //当键盘高度发生变化时，回调至相应方法
            if (lastKeyboardHeight != height) {
                if (mListener != null) {
                    mListener.onKeyboardHeightChanged(height);
                }
            }
            // Stored even without a listener, so a listener registered later hears only subsequent
            // changes.
            lastKeyboardHeight = height;
        }

        public void close() {//彻底关闭清理资源
            dismiss();
            mListener = null;
            activity = null;
            lastKeyboardHeight = 0;
            this.dismiss();
        }

        public void registerKeyboardHeightListener(KeyboardHeightListener listener) {
            mListener = listener;
        }
    public void start() {
        WLLog.d("UltraImeImpl", isShowing()+"----" + parentView.getWindowToken());
        if (!isShowing()) {
            Runnable showRunnble = new Runnable() {
                @Override
                public void run() {
                    WLLog.d("UltraImeImpl", "showAtLocation----" + parentView.getWindowToken() );
                    setBackgroundDrawable(new ColorDrawable(0));
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                }
            };
            // Without a window token the activity window is not attached yet and the popup cannot
            // be shown, so showing is posted to the parent view's queue.
            if (parentView.getWindowToken() == null) {
                parentView.post(showRunnble);
            } else {
                showRunnble.run();
            }
        }
    }

    public interface KeyboardHeightListener {
            void onKeyboardHeightChanged(int height);
        }
    }
