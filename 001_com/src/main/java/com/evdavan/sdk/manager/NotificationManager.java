/*
 * Keeps the stored accounts and CorePlatform's current account in step, then calls
 * refreshNewMessage on each registered Listener. Every save, update or remove writes
 * AccountDatabase first, then sets the current account (null on remove), and only then runs
 * refresh, so listeners read the new state. register, unregister and refresh share the singleton's
 * lock.
 */
package com.evdavan.sdk.manager;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves and updates accounts (store and current account together) and tells the registered
 * views (the float window) to refresh when the account or its messages change.
 */
public class NotificationManager {
    /**
     * Called synchronously on whatever thread made the change, since refresh calls it directly.
     */
    public interface Listener {
        void refreshNewMessage();
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final NotificationManager INSTANCE = new NotificationManager();
    private final List<Listener> listeners = new ArrayList<>();

    public static NotificationManager getInstance() {
        return INSTANCE;
    }

    public static Account copyOf(Account account) {
        return Account.newAccount(account);
    }

    /** Whether a login button type (see BaseLoginActivity) may show; all of them are served. */
    public static boolean isLoginTypeEnabled(int type) {
        return true;
    }

    public Account getLastAccount(Context context) {
        return AccountDatabase.getInstance(context).loadLastAccount();
    }

    /** The account logged in: stored first in the list and made current. */
    public void saveAccount(Context context, Account account) {
        AccountDatabase.getInstance(context).saveAccount(account);
        CorePlatform.getInstance().setCurrentAccount(account);
        refresh();
    }

    public void updateAccount(Context context, Account account) {
        AccountDatabase.getInstance(context).updateAccount(account);
        CorePlatform.getInstance().setCurrentAccount(account);
        refresh();
    }

    /**
     * Without a Context of its own it uses CorePlatform's; when that is null only the current
     * account changes, and the store keeps the old copy while listeners still refresh.
     */
    public void updateAccount(Account account) {
        CorePlatform.getInstance().setCurrentAccount(account);
        Context context = CorePlatform.getInstance().getContext();
        if (context != null) {
            AccountDatabase.getInstance(context).updateAccount(account);
        }
        refresh();
    }

    public void updateAccountInfo(Context context, Account account) {
        updateAccount(context, account);
    }

    /**
     * The account is not read: refresh(Account) calls the plain refresh, so every listener is
     * told.
     */
    public void notifyAccountChanged(Account account) {
        refresh(account);
    }

    /**
     * account must not be null; the current account is cleared whichever account was current.
     */
    public void removeAccount(Context context, Account account) {
        AccountDatabase.getInstance(context).deleteAccount(account.getUserId());
        CorePlatform.getInstance().setCurrentAccount(null);
        refresh();
    }

    public synchronized void register(Listener listener) {
        // contains uses equals, so registering one listener twice keeps one entry and one call per
        // refresh.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void refresh() {
        // Iterating a copy lets a listener unregister itself during its call without breaking the
        // loop.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.refreshNewMessage();
        }
    }

    public void refresh(Account account) {
        refresh();
    }
}
