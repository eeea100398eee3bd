/*
 * Builds the float menu's centred text button labelled from lib_user_center, which opens the
 * account home through the platform singleton when tapped.
 */
package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ResourceUtil;

/** The float menu's user-centre button. */
public class MainMenuButton extends TextView {
    public MainMenuButton(Context context) {
        super(context);
        setText(ResourceUtil.getString(context, "lib_user_center"));
        setGravity(Gravity.CENTER);
        // Calls startAccountHome, unlike the forum controls, which call startAccountForum.
        setOnClickListener(v -> EvdavanPlatform.getInstance().startAccountHome(context));
    }
}
