package com.evdavan.sdk.floatwindow.view;

import android.content.Context;
import android.widget.ImageView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ResourceUtil;

/** The logo at the top of the vertical float menu: the user centre. */
public class FloatLogoView extends ImageView {
    public FloatLogoView(Context context) {
        super(context);
        setImageResource(ResourceUtil.getDrawableId(context, "lib_floatview_logo_normal"));
        setOnClickListener(v -> EvdavanPlatform.getInstance().startAccountHome(context));
    }
}
