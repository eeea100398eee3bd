/*
 * Opens the real-name check form, CheckUserIdentificationFragment inside ActivityContainer, using
 * the context held by CorePlatform. It is reached through one shared instance.
 */
package com.evdavan.sdk.ui;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ui.setting.CheckUserIdentificationFragment;

/** The real-name check: opens its form over the game. */
public class IdentificationFlow {
    private static final IdentificationFlow INSTANCE = new IdentificationFlow();

    public static IdentificationFlow getInstance() {
        return INSTANCE;
    }

    public void start() {
        Context context = CorePlatform.getInstance().getContext();
        // When the platform holds no context, start does nothing.
        if (context != null) {
            context.startActivity(ActivityContainer.newIntent(context, CheckUserIdentificationFragment.class));
        }
    }
}
