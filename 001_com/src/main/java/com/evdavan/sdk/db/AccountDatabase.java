package com.evdavan.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdk.bean.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts that logged in on this device, most recent first (the fast-login list), and which
 * of them is logged in now. Kept as JSON in the preferences file "lastLoginAccount".
 */
public class AccountDatabase {
    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private final SharedPreferences prefs;

    private AccountDatabase(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("lastLoginAccount", Context.MODE_PRIVATE);
    }

    /** The store of context's app. */
    public static AccountDatabase getInstance(Context context) {
        return new AccountDatabase(context);
    }

    public List<Account> getAccounts() {
        synchronized (LOCK) {
            List<Account> list = GSON.fromJson(prefs.getString("accounts", "[]"), new TypeToken<List<Account>>() { }.getType());
            return list == null ? new ArrayList<>() : list;
        }
    }

    private void write(List<Account> accounts, long currentId) {
        prefs.edit().putString("accounts", GSON.toJson(accounts)).putLong("current", currentId).apply();
    }

    /** Puts account first in the list (replacing its older entry) and makes it the current one. */
    public void saveAccount(Account account) {
        synchronized (LOCK) {
            List<Account> accounts = getAccounts();
            removeFrom(accounts, account.getUserId());
            accounts.add(0, account);
            write(accounts, account.getUserId());
        }
    }

    /** Replaces the stored entry of the account, keeping its place and the current one. */
    public void updateAccount(Account account) {
        synchronized (LOCK) {
            List<Account> accounts = getAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getUserId() == account.getUserId()) {
                    accounts.set(i, account);
                    write(accounts, prefs.getLong("current", 0));
                    return;
                }
            }
        }
    }

    public void updateEmail(Account account) { updateAccount(account); }
    public void updatePhone(Account account) { updateAccount(account); }

    private static void removeFrom(List<Account> accounts, long userId) {
        for (Iterator<Account> it = accounts.iterator(); it.hasNext(); ) {
            if (it.next().getUserId() == userId) {
                it.remove();
            }
        }
    }

    /** Forgets the account; if it was the current one, nobody is logged in. */
    public void deleteAccount(long userId) {
        synchronized (LOCK) {
            List<Account> accounts = getAccounts();
            removeFrom(accounts, userId);
            long current = prefs.getLong("current", 0);
            write(accounts, current == userId ? 0 : current);
        }
    }

    /** Nobody is logged in any more; the account stays in the list for fast login. */
    public void logout(Account account) {
        synchronized (LOCK) {
            write(getAccounts(), 0);
        }
    }

    public Account loadCurrentAccount() {
        synchronized (LOCK) {
            long current = prefs.getLong("current", 0);
            for (Account account : getAccounts()) {
                if (account.getUserId() == current) {
                    return account;
                }
            }
            return null;
        }
    }

    /** The account that logged in last, logged in now or not. */
    public Account loadLastAccount() {
        List<Account> accounts = getAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }
}
