/*
 * Drives the app from the command line by running one Robolectric test in this JVM: main picks the
 * Native or Legacy runner class, JUnitCore runs it, and the test hands control to a Session. The
 * Session keeps its own Activity stack in tasks, and each step passes through take, act, then
 * follow, which matches that stack to the Activities the app started or finished, then show, which
 * prints the current windows and may draw them. windows() is rebuilt from WindowManagerGlobal on
 * each act and show, so the stack must be current before it is called. The step counter, the count
 * of printed toasts and the answered permission requests persist across steps.
 */
package com.brimemex.zennorio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the app in Robolectric as the launcher would (the manifest's Application, then
 * its launcher Activity), then takes the steps given in -Dapp.steps, comma separated:
 * tap:ID (a finger's tap at the middle of the view with that id name), tap:"TEXT" (the same on the view showing that
 * text), type:ID=TEXT (type into it), back, wait:MS; then those typed on its standard input, one a line, until the
 * input ends. Each step acts on the window on top (a dialog or popup before the Activity beneath it) and follows the
 * app's Activities as Android would, answering permission requests as Allow. After each step it prints the toasts
 * shown during it and the windows' view trees and, where native graphics load (x86), saves target/run/step-N.png with
 * the windows drawn in order.
 */
public final class RunApp {

