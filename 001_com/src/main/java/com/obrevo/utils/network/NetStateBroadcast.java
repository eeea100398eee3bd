/*
 * Turns each connectivity broadcast into a NetworkTypeEnum by reading the network that is active
 * when the broadcast arrives. The type and the intent's action then go to the listener given at
 * construction.
 */
package com.obrevo.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;

/** Before API 21: reports the network type on each CONNECTIVITY_ACTION broadcast. */
public class NetStateBroadcast extends BroadcastReceiver {

    private final NetworkTypeUpdateListener listener;

    public NetStateBroadcast(NetworkTypeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as not connected instead of
        // failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        NetworkTypeEnum type = NetworkTypeEnum.NOT_CONNECTED;
        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = NetworkTypeEnum.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type = NetworkTypeEnum.MOBILE;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    type = NetworkTypeEnum.ETHERNET;
                    break;
                // A connected network of any other legacy type, such as Bluetooth or VPN, is
                // reported as plain CONNECTED.
                default:
                    type = NetworkTypeEnum.CONNECTED;
            }
        }
        listener.onUpdate(type, intent.getAction());
    }
}
