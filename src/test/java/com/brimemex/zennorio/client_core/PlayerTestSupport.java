package com.brimemex.zennorio.client_core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.brimemex.zennorio.client_core.widget.floatwindow.FloatWindowManager;

import org.junit.After;
import org.junit.BeforeClass;

import standin.server.StandInServer;

/** What the player screen's tests share: the stand-in servers started first, the float menu gone after each test. */
public abstract class PlayerTestSupport {
    @BeforeClass
    public static void server() {
        // before the Application, which hands the game platform's base to the game plugin
        StandInServer.start();
    }

    @After
    public void dismissMenu() {
        FloatWindowManager.getInstance().dismiss();
    }

    /** Taps a dialog's button of that id name. */
    static void press(Dialog dialog, String button) {
        int id = dialog.getContext().getResources().getIdentifier(button, "id", dialog.getContext().getPackageName());
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
