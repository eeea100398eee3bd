package com.brimemex.zennorio.client_bridge.activity;

import com.brimemex.zennorio.client_bridge.LoginListener;
import com.brimemex.zennorio.client_bridge.LogoutListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one registry of login and logout listeners, each under a key (a screen's name): adding under
 * a key replaces that key's listener. BridgeCore hands every OneSDK login and logout result to all
 * listeners.
 */
public class BridgeRegistry {

    private static final BridgeRegistry INSTANCE = new BridgeRegistry();

    private final Map<String, LoginListener> loginListeners = new LinkedHashMap<>();
    private final Map<String, LogoutListener> logoutListeners = new LinkedHashMap<>();

    public static BridgeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addLoginListener(String key, LoginListener listener) {
        loginListeners.put(key, listener);
    }

    public synchronized void removeLoginListener(String key) {
        loginListeners.remove(key);
    }

    public synchronized boolean isLoginRegistered(String key) {
        return loginListeners.containsKey(key);
    }

    public synchronized void addLogoutListener(String key, LogoutListener listener) {
        logoutListeners.put(key, listener);
    }

    public synchronized void removeLogoutListener(String key) {
        logoutListeners.remove(key);
    }

    public synchronized boolean isLogoutRegistered(String key) {
        return logoutListeners.containsKey(key);
    }

    /** A copy, so a listener may add or remove listeners while it is called. */
    public synchronized List<LoginListener> loginListeners() {
        return new ArrayList<>(loginListeners.values());
    }

    public synchronized List<LogoutListener> logoutListeners() {
        return new ArrayList<>(logoutListeners.values());
    }
}