    /**
     * The exit status is 0 only when the run test passed, after each failure's stack trace is
     * printed. For example, with app.png unset on aarch64 the Legacy class runs and no PNG is
     * written.
     */
    public static void main(String[] args) {
        // Started before the runner, so it is already running when the app boots inside the test.
        StandInServer.start();
        boolean nativeGraphics = !"false".equals(System.getProperty("app.png"))
                && System.getProperty("os.arch", "").matches("amd64|x86_64");
        // Both classes run the same Session; they differ only in graphics mode and in the png flag
        // they pass.
        Result result = JUnitCore.runClasses(nativeGraphics ? Native.class : Legacy.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Both runner classes use a 360x640 dp screen at xhdpi (density 2), so the Activity decor, and
     * with it the saved PNG, is about 720x1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Native {
        @Test
        public void run() {
            new Session(true).run();
        }
    }

    /**
     * Used where native graphics are off or absent; it passes false, so show never draws a bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Legacy {
        @Test
        public void run() {
            new Session(false).run();
        }
    }

    static final class Session {
        /**
         * True only under native graphics; it gates the bitmap drawing in show.
         */
        private final boolean png;
        /** The app's task, top first: each Activity with the Intent that started it and its request code. */
        private final Deque<Task> tasks = new ArrayDeque<>();
        /**
         * show prints this number and then increments it, so the start screen is step 0 and the
         * first real action is step 1; skipped lines use no number.
         */
        private int step;
        /** How many of the app's toasts were printed. */
        private int toasts;
        /** The permission requests answered. */
        private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());

        Session(boolean png) {
            this.png = png;
        }

        /**
         * Pairs the controller that drives lifecycle calls with the Intent and request code;
         * request code -1 marks an Activity that was not started for a result.
         */
        private static final class Task {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final int requestCode;

            Task(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
            }

            /**
             * controller.get() still returns the instance after destroy, which follow relies on to
             * read the finished Activity's result and window.
             */
            Activity activity() {
                return controller.get();
            }
        }

        /**
         * Any step that leaves no Activity ends the run before more input is read.
         */
        void run() {
            android.app.Application app = ApplicationProvider.getApplicationContext();
            System.out.println("Application: " + app.getClass().getName());
            // getLaunchIntentForPackage returns null when no Activity declares the MAIN/LAUNCHER
            // filter.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("The manifest names no launcher Activity: nothing more to start.");
                return;
            }
            // -1: the first Activity expects no result.
            if (!start(launch, -1)) {
                return;
            }
            // Gives the first Activity's posted and background work time to run before follow
            // looks at what it started.
            idle(500);
            follow();
            show("start");
            // An unset or empty app.steps splits into a single empty string, which take skips, so
            // the run goes straight to standard input.
            for (String action : System.getProperty("app.steps", "").split(",")) {
                if (!take(action)) {
                    return;
                }
            }
            System.out.println("Steps from standard input, one a line (the input's end closes the run):");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (!take(line)) {
                        return;
                    }
                }
            } catch (java.io.IOException e) {
                System.out.println("standard input: " + e);
            }
        }

        /** Takes one step and shows the screen; false once the app has no Activity left. */
        private boolean take(String action) {
            action = action.trim();
            // Blank lines and lines starting with $ do nothing and use no step number.
            if (action.isEmpty() || action.startsWith("$")) {
                return true;
            }
            act(action);
            // follow inside act removes finished Activities; an empty stack means the last one
            // finished, for example after back on the first Activity.
            if (tasks.isEmpty()) {
                System.out.println("== step " + step + " (" + action + "): the app has closed");
                return false;
            }
            show(action);
            return true;
        }

        /** Starts an Activity of the app over the one on top (paused, then stopped, as Android does). */
        private boolean start(Intent intent, int requestCode) {
            Class<? extends Activity> cls;
            try {
                // The Activity class is loaded by name from the explicit Intent; if that class is
                // absent, the current top stays resumed and nothing is pushed.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Could not start " + intent.getComponent().getClassName() + ": not built");
                return false;
            }
            Task below = tasks.peek();
            if (below != null) {
                // The old top is paused before the new Activity is built and stopped only after
                // setup has created, started and resumed it, the order Android uses.
                below.controller.pause();
            }
            tasks.push(new Task(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
            if (below != null) {
                below.controller.stop();
            }
            return true;
        }

        /** Follows the app: Activities it started come on top; finished ones leave and give back the one beneath. */
        private void follow() {
            // Each pass handles one started Intent or one finishing Activity, then idles 300 ms so
            // callbacks it set off can start or finish more; the loop ends when a pass finds
            // neither.
            while (!tasks.isEmpty()) {
                // Each call takes one Intent from the list; per allow's comment, that list holds
                // Intents started by every Activity, including those beneath the top.
                ShadowActivity.IntentForResult next = shadowOf(tasks.peek().activity()).getNextStartedActivityForResult();
                if (next != null) {
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                        allow(next.intent, next.requestCode);
                    } else if (next.intent.getComponent() == null) {
                        System.out.println("Outside the app: " + next.intent);
                    } else {
                        start(next.intent, next.requestCode);
                    }
                    idle(300);
                    continue;
                }
                Task done = null;
                // Any finishing Activity is removed, not only the top; one beneath the top is
                // already stopped, so it is only destroyed.
                for (Task task : tasks) {
                    if (task.activity().isFinishing()) {
                        done = task;
                        break;
                    }
                }
                if (done == null) {
                    return;
                }
                // Checked before removal, because after remove the peek would return the Activity
                // beneath.
                boolean top = done == tasks.peek();
                tasks.remove(done);
                if (top) {
                    done.controller.pause().stop();
                }
                done.controller.destroy();
                // as Android does, the finished Activity's dialogs and popups go with it
                WindowManagerGlobal.getInstance().closeAll(done.activity().getWindow().getAttributes().token,
                        done.activity().getClass().getName(), "Activity");
                Task back = tasks.peek();
                // The Activity beneath restarts only when the top finished; finishing one lower
                // down leaves the visible Activity as it was.
                if (top && back != null) {
                    back.controller.restart();
                    // A request code >= 0 means the Activity was started for a result. The result
                    // is delivered after restart and before resume, so onActivityResult runs
                    // before onResume as on Android.
                    if (done.requestCode >= 0) {
                        ShadowActivity result = shadowOf(done.activity());
                        shadowOf(back.activity()).receiveResult(done.intent, result.getResultCode(), result.getResultIntent());
                    }
                    // Window focus is given back so focus callbacks run as after a real return to
                    // the Activity.
                    back.controller.resume().topActivityResumed(true).windowFocusChanged(true);
                }
                idle(300);
            }
        }

        /**
         * Answers a permission request as a person tapping Allow does: grants what was asked and hands the result back
         * to the Activity that asked (the started Intents of all Activities come in one list).
         */
        private void allow(Intent request, int requestCode) {
            Activity activity = null;
            // Searches top first, matching the request code against each Activity's last request;
            // answered.add fails for a request already answered, so an older request with the same
            // code is not matched twice.
            for (Task task : tasks) {
                ShadowActivity.PermissionsRequest asked = shadowOf(task.activity()).getLastRequestedPermission();
                if (asked != null && asked.requestCode == requestCode && answered.add(asked)) {
                    activity = task.activity();
                    break;
                }
            }
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // If no Activity matches, the request is only printed and nothing is granted.
            if (activity == null) {
                System.out.println("Permission request of no Activity on screen: " + String.join(", ", names));
                return;
            }
            int[] results = new int[names.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Granted on the application, so later permission checks from any of its contexts
            // report granted.
            shadowOf(activity.getApplication()).grantPermissions(names);
            System.out.println("Permission request answered Allow: " + String.join(", ", names));
            Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            // The result goes through the Activity's own result dispatch under the
            // requestPermissions key, which routes it to the permission result callback rather
            // than onActivityResult.
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, result);
        }

        /**
         * The windows on screen, bottom first: the top Activity's window, then the dialogs and popups it shows (in the
         * order they were added), then windows of the app's own over every Activity (such as a float window).
         */
        private List<View> windows() {
            // Reads the top of tasks, so the stack must not be empty here.
            Activity top = tasks.peek().activity();
            View decor = top.getWindow().getDecorView();
            List<View> own = new ArrayList<>();
            List<View> overlays = new ArrayList<>();
            own.add(decor);
            WindowManagerGlobal global = WindowManagerGlobal.getInstance();
            for (String name : global.getViewRootNames()) {
                View root = global.getRootView(name);
                // Skips hidden roots and every Activity decor, including the decors of stopped
                // Activities beneath the top, which stay registered.
                if (root == null || root.getVisibility() != View.VISIBLE || isDecorOfTask(root)) {
                    continue;
                }
                // Found by unwrapping the root's context; dialogs and popups carry their Activity
                // inside their context.
                Activity owner = owner(root.getContext());
                if (owner == top) {
                    own.add(root);
                } else if (owner == null && params(root).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                    overlays.add(root);
                }
            }
            own.addAll(overlays);
            return own;
        }

        private boolean isDecorOfTask(View root) {
            for (Task task : tasks) {
                if (task.activity().getWindow().getDecorView() == root) {
                    return true;
                }
            }
            return false;
        }

        private static Activity owner(Context context) {
            // Unwraps ContextWrapper layers, such as the ContextThemeWrapper a dialog uses, until
            // it reaches an Activity; reaching a base that is not a wrapper yields null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        private static WindowManager.LayoutParams params(View root) {
            // Default LayoutParams have flags 0 and an application type, so a root without window
            // params counts as focusable and touch-modal.
            return root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
        }

        private void act(String action) {
            List<View> windows = windows();
            if (action.startsWith("tap:")) {
                View view = find(windows, action.substring(4));
                if (view == null) {
                    System.out.println("No view " + action.substring(4) + " on screen");
                } else if (!view.isEnabled()) {
                    System.out.println("The view " + action.substring(4) + " is disabled");
                } else {
                    touch(view);
                }
            } else if (action.startsWith("type:")) {
                // The limit of 2 keeps any later = in the text: type:note=a=b sets "a=b", and
                // type:note with no = clears the field.
                String[] parts = action.substring(5).split("=", 2);
                View view = find(windows, parts[0]);
                // instanceof is false for null, so a missing view also prints this message.
                if (view instanceof TextView) {
                    ((TextView) view).setText(parts.length > 1 ? parts[1] : "");
                } else {
                    System.out.println("No text view " + parts[0]);
                }
            } else if (action.equals("back")) {
                // Windows are ordered bottom to top, so Back goes to the topmost window that can
                // take key input; the Activity decor is used when every other window is
                // FLAG_NOT_FOCUSABLE.
                View target = windows.get(0);
                for (View root : windows) {
                    if ((params(root).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                        target = root;
                    }
                }
                // Both down and up are sent because Activities and dialogs act on Back when the
                // key is released.
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (action.startsWith("wait:")) {
                idle(Long.parseLong(action.substring(5)));
            } else {
                System.out.println("Unknown step " + action);
            }
            // A wait step idles only for its own time and skips the usual 300 ms settle.
            if (!action.startsWith("wait:")) {
                idle(300);
            }
            // Runs after every step, so Activities started or finished by the step are on the
            // stack before show.
            follow();
        }

        /** A finger's tap at the middle of the view: down and up, through its window as the touch screen gives them. */
        private static void touch(View view) {
            int[] at = new int[2];
            // These coordinates are relative to the view's own window, which is the root the
            // events go to. For example, a 200x80 view at (40, 300) is tapped at (140, 340).
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            View root = view.getRootView();
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event has the same down time and comes 50 ms later, so it forms one short
            // gesture that reads as a click, not a long press.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        /**
         * The view with that id name, or showing that "TEXT", in the top window; a window that lets touches outside it
         * pass (a popup) shows the one beneath.
         */
        private View find(List<View> windows, String idName) {
            Context app = ApplicationProvider.getApplicationContext();
            // At least two characters are needed, so a lone " is treated as an id name.
            String text = idName.length() > 1 && idName.startsWith("\"") && idName.endsWith("\"")
                    ? idName.substring(1, idName.length() - 1) : null;
            // getIdentifier returns 0 for an unknown name; the loop condition is then false and
            // find returns null.
            int id = text != null ? 0 : app.getResources().getIdentifier(idName, "id", app.getPackageName());
            for (int i = windows.size() - 1; (id != 0 || text != null) && i >= 0; i--) {
                View view = text != null ? withText(windows.get(i), text) : windows.get(i).findViewById(id);
                if (view != null && view.isShown()) {
                    return view;
                }
                int flags = params(windows.get(i)).flags;
                // The search stops at the first window that is both touch-modal and focusable,
                // since it takes every touch. A window with FLAG_NOT_TOUCH_MODAL or
                // FLAG_NOT_FOCUSABLE set lets the search go on to the window beneath.
                if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                    return null;
                }
            }
            return null;
        }

        /** The first shown view that shows the text. */
        private static View withText(View view, String text) {
            // Depth first, children in index order, and a hidden subtree is skipped whole; the
            // whole text must match, so "OK" does not match "OK!".
            if (!view.isShown()) {
                return null;
            }
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private void idle(long millis) {
            // end is measured on the clock that idleMainLooper(20 ms) moves forward, so idle(300)
            // runs 15 slices. Each slice sleeps 20 ms of real time, so background threads progress
            // too, and then runs the main-looper tasks that have become due.
            long end = SystemClock.uptimeMillis() + millis;
            ShadowLooper.idleMainLooper();
            while (SystemClock.uptimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns early, ending the wait.
                    Thread.currentThread().interrupt();
                    return;
                }
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        }

        /** Prints the windows on screen, top first, and saves them drawn one over the other. */
        private void show(String action) {
            List<View> windows = windows();
            System.out.println("== step " + step + " (" + action + "): " + tasks.peek().activity().getClass().getName());
            List<Toast> shown = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getShownToasts();
            // toasts counts the toasts already printed, so only the toasts shown since the last
            // step are listed.
            for (; toasts < shown.size(); toasts++) {
                // The text is read from the toast's shadow by reflection.
                Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
                System.out.println("-- toast \"" + text + "\"");
            }
            for (int i = windows.size() - 1; i >= 0; i--) {
                View root = windows.get(i);
                int type = params(root).type;
                // Index 0 is the Activity decor, which windows() adds first; the other windows are
                // named by their type range: system for overlays, sub-window for popups, anything
                // lower for dialogs.
                System.out.println("-- " + (i == 0 ? "Activity" : type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? "overlay"
                        : type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW ? "popup" : "dialog") + " window");
                print(root, "");
            }
            View screen = windows.get(0);
            // A window with zero size has not been laid out, so no bitmap is made for it.
            if (png && screen.getWidth() > 0 && screen.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect bounds = new Rect(0, 0, screen.getWidth(), screen.getHeight());
                for (View root : windows) {
                    WindowManager.LayoutParams lp = params(root);
                    // The dim is painted before the window itself, so it darkens everything drawn
                    // beneath; for example, dimAmount 0.6 gives alpha 153.
                    if (root != screen && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
                    }
                    Rect frame = new Rect();
                    // Places the window on the screen by its gravity and x/y offsets; for example,
                    // a 600x400 dialog with CENTER gravity on a 720x1280 screen gets left 60 and
                    // top 440.
                    Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), bounds, lp.x, lp.y, frame);
                    canvas.save();
                    // The decor fills the screen, so it is drawn at the origin.
                    canvas.translate(root == screen ? 0 : frame.left, root == screen ? 0 : frame.top);
                    root.draw(canvas);
                    canvas.restore();
                }
                // The path is relative to the working directory; an existing file for the same
                // step is overwritten.
                File file = new File("target/run/step-" + step + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    System.out.println("saved " + file.getAbsolutePath());
                } catch (java.io.IOException e) {
                    System.out.println("no PNG: " + e);
                }
            }
            // Incremented whether or not a PNG was written, so step numbers match the printed
            // headers.
            step++;
        }

        private void print(View view, String indent) {
            // INVISIBLE and GONE views are left out together with all their children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    String name = view.getResources().getResourceEntryName(view.getId());
                    line.append(" #").append(name);
                } catch (RuntimeException ignored) {
                    // an id made in code has no name
                }
            }
            // Only non-empty text is shown, so a blank field prints without quotes.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " [checked]" : " [not checked]");
            }
            if (view instanceof WebView && ((WebView) view).getUrl() != null) {
                line.append(" address ").append(((WebView) view).getUrl());
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
