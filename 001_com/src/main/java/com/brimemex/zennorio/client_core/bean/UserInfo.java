package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户时长信息 (POST getUserInfo); durations are minutes, remainedVipDuration is days.
 */
public class UserInfo {

    @SerializedName("vip")
    public int vip;

    @SerializedName("remainedFreeDuration")
    public int remainedFreeDuration;

    @SerializedName("remainedRechargeDuration")
    public int remainedRechargeDuration;

    @SerializedName("remainedVipDuration")
    public int remainedVipDuration;

    @SerializedName("firstGameGiveDuration")
    public int firstGameGiveDuration;

    @SerializedName("perDayFirstLoginGiveDuration")
    public int perDayFirstLoginGiveDuration;

    public boolean isVip() {
        return vip > 0;
    }

    /**
     * Whether the paid values (card state and days, paid minutes) are the same as other's.
     */
    public boolean equalsPayValue(UserInfo other) {
        return other != null && vip == other.vip && remainedVipDuration == other.remainedVipDuration
                && remainedRechargeDuration == other.remainedRechargeDuration;
    }
}
