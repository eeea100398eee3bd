package com.evdavan.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdavan.sdk.common.ResourceUtil;

import java.net.InetSocketAddress;

/**
 * Whether a request may go out: the network is connected (check* toasts the network error when
 * it is not). onLogin/onLogout record whether a user is logged in.
 */
public class LoginChecker {
    private static volatile boolean loggedIn;
    private final Context context;

    private LoginChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginChecker getInstance(Context context) {
        return new LoginChecker(context);
    }

    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public InetSocketAddress getProxyAddress() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return host == null || port == null ? null : new InetSocketAddress(host, Integer.parseInt(port));
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isAvailable() {
        return isValid(true);
    }

    /** showTip: toast the network error when there is no network. */
    public boolean isValid(boolean showTip) {
        boolean ok = isNetworkAvailable();
        if (!ok && showTip) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_login_network_error"));
        }
        return ok;
    }

    public boolean check() { return isValid(true); }
    public boolean checkLogin() { return isValid(true); }
    public boolean checkLogin(boolean showTip) { return isValid(showTip); }

    public void onLogin() { loggedIn = true; }
    public void onLogout() { loggedIn = false; }
    /** Connected (a request can reach the server). */
    public boolean isLoggedIn() { return isNetworkAvailable(); }
    public boolean isLogin() { return isNetworkAvailable(); }
}
