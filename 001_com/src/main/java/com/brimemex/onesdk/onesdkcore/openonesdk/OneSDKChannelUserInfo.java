/*
 * Holds a channel user's profile (platform uid, sex, birthday, adult and real-name flags, age, PI
 * and free-form extras) as Gson-serializable request data, built through chainable setters that
 * encode booleans and timestamps into the stored Integer and string forms. Nullable Integer fields
 * give each flag an unset state, which the is…Empty checks test. cloneSelf, equalsWith and
 * userInfoToString let callers copy a profile and compare it with another, though each covers a
 * different set of fields: the equality check skips PI and extras, while the string form includes
 * them in key-sorted order.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.util.ObjectUtil;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class OneSDKChannelUserInfo extends RequestCommon {
    /**
     * PI 实名认证信息, 有则填充即可
     */
    @SerializedName("pi")
    @Expose
    private String mPi;

    /**
     * 渠道平台账号
     */
    @SerializedName("channelUid")
    @Expose
    private String mChannelUid;

    /**
     * 性别: 1:男/2:女
     */
    @SerializedName("sex")
    @Expose
    private Integer mSex;  // 使用 Integer 来表示三种状态

    /**
     * 用户生日 yyyyMMdd 格式
     */
    @SerializedName("birthday")
    @Expose
    private String mBirthday;

    /**
     * 是否已经成年: 1 成年/0 未成年
     */
    @SerializedName("adult")
    @Expose
    private Integer mAdult;

    /**
     * 用户年龄
     */
    @SerializedName("age")
    @Expose
    private Integer mAge;

    /**
     * 用户是否已做实名认证信息: 1:认证/0:未认证
     */
    @SerializedName("realNameAuth")
    @Expose
    private Integer mRealNameAuth;


    /** 不再使用的读写参数 **/

    /**
     * 用户昵称
     */
    @SerializedName("nickname")
    @Expose
    @Deprecated
    private String mNickname;

    /**
     * 用户邮箱
     */
    @SerializedName("email")
    @Expose
    @Deprecated
    private String mEmail;

    @SerializedName("username")
    @Expose
    @Deprecated
    private String mUsername;

    @SerializedName("mobile")
    @Expose
    @Deprecated
    private String mMobile;

    private SimpleDateFormat mBirthdayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private String extra2Json() {
        // Copies the extras into a TreeMap so the JSON lists keys in sorted order whatever the
        // HashMap iteration order, e.g. {b=2, a=1} becomes {"a":"1","b":"2"}; a null key, which
        // HashMap allows, sorts first instead of reaching compareTo.
        Map<String, String> orderedMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                if (key1 == null) {
                    return -1;
                } else if (key2 == null) {
                    return 1;
                } else {
                    return key1.compareTo(key2);
                }
            }
        });
        orderedMap.putAll(mExtraJson);

        return new Gson().toJson(orderedMap);
    }

    public OneSDKChannelUserInfo() {
    }

    /**
     * Serialized as a JSON object; getExtraJson returns this live map, so changes made through it
     * appear in serialization, cloneSelf and userInfoToString.
     */
    @SerializedName("extraJson")
    @Expose
    private final Map<String, String> mExtraJson = new HashMap<>();

    public OneSDKChannelUserInfo cloneSelf() {
        OneSDKChannelUserInfo tmpInfo = new OneSDKChannelUserInfo();
        // Copies the seven non-deprecated fields; nickname, email, username and mobile are not
        // copied and stay null in the clone.
        tmpInfo.mChannelUid = mChannelUid;
        tmpInfo.mBirthday = mBirthday;
        tmpInfo.mAdult = mAdult;
        tmpInfo.mAge = mAge;
        tmpInfo.mRealNameAuth = mRealNameAuth;
        tmpInfo.mSex = mSex;
        tmpInfo.mPi = mPi;
        // The clone gets its own map, so a later putExtraJson on either object does not show up in
        // the other.
        tmpInfo.mExtraJson.putAll(mExtraJson);

        return tmpInfo;
    }

    public boolean equalsWith(OneSDKChannelUserInfo otherInfo) {
        if (otherInfo == null) {
            return false;
        } else {
            // Compares six fields only; two infos that differ just in PI or extras count as equal
            // here but give different userInfoToString results.
            return TextUtils.equals(otherInfo.mChannelUid, mChannelUid)
                    && TextUtils.equals(otherInfo.mBirthday, mBirthday)
                    && ObjectUtil.isEqual(otherInfo.mAdult, mAdult)
                    && ObjectUtil.isEqual(otherInfo.mAge, mAge)
                    && ObjectUtil.isEqual(otherInfo.mRealNameAuth, mRealNameAuth)
                    && ObjectUtil.isEqual(otherInfo.mSex, mSex);

        }
    }

    /**
     * Getter and Setter
     */

    // Getter
    public Integer getAdult() {
        return mAdult;
    }
    public Integer getAge() {
        return mAge;
    }
    public String getBirthday() {
        return mBirthday;
    }
    public String getChannelUid() {
        return mChannelUid;
    }
    @Deprecated
    public String getEmail() {
        return mEmail;
    }
    public Map<String, String> getExtraJson() {
        return mExtraJson;
    }
    @Deprecated
    public String getMobile() {
        return mMobile;
    }
    @Deprecated
    public String getNickname() {
        return mNickname;
    }
    public String getPi() {
        return mPi;
    }
    public Integer getRealNameAuth() {
        return mRealNameAuth;
    }
    public Integer getSex() {
        return mSex;
    }
    @Deprecated
    public String getUsername() {
        return mUsername;
    }

    // Check if empty
    public boolean isAdultEmpty() {
        return getAdult() == null;
    }
    public boolean isAgeEmpty() {
        return getAge() == null;
    }
    public boolean isBirthdayEmpty() {
        return TextUtils.isEmpty(getBirthday());
    }
    public boolean isChannelUidEmpty() {
        return TextUtils.isEmpty(getChannelUid());
    }
    public boolean isEmailEmpty() {
        return TextUtils.isEmpty(getEmail());
    }
    public boolean isMobileEmpty() {
        return TextUtils.isEmpty(getMobile());
    }
    public boolean isNeedInfoEmpty() {
        // True only when all five profile attributes are unset; channel uid and PI are not
        // considered, and isEmpty below adds the channel uid to this same check.
        return isSexEmpty() && isRealNameAuthEmpty() && isAdultEmpty() && isBirthdayEmpty() && isAgeEmpty();
    }
    public boolean isEmpty() {
        return isChannelUidEmpty() && isSexEmpty() && isRealNameAuthEmpty() && isAdultEmpty() && isBirthdayEmpty() && isAgeEmpty();
    }
    public boolean isNicknameEmpty() {
        return TextUtils.isEmpty(getNickname());
    }
    public boolean isPiEmpty() {
        return TextUtils.isEmpty(getPi());
    }
    public boolean isRealNameAuthEmpty() {
        return getRealNameAuth() == null;
    }
    public boolean isSexEmpty() {
        return getSex() == null;
    }
    public boolean isUsernameEmpty() {
        return TextUtils.isEmpty(getUsername());
    }

    public String userInfoToString() {
        // Concatenates with no separators and writes null as "null": uid u1, birthday 20000101,
        // adult 1, age 24, realNameAuth 1, sex 2, pi null and no extras give
        // u12000010112412null{}.
        return mChannelUid + mBirthday + mAdult + mAge + mRealNameAuth + mSex + mPi + extra2Json();
    }

    /**
     * Public setter
     */
	public OneSDKChannelUserInfo putExtraJson(String key, String value) {
		// Overwrites any earlier value for the same key and returns this for chaining like the
		// setters below.
		mExtraJson.put(key, value);
		return this;
	}
    public OneSDKChannelUserInfo setAdult(Boolean isAdult) {
        // true becomes 1, false becomes 0, and null clears the field back to unset.
        this.mAdult = isAdult == null ? null : (isAdult ? 1 : 0);
        return this;
    }
    public OneSDKChannelUserInfo setAge(Integer age) {
        this.mAge = age;
        return this;
    }
    public OneSDKChannelUserInfo setBirthday(long birthday) {
        // Takes epoch milliseconds; 0L gives 19700101 in a UTC zone but 19691231 in any zone
        // behind UTC, because the formatter uses the default zone.
        this.mBirthday = mBirthdayFormat.format(new Date(birthday));
        return this;
    }
    public OneSDKChannelUserInfo setChannelUid(String channelUid) {
        this.mChannelUid = channelUid;
        return this;
    }
    @Deprecated
    public OneSDKChannelUserInfo setEmail(String email) {
        this.mEmail = email;
        return this;
    }
    @Deprecated
    public OneSDKChannelUserInfo setMobile(String mobile) {
        this.mMobile = mobile;
        return this;
    }
    @Deprecated
    public OneSDKChannelUserInfo setNickname(String nickname) {
        this.mNickname = nickname;
        return this;
    }
    public OneSDKChannelUserInfo setPi(String pi) {
        this.mPi = pi;
        return this;
    }
    public OneSDKChannelUserInfo setRealNameAuth(int realNameAuth) {
        // Stores the int unchecked, although the field documents only 1 and 0; unlike the Boolean
        // overload, this one cannot clear the field to null.
        this.mRealNameAuth = realNameAuth;
        return this;
    }
    @Deprecated
    public OneSDKChannelUserInfo setRealNameAuth(Boolean isRealNameAuth) {
        this.mRealNameAuth = isRealNameAuth== null ? null : (isRealNameAuth? 1 : 0);
        return this;
    }
    public OneSDKChannelUserInfo setSexMale(Boolean sexMale) {
        // true becomes 1 (male), false becomes 2 (female), and null clears the field, matching the
        // codes documented on mSex.
        this.mSex = sexMale == null ? null : (sexMale ? 1 : 2);
        return this;
    }
    @Deprecated
    public OneSDKChannelUserInfo setUsername(String username) {
        this.mUsername = username;
        return this;
    }
}
