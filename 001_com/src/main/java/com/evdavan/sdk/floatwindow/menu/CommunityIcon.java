/*
 * Shows the lib_forum_up_arrow drawable as a tappable icon that opens the account forum, just as
 * the forum button does.
 */
package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.widget.ImageView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ResourceUtil;

/** The forum icon beside the forum button. */
public class CommunityIcon extends ImageView {
    public CommunityIcon(Context context) {
        super(context);
        setImageResource(ResourceUtil.getDrawableId(context, "lib_forum_up_arrow"));
        // Calls the same platform method as the forum button, so both controls open the same
        // screen.
        setOnClickListener(v -> EvdavanPlatform.getInstance().startAccountForum(context));
    }
}
