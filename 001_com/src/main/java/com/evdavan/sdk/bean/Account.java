/*
 * Holds one account's profile, login token, real-name data and flags as plain fields that Gson
 * reads and writes through their @Expose marks, with bean accessors for the rest of the SDK.
 * newAccount builds a field-by-field copy. In that copy the scalar and string fields are
 * independent of the source, while the nested identification and game list stay shared with it.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A platform account as the account server returns it and the account store keeps it.
 * platform: -1 temporary (guest), 0 SDK account, 1 QQ, 2 Weibo, 3 phone, 13 WeChat.
 */
public class Account {
    /**
     * The numeric account id; it is 0 until it is set or read, since a long field defaults to
     * zero.
     */
    @Expose private long userId;
    @Expose private String token;
    @Expose private String nick;
    @Expose private String avatar;
    @Expose private String phone;
    @Expose private String email;
    @Expose private String userName;
    /**
     * Stored as a short, so setPlatform callers pass a short value such as (short) 3;
     * isTempAccount compares it with -1.
     */
    @Expose private short platform;
    @Expose private String showContactInfo;
    @Expose private String showCellphone;
    @Expose private String secureScore;
    @Expose private String lastLoginTime;
    @Expose private UserIdentification identification;
    @Expose private List<Game> userGames;
    @Expose private String facialTicket;
    @Expose private int realNameAge;
    @Expose private int realNameSex;
    @Expose private int realNameCivicType;
    @Expose private int sex;
    @Expose private boolean createNew;
    /**
     * Initialised to true, unlike most flags, so an Account built with new and never given this
     * value counts as the current login account.
     */
    @Expose private boolean currentLoginAccount = true;
    @Expose private boolean gmAccount;
    @Expose private boolean newLogin;
    @Expose private boolean oversea;
    @Expose private boolean hasPwd;
    @Expose private boolean setThirdCellphone;
    /**
     * Also initialised to true, so isActiveState answers true until setActiveState(false) or
     * deserialised data sets it otherwise.
     */
    @Expose private boolean activeState = true;

    /** A copy of account, or null for null. */
    public static Account newAccount(Account account) {
        // Null in gives null out instead of a NullPointerException, so a possibly absent account
        // can be passed straight through.
        if (account == null) {
            return null;
        }
        // Every field is assigned by hand: a field added to Account must be added to this list
        // too, or copies silently keep that field's default.
        Account copy = new Account();
        copy.userId = account.userId;
        copy.token = account.token;
        copy.nick = account.nick;
        copy.avatar = account.avatar;
        copy.phone = account.phone;
        copy.email = account.email;
        copy.userName = account.userName;
        copy.platform = account.platform;
        copy.showContactInfo = account.showContactInfo;
        copy.showCellphone = account.showCellphone;
        copy.secureScore = account.secureScore;
        copy.lastLoginTime = account.lastLoginTime;
        // Reference copies: the copy and the source share one UserIdentification and one game
        // list, so changing that list through either account shows in both.
        copy.identification = account.identification;
        copy.userGames = account.userGames;
        copy.facialTicket = account.facialTicket;
        copy.realNameAge = account.realNameAge;
        copy.realNameSex = account.realNameSex;
        copy.realNameCivicType = account.realNameCivicType;
        copy.sex = account.sex;
        copy.createNew = account.createNew;
        copy.currentLoginAccount = account.currentLoginAccount;
        copy.gmAccount = account.gmAccount;
        copy.newLogin = account.newLogin;
        copy.oversea = account.oversea;
        copy.hasPwd = account.hasPwd;
        copy.setThirdCellphone = account.setThirdCellphone;
        copy.activeState = account.activeState;
        return copy;
    }

    /**
     * Plain accessors. Several fields (avatar, showContactInfo, facialTicket, the realName values
     * and the gm, newLogin, oversea and currentLoginAccount flags) have getters only, and in the
     * code shown they change only in newAccount or by deserialisation; sex has a setter and no
     * getter.
     */
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public short getPlatform() { return platform; }
    public void setPlatform(short platform) { this.platform = platform; }
    public String getShowContactInfo() { return showContactInfo; }
    public String getShowCellphone() { return showCellphone; }
    public void setShowCellphone(String showCellphone) { this.showCellphone = showCellphone; }
    public String getSecureScore() { return secureScore; }
    public void setSecureScore(String secureScore) { this.secureScore = secureScore; }
    public String getLastLoginTime() { return lastLoginTime; }
    public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }
    public UserIdentification getIdentification() { return identification; }
    public void setIdentification(UserIdentification identification) { this.identification = identification; }
    public List<Game> getUserGames() { return userGames; }
    public void setUserGames(List<Game> userGames) { this.userGames = userGames; }
    public String getFacialTicket() { return facialTicket; }
    public int getRealNameAge() { return realNameAge; }
    public int getRealNameSex() { return realNameSex; }
    public int getRealNameCivicType() { return realNameCivicType; }
    public void setSex(int sex) { this.sex = sex; }
    public boolean isCreateNew() { return createNew; }
    public void setIsCreateNew(boolean createNew) { this.createNew = createNew; }
    public boolean isCurrentLoginAccount() { return currentLoginAccount; }
    public boolean isGMAccount() { return gmAccount; }
    public boolean isNewLogin() { return newLogin; }
    public boolean isOversea() { return oversea; }
    public boolean isSetPwd() { return !hasPwd; }
    public void setHasPwd(boolean hasPwd) { this.hasPwd = hasPwd; }
    public boolean isSetThirdCellphone() { return setThirdCellphone; }
    /**
     * True only for platform -1; an Account whose platform was never set reads 0 and so is not
     * temporary.
     */
    public boolean isTempAccount() { return platform == -1; }
    public boolean isActiveState() { return activeState; }
    public void setActiveState(boolean activeState) { this.activeState = activeState; }
}
