/*
 * Base dialog fragment that applies immersive mode to its window when the dialog shows and gives
 * subclasses two hooks. onViewCreated runs setupDialogWindow, then onViewReady, then onInitData,
 * so window and view setup come before data loading. showFragment sets the DialogFragment fields
 * mDismissed and mShownByMe by name and then adds the fragment through its own transaction.
 */
package com.brimemex.zennorio.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brimemex.zennorio.common.util.DialogFragmentFieldSetter;
import com.brimemex.zennorio.common.util.DisplayUtils;

/**
 * Dialog基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * 初始化Dialog
     */
    protected void setupDialogWindow() {
        // getDialog is null when the fragment runs without a dialog, and then the window is left
        // unchanged.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // 显示前先给窗口加上FLAG_NOT_FOCUSABLE标志
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                // 显示时设置沉浸模式，再清除FLAG_NOT_FOCUSABLE标志
                getDialog().setOnShowListener((dialogInterface) -> {
                    DisplayUtils.setImmersiveMode(window);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                });
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDialogWindow();
        onViewReady(view, savedInstanceState);
        onInitData();
    }

    /**
     * 子类实现
     *
     * @param view               view
     * @param savedInstanceState savedInstanceState
     */
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * 初始化额外数据，main thread
     */
    protected void onInitData() {

    }

    public void showFragment(FragmentManager manager, String tag) {
        // The fields are set by their names, so these strings must match DialogFragment's private
        // field names for the state to change.
        DialogFragmentFieldSetter.INSTANCE.setDialogField(this, "mDismissed", false);
        DialogFragmentFieldSetter.INSTANCE.setDialogField(this, "mShownByMe", true);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // with the risk that the add is lost on restore.
        ft.commitAllowingStateLoss();
    }
}
