package com.evdavan.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.evdavan.sdk.ui.ActivityContainer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Drives the SDK as a game and a user would: the game's calls, taps and typing on its screens. Test
 * classes that extend it keep their game in {@link #game}; after each test it is logged out and the
 * screens the test opened are closed.
 */
public abstract class EvdavanTestSupport {
    public static final int APP_ID = 1001;
    /** Each game starts an hour after the last one, past the entry points' double-tap guard. */
    private static int games;

    protected Activity game;
    /** The screens the SDK opened in this test; they close after it, stopping what they poll. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @Before
    @After
    public void forgetLastClickAround() throws Exception {
        forgetLastClick();
    }

    /** Screens that other test classes opened through next() are theirs to close. */
    @Before
    public void forgetOthersScreens() {
        opened.clear();
    }

    @After
    public void logout() {
        if (game != null) {
            EvdavanPlatform.getInstance().logoutAccount(game);
        }
        for (org.robolectric.android.controller.ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * The entry points ignore a call within 500 ms of the last one; the emulated clock starts again
     * with each test while that time stays, so tests that call them forget it first.
     */
    public static void forgetLastClick() throws Exception {
        java.lang.reflect.Field last = com.evdavan.sdk.util.ClickUtils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The game's Activity, with the SDK initialised against the stand-in server. */
    public static Activity startGame() {
        StandInServer.start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(++games));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> init = new ArrayList<>();
        EvdavanPlatform.getInstance().initAppInfo(game, APP_ID, "key-" + APP_ID, init::add);
        assertTrue(init.contains(0));
        return game;
    }

    /** Runs the main looper until done holds (requests run on worker threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The Activity the SDK started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, found[0]).setup();
        opened.add(screen);
        return screen.get();
    }

    public static Fragment screen(Activity host) {
        return ((ActivityContainer) host).getCurrentFragment();
    }

    public static <T extends View> T view(Activity host, String idName) {
        int id = host.getResources().getIdentifier(idName, "id", host.getPackageName());
        T view = host.findViewById(id);
        assertNotNull(idName, view);
        return view;
    }

    public static void type(Activity host, String idName, String text) {
        ((TextView) view(host, idName)).setText(text);
    }

    /** Taps the action at the right of the screen's title bar. */
    public static void tapTitleAction(Activity host) {
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) view(host, "lib_title_layout")).getChildAt(0);
        assertTrue(bar.getChildAt(2).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The person solves the slider captcha the passport login screen shows. */
    public static void solveSliderCaptcha(Activity login) {
        com.evdavan.sdk.ui.login.SliderCaptchaDialogFragment[] captcha = new com.evdavan.sdk.ui.login.SliderCaptchaDialogFragment[1];
        await(() -> (captcha[0] = (com.evdavan.sdk.ui.login.SliderCaptchaDialogFragment) login.getFragmentManager()
                .findFragmentByTag("slider_captcha")) != null);
        android.webkit.WebView page = captcha[0].getView().findViewById(
                login.getResources().getIdentifier("lib_hybridwebview", "id", login.getPackageName()));
        String key = android.net.Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("key");
        com.evdavan.sdk.jsbridge.SliderCaptchaCallNative bridge =
                (com.evdavan.sdk.jsbridge.SliderCaptchaCallNative) shadowOf(page).getJavascriptInterface("sliderCaptcha");
        bridge.onVerified("{\"ticket\":\"" + standin.server.EvdavanAccountService.solveCaptcha(key) + "\"}");
    }

    public static void tap(Activity host, String idName) {
        assertTrue(idName, view(host, idName).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
