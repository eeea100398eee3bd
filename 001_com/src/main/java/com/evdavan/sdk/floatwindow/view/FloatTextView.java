package com.evdavan.sdk.floatwindow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evdavan.sdk.common.ResourceUtil;

/** The label under the logo of the vertical float menu. */
public class FloatTextView extends TextView {
    public FloatTextView(Context context) {
        super(context);
        setText(ResourceUtil.getString(context, "lib_user_center"));
        setGravity(Gravity.CENTER);
    }
}
