/*
 * Builds the float menu's forum button, a centred text view labelled from lib_forum whose tap
 * opens the account forum.
 */
package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ResourceUtil;

/** The float menu's forum button. */
public class CommunityButton extends TextView {
    public CommunityButton(Context context) {
        super(context);
        setText(ResourceUtil.getString(context, "lib_forum"));
        setGravity(Gravity.CENTER);
        // The lambda captures the constructor's context, so the forum opens from that context
        // rather than the tapped view's.
        setOnClickListener(v -> EvdavanPlatform.getInstance().startAccountForum(context));
    }
}
