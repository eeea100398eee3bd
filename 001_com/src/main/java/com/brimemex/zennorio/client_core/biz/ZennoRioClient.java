/*
 * Keeps the game session alive while a web page is open over it. A WebOpenEvent starts a
 * main-thread loop that calls the game SDK's keep-alive every 1500 ms; a WebCloseEvent or
 * stopKeepAlive() ends it. The loop is a message with what == 1 that posts itself again each time
 * it is handled, so removing the pending messages of that kind breaks the chain.
 */
package com.brimemex.zennorio.client_core.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.brimemex.zennorio.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.zennorio.client_bridge.core.bean.event.WebOpenEvent;
import com.brimemex.zennorio.common.util.DebugLog;
import com.eldanex.gamesdk.WLCGConfig;

public class ZennoRioClient {
    private Handler keepAliveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DebugLog.info("One_ZennoRioClient", "handleMessage: keepAliveForGame");
                WLCGConfig.keepAliveForGame();
                this.sendEmptyMessageDelayed(1, 1500);
            }
        }
    };

    /**
     * 监听webview的开关，确定保活逻辑
     */
    public void observeWebEvents(LifecycleOwner owner) {
        // Both observers are tied to the owner's lifecycle.
        LiveEventBus.get(WebOpenEvent.class).observe(owner, new Observer<WebOpenEvent>() {
                    @Override
                    public void onChanged(WebOpenEvent event) {
                        DebugLog.info("One_ZennoRioClient", "onChanged: WebOpenEvent");
                        // Two open events without a close queue two messages, and each starts its
                        // own chain. One removeMessages(1) clears both chains.
                        keepAliveHandler.sendEmptyMessageDelayed(1, 1500);
                    }
                }
        );
        LiveEventBus.get(WebCloseEvent.class).observe(owner, new Observer<WebCloseEvent>() {
                    @Override
                    public void onChanged(WebCloseEvent event) {
                        DebugLog.info("One_ZennoRioClient", "onChanged: WebCloseEvent");
                        keepAliveHandler.removeMessages(1);
                    }
                }
        );
    }

    /**
     * Removes any queued keep-alive message, ending the loop whatever web events came before.
     */
    public void stopKeepAlive() {
        keepAliveHandler.removeMessages(1);
    }
}
