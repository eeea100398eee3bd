/*
 * A TextView that switches to the custom font at fonts/wm_custom_font.ttf in the app's assets when
 * DeviceAppUtils reports that file exists, and keeps the default typeface otherwise. The
 * one-argument constructor delegates to the two-argument one, so the font is applied once per
 * instance. Each instance loads the typeface from assets again.
 */
package com.brimemex.zennorio.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brimemex.zennorio.common.util.DeviceAppUtils;

import java.io.File;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        if (DeviceAppUtils.assetFileExists(context, "fonts", "wm_custom_font.ttf")) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts" + File.separator + "wm_custom_font.ttf");
            setTypeface(tf);
        }
    }
}
