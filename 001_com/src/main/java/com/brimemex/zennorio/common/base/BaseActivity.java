/*
 * Base activity that enables the cutout layout at creation and reapplies immersive mode whenever
 * the window gains focus. It also provides an exit helper and self-references for subclasses.
 */
package com.brimemex.zennorio.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.zennorio.common.util.DisplayUtils;

/**
 * 所有Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    //初始化窗口
    private void initWindow() {
        DisplayUtils.enableCutoutLayout(getWindow());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cutout layout is set right after super.onCreate, so it is in place before any
        // subclass code that follows its own super call.
        initWindow();
    }

    /**
     * 窗口获得焦点时设置沉浸模式。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus triggers this; losing focus leaves the window unchanged.
        if (hasFocus) {
            DisplayUtils.setImmersiveMode(getWindow());
        }
    }

    protected void exitApp(){
        // The activity is finished, then the whole process ends with status 0, so nothing else
        // running in this process survives.
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected Context getContext() {
        return this;
    }

    protected Activity getActivity() {
        return this;
    }
}
