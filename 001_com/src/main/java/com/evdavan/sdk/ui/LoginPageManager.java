/*
 * Keeps the login Activities in a shared list so one call can finish all of them; every method
 * locks the same instance.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open login pages, so that the end of a login closes all of them. */
public class LoginPageManager {
    private static final LoginPageManager INSTANCE = new LoginPageManager();
    private final List<Activity> pages = new ArrayList<>();

    public static LoginPageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity page) {
        pages.add(page);
    }

    public synchronized void remove(Activity page) {
        pages.remove(page);
    }

    public synchronized void clearStack() {
        // Iterating a copy keeps the loop intact if the list is changed while pages are being
        // finished.
        for (Activity page : new ArrayList<>(pages)) {
            // Pages already finishing are skipped so finish is not called twice.
            if (!page.isFinishing()) {
                page.finish();
            }
        }
        // Cleared afterwards, so a later remove from a page's onDestroy finds nothing to remove,
        // which an ArrayList accepts.
        pages.clear();
    }
}
