/*
 * Holds one user's index, nickname, avatar and last time, and derives an identifying key from the
 * nickname and avatar. getKey joins the two as nick + ":" + avatar and passes the text to encode.
 * encode takes the MD5 digest of its UTF-8 bytes, and byteArrayToHexString turns that digest into
 * lowercase hex one byte at a time through byteToHexString and hexDigits. Because MD5 gives 16
 * bytes, a successful key is always 32 characters long.
 */
package com.obrevo.solid.entity;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.util.text.TextLogUtils;

public class WechatUserInfoEntity {
    public int userIndex;
    public String nick;
    public String avatar;
    /**
     * Stays -1 when the no-argument constructor is used and nothing calls setLastTime; the
     * four-argument constructor overwrites it.
     */
    public long mLastTime = -1;

    public WechatUserInfoEntity() {
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long lastTime) {
        this.mLastTime = lastTime;
    }

    public WechatUserInfoEntity(int userIndex, String nick, String avatar, long lastTime) {
        this.userIndex = userIndex;
        this.nick = nick;
        this.avatar = avatar;
        this.mLastTime = lastTime;
    }

    /**
     * Maps one signed byte to two lowercase hex digits. Adding 256 lifts negative bytes into
     * 0..255, so that both indexes stay inside hexDigits. For example, byte -1 becomes 255, giving
     * d1 = 15 and d2 = 15, so the result is "ff"; byte 10 gives 0 and 10, so "0a".
     */
    private String byteToHexString(byte b){
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
    /**
     * Indexes 0 to 15 map to their lowercase hex digit; byteToHexString depends on this exact
     * order.
     */
    public final String[] hexDigits  = { "0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * Output is always twice as long as the input, with no separators, and an empty array gives
     * "". b must not be null, because b.length is read first.
     */
    public String byteArrayToHexString(byte[] b){
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }
    /**
     * Returns null instead of throwing when anything in the block fails; for example, a null
     * origin throws inside the try and is caught there. The SDK check exists because
     * java.nio.charset.StandardCharsets is only available from Android API 19 (KITKAT). Older
     * devices look up the charset by name, which declares a checked exception. Both branches hash
     * the same UTF-8 bytes.
     */
    public String encode(String origin){
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                resultString = byteArrayToHexString(md.digest(origin.getBytes(StandardCharsets.UTF_8)));
            }else {
                resultString = byteArrayToHexString(md.digest(origin.getBytes("utf-8")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Java string concatenation writes a null field as the text "null". A null nick with avatar
     * "a" therefore hashes "null:a" rather than failing.
     */
    public String getKey(){
        String md5 = encode(nick + ":" + avatar);
        return md5;
    }

    @Override
    public String toString() {
        return TextLogUtils.builderOf("WechatUserInfoEntity{")
                .append("userIndex=").append(userIndex)
                .append(", nick='").append(nick).append('\'')
                .append(", avatar='").append(avatar).append('\'')
                .append(", mLastTime=").append(mLastTime)
                .append('}')
                .toString();
    }

}
