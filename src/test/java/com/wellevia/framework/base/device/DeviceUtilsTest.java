/*
 * Checks that DeviceUtils returns the same canonical UUID on repeated calls, and an empty OAID
 * when the device's id service is absent.
 */
package com.wellevia.framework.base.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void deviceIdIsStableAcrossCalls() {
        String first = DeviceUtils.getDeviceUUID(context);
        // Round-tripping through UUID.fromString proves the id is in canonical lower-case
        // 8-4-4-4-12 form.
        assertEquals(first, UUID.fromString(first).toString());
        assertEquals(first, DeviceUtils.getDeviceUUID(context));
    }

    @Test
    public void oaidIsEmptyWithoutTheDevicesIdService() {
        // The result is the empty string, not null.
        assertEquals("", DeviceUtils.getMiitOAID(context));
    }
}
