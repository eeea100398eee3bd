/*
 * Follows the system's default network through a ConnectivityManager callback and reports its type
 * as a NetworkTypeEnum to a listener; typeOf maps the network's capabilities to that type. init
 * stores the callback it registers. unUnit unregisters it and clears the field, so later calls of
 * unUnit do nothing.
 */
package com.obrevo.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.RemoteException;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;

/** Follows the default network through ConnectivityManager and reports its type. */
public class NetworkCallback {

    private ConnectivityManager.NetworkCallback callback;

    public void init(Context context, final NetworkTypeUpdateListener listener) throws RemoteException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // A missing manager is reported as a RemoteException, the only checked exception init
            // declares.
            throw new RemoteException("ConnectivityManager is null");
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Runs on every capability change of the default network, including right after a
                // new default appears, so the listener may hear the same type several times in a
                // row.
                listener.onUpdate(typeOf(capabilities), "onCapabilitiesChanged");
            }

            @Override
            public void onLost(Network network) {
                listener.onUpdate(NetworkTypeEnum.NOT_CONNECTED, "onLost");
            }
        };
        manager.registerDefaultNetworkCallback(callback);
    }

    public static NetworkTypeEnum typeOf(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return NetworkTypeEnum.NOT_CONNECTED;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkTypeEnum.WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkTypeEnum.MOBILE;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkTypeEnum.ETHERNET;
        }
        return NetworkTypeEnum.CONNECTED;
    }

    public void unUnit(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null && callback != null) {
            manager.unregisterNetworkCallback(callback);
            callback = null;
        }
    }
}
