/*
 * Tracks the device's current network type in one process-wide instance and fans each change out
 * to registered NetworkChangeCallback objects. init picks a source by API level: NetworkCallback
 * on Lollipop and later, or a CONNECTIVITY_ACTION broadcast receiver before it. Both sources feed
 * one NetworkTypeUpdateListener, which tells each callback the old and new type and then stores
 * the new type as current. unInit detaches the chosen source, after which init can run again.
 */
package com.obrevo.utils.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkFactory {

    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("NetworkFactory");

    /**
     * Guards init and unInit so each runs once per cycle; it is set before the source is attached,
     * so a NetworkCallback init that throws RemoteException still leaves it true.
     */
    public boolean isInit = false;

    /**
     * Holder class idiom: the instance is built on the first call, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static NetworkFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        public static final NetworkFactory INSTANCE = new NetworkFactory();
    }

    private NetworkFactory() {
    }

    /**
     * Last known network type; it starts as CONNECTED, so isNetworkConnected reports true before
     * any update arrives.
     */
    public NetworkTypeEnum mActivityNetworkType = NetworkTypeEnum.CONNECTED;

    public Context mContext;

    //通道回调
    public NetworkCallback mNetworkCallback;

    //广播接收器
    public NetStateBroadcast mNetStateBroadcast;

    //网络变更回调
    public List<NetworkChangeCallback> mNetworkChangeCallbackList = new CopyOnWriteArrayList<>();

    private boolean useNetworkCallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A null callback is logged and ignored; the same callback can be added twice, and it then
     * receives each change twice.
     */
    public void addNetworkChangeCallback(NetworkChangeCallback networkChangeCallback) {
        if (networkChangeCallback == null) {
            WLLog.w(TAG, "addNetworkChangeCallback: networkChangeCallback is null");
            return;
        }
        mNetworkChangeCallbackList.add(networkChangeCallback);
    }

    public NetworkTypeEnum getActivityNetworkType() {
        return mActivityNetworkType;
    }

    public void init(Context context) {
        if (context == null) {
            WLLog.e(TAG, "init: context is null");
            return;
        }
        if (isInit) {
            WLLog.w(TAG, "already has init!!!!");
            return;
        }
        WLLog.d(TAG, "start init");
        isInit = true;
        mContext = context;
        // Resets to CONNECTED on every fresh init, so a type left over from an earlier cycle is
        // dropped.
        mActivityNetworkType = NetworkTypeEnum.CONNECTED;
        NetworkTypeUpdateListener networkTypeUpdateListener = new NetworkTypeUpdateListener() {
            @Override
            public void onUpdate(NetworkTypeEnum networkType, String message) {
                //系统切换了网络
                WLLog.d(TAG, mNetworkChangeCallbackList.size() + " onUpdate: " + networkType.toString() + " " + message);
                // The field is overwritten only after this loop, so callbacks get the previous
                // type first. For example, with current CONNECTED and an update of NOT_CONNECTED,
                // each callback gets (CONNECTED, NOT_CONNECTED). The copy-on-write list lets a
                // callback remove itself during the loop.
                for (NetworkChangeCallback networkChangeCallback : mNetworkChangeCallbackList
                ) {
                    networkChangeCallback.networkChange(mActivityNetworkType, networkType);
                }
                mActivityNetworkType = networkType;
            }
        };

        if (useNetworkCallback()) {
            //管理器
            mNetworkCallback = new NetworkCallback();
            try {
                mNetworkCallback.init(context, networkTypeUpdateListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            mNetStateBroadcast = new NetStateBroadcast(networkTypeUpdateListener);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Android 13 and later require an export flag when a receiver is registered at
            // runtime; the exported flag lets system broadcasts reach it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mNetStateBroadcast, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(mNetStateBroadcast, filter);
            }
        }
    }

    public boolean isNetworkConnected() {
        return mActivityNetworkType != NetworkTypeEnum.NOT_CONNECTED;
    }

    public void removeNetworkChangeCallback(NetworkChangeCallback networkChangeCallback) {
        mNetworkChangeCallbackList.remove(networkChangeCallback);
    }

    /**
     * Pass the same context used in init, because the broadcast receiver is unregistered from it;
     * the callback list and the current type are kept.
     */
    public void unInit(Context context) {
        WLLog.e(TAG, "unInit: context is null");
        if (!isInit) {
            WLLog.w(TAG, "already has unInit!!!!");
            return;
        }
        WLLog.d(TAG, "start unInit");
        isInit = false;
        if (useNetworkCallback()) {
            if (mNetworkCallback != null) {
                mNetworkCallback.unUnit(context);
            }
        } else {
            if (mNetStateBroadcast != null) {
                context.unregisterReceiver(mNetStateBroadcast);
            }
        }

    }
}
