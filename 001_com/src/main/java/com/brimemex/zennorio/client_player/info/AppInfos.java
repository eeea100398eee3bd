/*
 * Eagerly created single instance holding the current user id, which stays null until setUserId
 * sets it.
 */
package com.brimemex.zennorio.client_player.info;

/**
 * The player's session info: the user playing.
 */
public class AppInfos {

    private static final AppInfos INSTANCE = new AppInfos();

    private String userId;

    public static AppInfos getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
