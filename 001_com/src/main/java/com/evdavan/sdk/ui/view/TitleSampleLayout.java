package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The title bar of the SDK's dialogs: the same bar as a screen's. */
public class TitleSampleLayout extends TitleLayout {
    public TitleSampleLayout(Context context) {
        super(context);
    }

    public TitleSampleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
