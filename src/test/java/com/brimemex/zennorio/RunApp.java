package com.brimemex.zennorio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

/**
 * The start command: boots the app in Robolectric as the launcher would (the manifest's Application, then
 * its launcher Activity), then takes the steps given in -Dapp.steps, comma separated:
 * tap:ID (click the view with that id name), type:ID=TEXT (type into it), back, wait:MS.
 * After each step it prints the view tree and, where native graphics load (x86), saves target/run/step-N.png.
 */
public final class RunApp {

    public static void main(String[] args) {
        StandInServer.start();
        boolean nativeGraphics = !"false".equals(System.getProperty("app.png"))
                && System.getProperty("os.arch", "").matches("amd64|x86_64");
        Result result = JUnitCore.runClasses(nativeGraphics ? Native.class : Legacy.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Native {
        @Test
        public void run() {
            new Session(true).run();
        }
    }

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
        private final boolean png;
        private Activity activity;
        private int step;

        Session(boolean png) {
            this.png = png;
        }

        void run() {
            android.app.Application app = ApplicationProvider.getApplicationContext();
            System.out.println("Application: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("The manifest names no launcher Activity: nothing more to start.");
                return;
            }
            Class<? extends Activity> launcher;
            try {
                launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Could not start the launcher " + launch.getComponent().getClassName() + ": not built");
                return;
            }
            activity = Robolectric.buildActivity(launcher, launch).setup().get();
            idle(500);
            show("start");
            String steps = System.getProperty("app.steps", "");
            for (String action : steps.split(",")) {
                action = action.trim();
                if (action.isEmpty() || action.startsWith("$")) {
                    continue;
                }
                act(action);
                show(action);
            }
        }

        private void act(String action) {
            Activity current = current();
            if (action.startsWith("tap:")) {
                View view = find(current, action.substring(4));
                if (view == null) {
                    System.out.println("No view " + action.substring(4));
                } else {
                    view.performClick();
                }
            } else if (action.startsWith("type:")) {
                String[] parts = action.substring(5).split("=", 2);
                View view = find(current, parts[0]);
                if (view instanceof TextView) {
                    ((TextView) view).setText(parts.length > 1 ? parts[1] : "");
                } else {
                    System.out.println("No text view " + parts[0]);
                }
            } else if (action.equals("back")) {
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (action.startsWith("wait:")) {
                idle(Long.parseLong(action.substring(5)));
                return;
            } else {
                System.out.println("Unknown step " + action);
            }
            idle(300);
        }

        /** The Activity now on top: one started by the last one, if any. */
        private Activity current() {
            Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(cls, next).setup().get();
                    idle(300);
                } catch (ClassNotFoundException e) {
                    System.out.println("Could not start " + next.getComponent().getClassName());
                }
            }
            return activity;
        }

        private View find(Activity current, String idName) {
            int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
            return id == 0 ? null : current.getWindow().getDecorView().findViewById(id);
        }

        private void idle(long millis) {
            long end = SystemClock.uptimeMillis() + millis;
            ShadowLooper.idleMainLooper();
            while (SystemClock.uptimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        }

        private void show(String action) {
            Activity current = current();
            System.out.println("== step " + step + " (" + action + "): " + current.getClass().getName());
            View root = current.getWindow().getDecorView();
            print(root, "");
            if (png && root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File("target/run/step-" + step + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    System.out.println("saved " + file.getAbsolutePath());
                } catch (java.io.IOException e) {
                    System.out.println("no PNG: " + e);
                }
            }
            step++;
        }

        private void print(View view, String indent) {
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
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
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
