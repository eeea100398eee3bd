package com.brimemex.zennorio.client_core.ui;

import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_bridge.BridgeManager;
import com.brimemex.zennorio.client_core.ClientStateManager;
import com.brimemex.zennorio.client_core.R;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.VerificationCodeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.server.EvdavanAccountService;
import standin.server.StandInServer;

/**
 * The home screen's user steps shared by its tests: launch, login, logout, what it opened. Its tests extend it:
 * the stand-in servers start first, and the crash SDK is let go after each class.
 */
public abstract class HomeTestSupport {
    @BeforeClass
    public static void startServers() {
        StandInServer.start();
    }

    /** Robolectric keeps statics across test classes; the crash SDK inits once per process, so let the next class init it again. */
    @AfterClass
    public static void releaseCrashSdk() throws Exception {
        java.lang.reflect.Field initialized = com.brimemex.android.library.crashsdk.sys.CrashCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    /** Runs the main looper, its clock moving on, until done holds (requests run on worker threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** The launcher's activity, once its config is loaded and the splash is over. */
    public static ActivityController<HomeActivity> launch() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        await(() -> ClientStateManager.getInstance().getInitConfig() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        return controller;
    }

    /** Taps the launch area and logs in with a phone number and the SMS code, as a new user. */
    static void login(HomeActivity home, String phone) {
        // a test class before may have left its user in the account SDK (Robolectric keeps its statics)
        EvdavanPlatform.getInstance().logoutAccount(home);
        assertTrue(home.findViewById(R.id.layoutLaunch).performClick());
        ActivityStartAccount login = next(ActivityStartAccount.class);
        type(login, "lib_account", phone);
        ((CheckBox) view(login, "lib_cb_user_protocol")).setChecked(true);
        tap(login, "lib_next");
        await(() -> screen(login) instanceof VerificationCodeFragment);
        type(login, "lib_code", EvdavanAccountService.sentCode(phone));
        tap(login, "lib_submit");
        tap(next(ActivityLogin.class), "lib_skip");
        await(() -> shown(home, R.id.layoutLoginFreeTips));
    }

    /** A new user logged in, past the first-game and daily reward tips. */
    public static void loginPastTips(HomeActivity home, String phone) {
        login(home, phone);
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        assertTrue(shown(home, R.id.layoutCtrl));
    }

    /** Logs out as the user does (the OneSDK session outlives the screen). */
    static void logout(HomeActivity home) {
        home.findViewById(R.id.ivLogout).performClick();
        positive(home, ShadowDialog.getLatestDialog());
        await(() -> !BridgeManager.isLogin() && shown(home, R.id.tvLaunchHint));
    }

    /** Logs out as the user does, where a test left the screen open on a dialog straight through the bridge, then leaves the screen. */
    static void logout(ActivityController<HomeActivity> controller) {
        if (BridgeManager.isLogin()) {
            try {
                logout(controller.get());
            } catch (AssertionError | RuntimeException e) {
                BridgeManager.logout();
                await(() -> !BridgeManager.isLogin());
            }
        }
        // A screen made anew inits OneSDK again, which forgets its login; the platform's account stays.
        if (EvdavanPlatform.getInstance().getCurrentAccount(controller.get()) != null) {
            EvdavanPlatform.getInstance().logoutAccount(controller.get());
        }
        controller.pause().stop().destroy();
    }

    /** Taps a button that drops a tap within half a second of the last (ClickThrottle, on the wall clock). */
    static void tapThrottled(android.view.View button) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(button.performClick());
    }

    /** The dialog fragment of that tag, once it is shown. */
    static DialogFragment shownDialog(FragmentManager fragments, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        await(() -> {
            found[0] = (DialogFragment) fragments.findFragmentByTag(tag);
            return found[0] != null && found[0].isResumed();
        });
        return found[0];
    }

    /** Taps a prompt dialog's positive button. */
    static void positive(Activity screen, Dialog dialog) {
        assertTrue(dialog.findViewById(screen.getResources().getIdentifier("positive", "id", screen.getPackageName())).performClick());
    }

    static String dialogTitle(Activity screen, Dialog dialog) {
        return ((TextView) dialog.findViewById(screen.getResources().getIdentifier("title", "id", screen.getPackageName()))).getText().toString();
    }

    /** The next Activity the app started for the class (others, such as permission requests, passed over). */
    static Intent started(Class<? extends Activity> type) {
        return started(intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    /** The next Intent the app started that matches. */
    static Intent started(Predicate<Intent> match) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && !match.test(intent)) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }
}
