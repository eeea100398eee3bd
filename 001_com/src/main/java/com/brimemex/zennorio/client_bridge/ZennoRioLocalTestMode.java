package com.brimemex.zennorio.client_bridge;

import android.app.Activity;

import com.brimemex.zennorio.common.Keep;
import com.brimemex.zennorio.common.util.DebugLog;

@Keep
public class ZennoRioLocalTestMode {

    @Keep
    public interface OnInitListener {
        @Keep
        void onFinished();
    }

    /**
     * Init local test mode.
     *
     * @param activity the activity
     * @param appId    the app id
     * @param signKey  the sign key
     * @param listener the listener
     */
    public static void initLocalTestMode(Activity activity, int appId, String signKey, OnInitListener listener) {
        // Debug logging is turned on for the whole process once local test mode starts.
        DebugLog.setEnabled(true);
        setRemoteSDKLocaleTest();
        

    }

    /**
     * Turns on locale test mode in the remote SDK through reflection, if that class is present.
     */
    public static void setRemoteSDKLocaleTest() {
        final String testUtilsClassName = "com.brimemex.zennorio.remote.TestUtils";
        try {
            // If the remote TestUtils class is not present, the ClassNotFoundException is caught
            // below, so this mode still starts without it.
            final Class<?> clazz = Class.forName(testUtilsClassName);
            // Looks up a public static setLocaleTest(boolean). A missing or differently typed
            // method raises an exception that is printed and ignored.
            clazz.getMethod("setLocaleTest", boolean.class).invoke(clazz, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
