/*
 * Client start-up values read by Gson; perDayResetTimePoint stays text rather than a parsed time,
 * and absent keys leave Strings null and the int zero.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 客户端初始化配置 (GET initConfig)
 */
public class InitConfig {

    @SerializedName("perDayFirstLoginGiveDuration")
    public int perDayFirstLoginGiveDuration;

    @SerializedName("perDayResetTimePoint")
    public String perDayResetTimePoint;

    @SerializedName("appGameId")
    public String appGameId;

    @SerializedName("appTenantKey")
    public String appTenantKey;

    @SerializedName("appClientSecret")
    public String appClientSecret;

    @SerializedName("appAccessDomain")
    public String appAccessDomain;
}
