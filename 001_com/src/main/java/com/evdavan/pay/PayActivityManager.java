/*
 * Keeps one process-wide list of pay Activities, guarded by the instance lock; pages add and
 * remove themselves, and finishAll closes every registered page at once.
 */
package com.evdavan.pay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open pay pages, closed together when a payment ends. */
public class PayActivityManager {
    private static final PayActivityManager INSTANCE = new PayActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static PayActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Loops over a copy so that a removeActivity reached from finish cannot break the
        // iteration; the list is emptied afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
