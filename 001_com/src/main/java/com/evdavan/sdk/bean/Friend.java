/*
 * Holds another user's public data: uid, nick, avatar, a numeric source with its text sourceMsg,
 * and the games they played, each with a plain getter and setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: Friend. */
public class Friend {
    @Expose private long uid;
    @Expose private String nick;
    @Expose private String avatar;
    @Expose private int source;
    @Expose private String sourceMsg;
    /**
     * Same Game type as Account's userGames; null rather than empty when the JSON lacks the key.
     */
    @Expose private java.util.List<Game> userGames;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public String getSourceMsg() { return sourceMsg; }
    public void setSourceMsg(String sourceMsg) { this.sourceMsg = sourceMsg; }
    public java.util.List<Game> getUserGames() { return userGames; }
    public void setUserGames(java.util.List<Game> userGames) { this.userGames = userGames; }
}
