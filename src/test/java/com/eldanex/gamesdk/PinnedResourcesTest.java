/*
 * Checks under Robolectric that resource constants and packaged resources agree. One string id
 * must equal a fixed value, and another must match what a lookup by name returns. That string must
 * fill in its format argument, and a boolean resource must read false.
 */
package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void handWrittenIdsResolveToTheirResources() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(0x7f0f00c5, R.string.agile_plugin_host_resource);
        assertEquals(R.string.wl_plugin_install_fail,
                context.getResources().getIdentifier("wl_plugin_install_fail", "string", context.getPackageName()));
        assertEquals("Plugin install failed: timeout", context.getString(R.string.wl_plugin_install_fail, "timeout"));
        assertFalse(context.getResources().getBoolean(R.bool.mock_ali_logic_runnable));
    }
}
