/*
 * Lazily creates one shared PayManager and hands it to each new PayHelper, so every payment reads
 * and writes the same payer. PayHelper.pay stores the payer with setAccount and clears it after
 * Alipay returns; role and server go to the GameRoleHolder singleton.
 */
package com.evdavan.pay;

import android.content.Context;

import com.evdavan.pay.bean.PayAccountInfo;
import com.evdavan.sdk.ScreenHelper;
import com.evdavan.sdk.floatwindow.GameRoleHolder;

/** The pay module: makes the PayHelper of a payment and keeps the payer and the game role. */
public class PayManager {
    private static PayManager instance;
    private PayAccountInfo account;

    /**
     * The context is unused; the method is synchronized so two threads cannot create two
     * instances.
     */
    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public static PayHelper create(Context context) {
        return new PayHelper(getInstance(context));
    }

    public void init() {
        com.evdavan.pay.agent.PayAgent.init();
    }

    public boolean isFullScreen() {
        return ScreenHelper.getInstance().isFullScreen();
    }

    public PayAccountInfo getAccount() {
        return account;
    }

    void setAccount(PayAccountInfo account) {
        this.account = account;
    }

    public void clearAccount() {
        account = null;
    }

    public void setRoleAndServer(String roleId, String roleName, int serverId, String serverName) {
        GameRoleHolder role = GameRoleHolder.getInstance();
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setServerId(serverId);
        role.setServerName(serverName);
    }
}
