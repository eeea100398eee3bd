/*
 * Builds the vertical menu's forum entry the same way as the horizontal menu's forum button: a
 * centred text view labelled lib_forum.
 */
package com.evdavan.sdk.floatwindow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ResourceUtil;

/** The forum item of the vertical float menu. */
public class CommunityItemView extends TextView {
    public CommunityItemView(Context context) {
        super(context);
        setText(ResourceUtil.getString(context, "lib_forum"));
        setGravity(Gravity.CENTER);
        // The click goes to the platform singleton with the constructor's context.
        setOnClickListener(v -> EvdavanPlatform.getInstance().startAccountForum(context));
    }
}
