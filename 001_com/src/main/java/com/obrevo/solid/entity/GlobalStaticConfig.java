/*
 * Maps one JSON configuration document onto fifteen section objects, each bound to its JSON key by
 * Gson's SerializedName and reached through a public field or a getter. When Gson parses a
 * document into this class, it fills each top-level field with a static nested class that holds
 * that section's strings, flags and numbers; callers then read the sections through the getters.
 * Nothing here validates, defaults or cross-checks a value. A key missing from the input leaves a
 * section null and a primitive at 0 or false, and Gson ignores JSON keys that match no field. The
 * toString methods nest, so printing the root prints every section.
 */
package com.obrevo.solid.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops the Android shrinker from removing or renaming this class, whose JSON bindings live
 * in annotations that are read by reflection rather than through direct calls.
 */
@Keep
public class GlobalStaticConfig {

    /**
     * Each section is a separate object, so a document that lacks a key such as container_config
     * leaves that field null; callers must check a section before reading values inside it.
     */
    @SerializedName("container_config")
    public ContainerConfig containerConfig;

    @SerializedName("crash_config")
    public CrashConfig crashConfig;

    @SerializedName("host_url")
    public HostUrl hostUrl;

    @SerializedName("bandwidth")
    public Bandwidth bandwidth;

    /**
     * Gson matches keys exactly, including case, so input that spells this key device_h265 would
     * leave the field null.
     */
    @SerializedName("device_H265")
    public DeviceH265 deviceH265;

    @SerializedName("decode")
    public Decode decode;

    @SerializedName("network_unit_config")
    public NetworkUnitConfig networkUnitConfig;

    @SerializedName("telecom_config")
    public TelecomConfig telecomConfig;

    @SerializedName("tenant_config")
    public TenantConfig tenantConfig;

    @SerializedName("audio")
    public Audio audio;

    @SerializedName("report")
    public Report report;

    @SerializedName("connect_server")
    public ConnectServer connectServer;

    @SerializedName("download_with_play")
    public DownloadWithPlay downloadWithPlay;

    @SerializedName("game_server")
    public GameServer gameServer;

    /**
     * Renaming a Java field here does not change parsing, because the annotation fixes the key;
     * editing the annotation string changes which JSON key is read.
     */
    @SerializedName("jssdk")
    public Jssdk jssdk;


    /**
     * Each getter returns the stored section object itself, not a copy, so changing a value on it
     * changes this config for every holder of the reference.
     */
    public ContainerConfig getContainerConfig() {
        return containerConfig;
    }

    public CrashConfig getCrashConfig() {
        return crashConfig;
    }

    public HostUrl getHostUrl() {
        return hostUrl;
    }

    public Bandwidth getBandwidth() {
        return bandwidth;
    }

    public DeviceH265 getDeviceH265() {
        return deviceH265;
    }

    public Decode getDecode() {
        return decode;
    }

    public NetworkUnitConfig getNetworkUnitConfig() {
        return networkUnitConfig;
    }

    public TelecomConfig getTelecomConfig() {
        return telecomConfig;
    }

    public TenantConfig getTenantConfig() {
        return tenantConfig;
    }

    public Audio getAudio() {
        return audio;
    }

    public Report getReport() {
        return report;
    }

    public ConnectServer getConnectServer() {
        return connectServer;
    }

    public DownloadWithPlay getDownloadWithPlay() {
        return downloadWithPlay;
    }

    public GameServer getGameServer() {
        return gameServer;
    }

    public Jssdk getJssdk() {
        return jssdk;
    }

    /**
     * Setters replace a whole section at once and accept null, after which the matching getter
     * returns null and toString prints null for that section.
     */
    public void setContainerConfig(ContainerConfig containerConfig) {
        this.containerConfig = containerConfig;
    }

    public void setCrashConfig(CrashConfig crashConfig) {
        this.crashConfig = crashConfig;
    }

    public void setHostUrl(HostUrl hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setBandwidth(Bandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setDeviceH265(DeviceH265 deviceH265) {
        this.deviceH265 = deviceH265;
    }

    public void setDecode(Decode decode) {
        this.decode = decode;
    }

    public void setNetworkUnitConfig(NetworkUnitConfig networkUnitConfig) {
        this.networkUnitConfig = networkUnitConfig;
    }

    public void setTelecomConfig(TelecomConfig telecomConfig) {
        this.telecomConfig = telecomConfig;
    }

    public void setTenantConfig(TenantConfig tenantConfig) {
        this.tenantConfig = tenantConfig;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setConnectServer(ConnectServer connectServer) {
        this.connectServer = connectServer;
    }

    public void setDownloadWithPlay(DownloadWithPlay downloadWithPlay) {
        this.downloadWithPlay = downloadWithPlay;
    }

    public void setGameServer(GameServer gameServer) {
        this.gameServer = gameServer;
    }

    public void setJssdk(Jssdk jssdk) {
        this.jssdk = jssdk;
    }

    @Override
    public String toString() {
        // Concatenation calls each section's own toString, and a null section appears as the word
        // null. For example, if only jssdk is set and its signalDomain is "x", the text ends with
        // ", jssdk=Jssdk{signalDomain='x'}}".
        return "GlobalStaticConfig{" +
                "containerConfig=" + containerConfig +
                ", crashConfig=" + crashConfig +
                ", hostUrl=" + hostUrl +
                ", bandwidth=" + bandwidth +
                ", deviceH265=" + deviceH265 +
                ", decode=" + decode +
                ", networkUnitConfig=" + networkUnitConfig +
                ", telecomConfig=" + telecomConfig +
                ", tenantConfig=" + tenantConfig +
                ", audio=" + audio +
                ", report=" + report +
                ", connectServer=" + connectServer +
                ", downloadWithPlay=" + downloadWithPlay +
                ", gameServer=" + gameServer +
                ", jssdk=" + jssdk +
                '}';
    }

    /**
     * Wraps the single string read from signal_domain. When the key is absent the field stays
     * null, and toString still puts quotes around it, giving signalDomain='null'.
     */
    public static class Jssdk {

        @SerializedName("signal_domain")
        public String signalDomain;

        public String getSignalDomain() {
            return signalDomain;
        }

        public void setSignalDomain(String signalDomain) {
            this.signalDomain = signalDomain;
        }

        @Override
        public String toString() {
            return "Jssdk{" +
                    "signalDomain='" + signalDomain + '\'' +
                    '}';
        }
    }

    /**
     * Holds one flag and two ints read from use_protocol_v2, bitrate_strategy and
     * send_game_data_max. Because all three are primitives, an absent key looks the same to
     * callers as an explicit false or 0.
     */
    public static class GameServer {

        @SerializedName("use_protocol_v2")
        public boolean useProtocolV2;

        /**
         * Stored as a whole number with no range check; this class attaches no meaning to any
         * particular value.
         */
        @SerializedName("bitrate_strategy")
        public int bitrateStrategy;

        @SerializedName("send_game_data_max")
        public int sendGameDataMax;

        public int getBitrateStrategy() {
            return bitrateStrategy;
        }

        public int getSendGameDataMax() {
            return sendGameDataMax;
        }

        public boolean isUseProtocolV2() {
            return useProtocolV2;
        }

        public void setBitrateStrategy(int bitrateStrategy) {
            this.bitrateStrategy = bitrateStrategy;
        }

        public void setSendGameDataMax(int sendGameDataMax) {
            this.sendGameDataMax = sendGameDataMax;
        }

        public void setUseProtocolV2(boolean useProtocolV2) {
            this.useProtocolV2 = useProtocolV2;
        }

        @Override
        public String toString() {
            // With useProtocolV2 true, bitrateStrategy 2 and sendGameDataMax 0, this returns
            // GameServer{useProtocolV2=true, bitrateStrategy=2, sendGameDataMax=0}.
            return "GameServer{" +
                    "useProtocolV2=" + useProtocolV2 +
                    ", bitrateStrategy=" + bitrateStrategy +
                    ", sendGameDataMax=" + sendGameDataMax +
                    '}';
        }
    }

    /**
     * Groups four double fields and three int fields. A whole JSON number such as 1 fills a double
     * as 1.0, while Gson rejects a fractional value such as 1.5 for the int fields. No setter
     * checks ranges, so negative or zero values pass through unchanged.
     */
    public static class DownloadWithPlay {

        @SerializedName("test_interval_mills")
        public int testIntervalMills;

        /**
         * fluctuation_passed_range is a double and fluctuation_passed_count an int; they are
         * parsed and stored independently, and nothing here relates one to the other.
         */
        @SerializedName("fluctuation_passed_range")
        public double fluctuationPassedRange;

        @SerializedName("fluctuation_passed_count")
        public int fluctuationPassedCount;

        @SerializedName("bitrate_max_rate")
        public double bitrateMaxRate;

        @SerializedName("slow_up_rate")
        public double slowUpRate;

        /**
         * Unlike the rate fields around it, max_plr is an int, so it can hold only whole numbers.
         */
        @SerializedName("max_plr")
        public int maxPlr;

        @SerializedName("other_app_rate")
        public double otherAppRate;

        public double getBitrateMaxRate() {
            return bitrateMaxRate;
        }

        public int getFluctuationPassedCount() {
            return fluctuationPassedCount;
        }

        public double getFluctuationPassedRange() {
            return fluctuationPassedRange;
        }

        public int getMaxPlr() {
            return maxPlr;
        }

        public double getOtherAppRate() {
            return otherAppRate;
        }

        public double getSlowUpRate() {
            return slowUpRate;
        }

        public int getTestIntervalMills() {
            return testIntervalMills;
        }

        public void setBitrateMaxRate(double bitrateMaxRate) {
            this.bitrateMaxRate = bitrateMaxRate;
        }

        public void setFluctuationPassedCount(int fluctuationPassedCount) {
            this.fluctuationPassedCount = fluctuationPassedCount;
        }

        public void setFluctuationPassedRange(double fluctuationPassedRange) {
            this.fluctuationPassedRange = fluctuationPassedRange;
        }

        public void setMaxPlr(int maxPlr) {
            this.maxPlr = maxPlr;
        }

        public void setOtherAppRate(double otherAppRate) {
            this.otherAppRate = otherAppRate;
        }

        public void setSlowUpRate(double slowUpRate) {
            this.slowUpRate = slowUpRate;
        }

        public void setTestIntervalMills(int testIntervalMills) {
            this.testIntervalMills = testIntervalMills;
        }

        @Override
        public String toString() {
            // Doubles print through Java's standard conversion, so a slowUpRate of 1 shows as
            // slowUpRate=1.0, and a value of 0.0001 switches to exponent form, 1.0E-4.
            return "DownloadWithPlay{" +
                    "testIntervalMills=" + testIntervalMills +
                    ", fluctuationPassedRange=" + fluctuationPassedRange +
                    ", fluctuationPassedCount=" + fluctuationPassedCount +
                    ", bitrateMaxRate=" + bitrateMaxRate +
                    ", slowUpRate=" + slowUpRate +
                    ", maxPlr=" + maxPlr +
                    ", otherAppRate=" + otherAppRate +
                    '}';
        }
    }

    /**
     * Two ints read from auth_time_out and connect_time_out. Both stay 0 when their key is absent,
     * and nothing in this class substitutes another value in that case.
     */
    public static class ConnectServer {

        @SerializedName("auth_time_out")
        public int authTimeOut;

        @SerializedName("connect_time_out")
        public int connectTimeOut;

        public int getAuthTimeOut() {
            return authTimeOut;
        }

        public int getConnectTimeOut() {
            return connectTimeOut;
        }

        public void setAuthTimeOut(int authTimeOut) {
            this.authTimeOut = authTimeOut;
        }

        public void setConnectTimeOut(int connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
        }


        @Override
        public String toString() {
            return "ConnectServer{" +
                    "authTimeOut=" + authTimeOut +
                    ", connectTimeOut=" + connectTimeOut +
                    '}';
        }
    }

    /**
     * Holds detail_max_cache and msg_report_interval as unbounded ints. toString lists them in
     * declaration order, for example Report{detailMaxCache=50, msgReportInterval=10}.
     */
    public static class Report {

        @SerializedName("detail_max_cache")
        public int detailMaxCache;

        @SerializedName("msg_report_interval")
        public int msgReportInterval;

        public int getDetailMaxCache() {
            return detailMaxCache;
        }

        public int getMsgReportInterval() {
            return msgReportInterval;
        }

        public void setDetailMaxCache(int detailMaxCache) {
            this.detailMaxCache = detailMaxCache;
        }

        public void setMsgReportInterval(int msgReportInterval) {
            this.msgReportInterval = msgReportInterval;
        }

        @Override
        public String toString() {
            return "Report{" +
                    "detailMaxCache=" + detailMaxCache +
                    ", msgReportInterval=" + msgReportInterval +
                    '}';
        }
    }

    /**
     * A single int read from cache_file_size_byte. An int holds at most 2147483647, so a larger
     * JSON number cannot be stored in this field.
     */
    public static class Audio {
        @SerializedName("cache_file_size_byte")
        public int cacheFileSizeByte;

        public int getCacheFileSizeByte() {
            return cacheFileSizeByte;
        }

        public void setCacheFileSizeByte(int cacheFileSizeByte) {
            this.cacheFileSizeByte = cacheFileSizeByte;
        }

        @Override
        public String toString() {
            return "Audio{" +
                    "cacheFileSizeByte=" + cacheFileSizeByte +
                    '}';
        }
    }

    /**
     * The field getConfigDelayMills already starts with get, so its getter is named
     * getGetConfigDelayMills. Bean-style tools that derive property names from getters therefore
     * see a property called getConfigDelayMills.
     */
    public static class TenantConfig {

        @SerializedName("get_config_delay_mills")
        public int getConfigDelayMills;

        @SerializedName("bitrate")
        public int bitrate;

        /**
         * A boolean read from use_new_speed_node_cdn; an absent key leaves it false, the same as
         * an explicit false.
         */
        @SerializedName("use_new_speed_node_cdn")
        public boolean useNewSpeedNodeCdn;

        public int getBitrate() {
            return bitrate;
        }

        public int getGetConfigDelayMills() {
            return getConfigDelayMills;
        }

        public boolean isUseNewSpeedNodeCdn() {
            return useNewSpeedNodeCdn;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public void setGetConfigDelayMills(int getConfigDelayMills) {
            this.getConfigDelayMills = getConfigDelayMills;
        }

        public void setUseNewSpeedNodeCdn(boolean useNewSpeedNodeCdn) {
            this.useNewSpeedNodeCdn = useNewSpeedNodeCdn;
        }

        @Override
        public String toString() {
            return "TenantConfig{" +
                    "getConfigDelayMills=" + getConfigDelayMills +
                    ", bitrate=" + bitrate +
                    ", useNewSpeedNodeCdn=" + useNewSpeedNodeCdn +
                    '}';
        }
    }

    /**
     * Three ints. Two of them, getTelecomRetryCount and getTelecomRetryDelayMills, begin with get,
     * which gives them doubled getter names such as getGetTelecomRetryCount. All three stay 0 when
     * missing.
     */
    public static class TelecomConfig {
        @SerializedName("switch_telecom_ping_max")
        public int switchTelecomPingMax;

        @SerializedName("get_telecom_retry_count")
        public int getTelecomRetryCount;

        @SerializedName("get_telecom_retry_delay_mills")
        public int getTelecomRetryDelayMills;

        public int getGetTelecomRetryCount() {
            return getTelecomRetryCount;
        }

        public int getGetTelecomRetryDelayMills() {
            return getTelecomRetryDelayMills;
        }

        public int getSwitchTelecomPingMax() {
            return switchTelecomPingMax;
        }

        public void setGetTelecomRetryCount(int getTelecomRetryCount) {
            this.getTelecomRetryCount = getTelecomRetryCount;
        }

        public void setGetTelecomRetryDelayMills(int getTelecomRetryDelayMills) {
            this.getTelecomRetryDelayMills = getTelecomRetryDelayMills;
        }

        public void setSwitchTelecomPingMax(int switchTelecomPingMax) {
            this.switchTelecomPingMax = switchTelecomPingMax;
        }

        @Override
        public String toString() {
            return "TelecomConfig{" +
                    "switchTelecomPingMax=" + switchTelecomPingMax +
                    ", getTelecomRetryCount=" + getTelecomRetryCount +
                    ", getTelecomRetryDelayMills=" + getTelecomRetryDelayMills +
                    '}';
        }
    }

    /**
     * Pairs each int limit, rtt_max and plr_max, with a double weight, rtt_weight and plr_weight.
     * The class only stores the four numbers and combines none of them, so it requires no sum or
     * ratio between the weights.
     */
    public static class NetworkUnitConfig {
        @SerializedName("rtt_max")
        public int rttMax;

        @SerializedName("rtt_weight")
        public double rttWeight;

        @SerializedName("plr_max")
        public int plrMax;

        @SerializedName("plr_weight")
        public double plrWeight;

        public int getPlrMax() {
            return plrMax;
        }

        public double getPlrWeight() {
            return plrWeight;
        }

        public int getRttMax() {
            return rttMax;
        }

        public double getRttWeight() {
            return rttWeight;
        }

        public void setPlrMax(int plrMax) {
            this.plrMax = plrMax;
        }

        public void setPlrWeight(double plrWeight) {
            this.plrWeight = plrWeight;
        }

        public void setRttMax(int rttMax) {
            this.rttMax = rttMax;
        }

        public void setRttWeight(double rttWeight) {
            this.rttWeight = rttWeight;
        }

        @Override
        public String toString() {
            return "NetworkUnitConfig{" +
                    "rttMax=" + rttMax +
                    ", rttWeight=" + rttWeight +
                    ", plrMax=" + plrMax +
                    ", plrWeight=" + plrWeight +
                    '}';
        }
    }

    /**
     * Four flags and two ints. The key force_use_H264 uses an uppercase H, and Gson matches case
     * exactly, so input must spell it the same way or the flag stays false.
     */
    public static class Decode {
        @SerializedName("force_use_H264")
        public boolean forceUseH264;

        @SerializedName("force_use_opengl")
        public boolean forceUseOpengl;

        @SerializedName("use_1080p")
        public boolean use1080p;

        @SerializedName("huawei_low_delay")
        public boolean huaweiLowDelay;

        /**
         * buffer_queue_max_size and web_render_method are plain ints with no bounds in this class;
         * 0 is both the value of an absent key and a value the input can send on purpose.
         */
        @SerializedName("buffer_queue_max_size")
        public int bufferQueueMaxSize;

        @SerializedName("web_render_method")
        public int webRenderMethod;

        public int getBufferQueueMaxSize() {
            return bufferQueueMaxSize;
        }

        public int getWebRenderMethod() {
            return webRenderMethod;
        }

        public boolean isForceUseH264() {
            return forceUseH264;
        }

        public boolean isForceUseOpengl() {
            return forceUseOpengl;
        }

        public boolean isHuaweiLowDelay() {
            return huaweiLowDelay;
        }

        public boolean isUse1080p() {
            return use1080p;
        }

        public void setBufferQueueMaxSize(int bufferQueueMaxSize) {
            this.bufferQueueMaxSize = bufferQueueMaxSize;
        }

        public void setForceUseH264(boolean forceUseH264) {
            this.forceUseH264 = forceUseH264;
        }

        public void setForceUseOpengl(boolean forceUseOpengl) {
            this.forceUseOpengl = forceUseOpengl;
        }

        public void setHuaweiLowDelay(boolean huaweiLowDelay) {
            this.huaweiLowDelay = huaweiLowDelay;
        }

        public void setUse1080p(boolean use1080p) {
            this.use1080p = use1080p;
        }

        public void setWebRenderMethod(int webRenderMethod) {
            this.webRenderMethod = webRenderMethod;
        }

        @Override
        public String toString() {
            // Booleans print as true or false and ints as digits, for example
            // Decode{forceUseH264=false, forceUseOpengl=true, use1080p=false,
            // huaweiLowDelay=false, bufferQueueMaxSize=3, webRenderMethod=1}.
            return "Decode{" +
                    "forceUseH264=" + forceUseH264 +
                    ", forceUseOpengl=" + forceUseOpengl +
                    ", use1080p=" + use1080p +
                    ", huaweiLowDelay=" + huaweiLowDelay +
                    ", bufferQueueMaxSize=" + bufferQueueMaxSize +
                    ", webRenderMethod=" + webRenderMethod +
                    '}';
        }
    }

    /**
     * Three ints read from min_decode_frame_num, min_decode_60fps_num and test_cached_seconds. A
     * Java name cannot start with a digit, so the 60fps part sits inside minDecode60fpsNum, while
     * the annotation keeps the JSON key unchanged.
     */
    public static class DeviceH265 {

        @SerializedName("min_decode_frame_num")
        public int minDecodeFrameNum;

        @SerializedName("min_decode_60fps_num")
        public int minDecode60fpsNum;

        @SerializedName("test_cached_seconds")
        public int testCachedSeconds;

        public int getMinDecode60fpsNum() {
            return minDecode60fpsNum;
        }

        public int getMinDecodeFrameNum() {
            return minDecodeFrameNum;
        }

        public int getTestCachedSeconds() {
            return testCachedSeconds;
        }

        public void setMinDecode60fpsNum(int minDecode60fpsNum) {
            this.minDecode60fpsNum = minDecode60fpsNum;
        }

        public void setMinDecodeFrameNum(int minDecodeFrameNum) {
            this.minDecodeFrameNum = minDecodeFrameNum;
        }

        public void setTestCachedSeconds(int testCachedSeconds) {
            this.testCachedSeconds = testCachedSeconds;
        }

        @Override
        public String toString() {
            return "DeviceH265{" +
                    "minDecodeFrameNum=" + minDecodeFrameNum +
                    ", minDecode60fpsNum=" + minDecode60fpsNum +
                    ", testCachedSeconds=" + testCachedSeconds +
                    '}';
        }
    }

    /**
     * Five ints with no bounds, each 0 when its key is missing.
     */
    public static class Bandwidth {

        @SerializedName("ping_time_out")
        public int pingTimeOut;

        /**
         * The JSON key is spelled ping_cout, and the field and its getter and setter follow that
         * spelling; only the annotation string decides which key is read.
         */
        @SerializedName("ping_cout")
        public int pingCout;

        @SerializedName("switch_bandwidth_interval")
        public int switchBandwidthInterval;

        @SerializedName("bandwidth_read_timeout")
        public int bandwidthReadTimeout;

        @SerializedName("bandwidth_max_data")
        public int bandwidthMaxData;

        public int getBandwidthMaxData() {
            return bandwidthMaxData;
        }

        public int getBandwidthReadTimeout() {
            return bandwidthReadTimeout;
        }

        public int getPingCout() {
            return pingCout;
        }

        public int getPingTimeOut() {
            return pingTimeOut;
        }

        public int getSwitchBandwidthInterval() {
            return switchBandwidthInterval;
        }

        public void setBandwidthMaxData(int bandwidthMaxData) {
            this.bandwidthMaxData = bandwidthMaxData;
        }

        public void setBandwidthReadTimeout(int bandwidthReadTimeout) {
            this.bandwidthReadTimeout = bandwidthReadTimeout;
        }

        public void setPingCout(int pingCout) {
            this.pingCout = pingCout;
        }

        public void setPingTimeOut(int pingTimeOut) {
            this.pingTimeOut = pingTimeOut;
        }

        public void setSwitchBandwidthInterval(int switchBandwidthInterval) {
            this.switchBandwidthInterval = switchBandwidthInterval;
        }

        /**
         * Fields print in declaration order, for example Bandwidth{pingTimeOut=1000, pingCout=3,
         * switchBandwidthInterval=0, bandwidthReadTimeout=0, bandwidthMaxData=0}.
         */
        @Override
        public String toString() {
            return "Bandwidth{" +
                    "pingTimeOut=" + pingTimeOut +
                    ", pingCout=" + pingCout +
                    ", switchBandwidthInterval=" + switchBandwidthInterval +
                    ", bandwidthReadTimeout=" + bandwidthReadTimeout +
                    ", bandwidthMaxData=" + bandwidthMaxData +
                    '}';
        }
    }

    /**
     * Five strings, each null when its key is absent. The class pairs a main and a backup value
     * for ping and for bandwidth but does not itself choose between them.
     */
    public static class HostUrl {
        @SerializedName("report_domain")
        public String reportDomain;

        @SerializedName("ping_url")
        public String pingUrl;

        @SerializedName("ping_backup_url")
        public String pingBackupUrl;

        @SerializedName("bandwidth_url")
        public String bandwidthUrl;

        @SerializedName("bandwidth_backup_url")
        public String bandwidthBackupUrl;


        public String getBandwidthBackupUrl() {
            return bandwidthBackupUrl;
        }

        public String getBandwidthUrl() {
            return bandwidthUrl;
        }

        public String getPingBackupUrl() {
            return pingBackupUrl;
        }

        public String getPingUrl() {
            return pingUrl;
        }

        public String getReportDomain() {
            return reportDomain;
        }

        public void setBandwidthBackupUrl(String bandwidthBackupUrl) {
            this.bandwidthBackupUrl = bandwidthBackupUrl;
        }

        public void setBandwidthUrl(String bandwidthUrl) {
            this.bandwidthUrl = bandwidthUrl;
        }

        public void setPingBackupUrl(String pingBackupUrl) {
            this.pingBackupUrl = pingBackupUrl;
        }

        public void setPingUrl(String pingUrl) {
            this.pingUrl = pingUrl;
        }

        public void setReportDomain(String reportDomain) {
            this.reportDomain = reportDomain;
        }

        @Override
        public String toString() {
            // Every string is wrapped in single quotes, so a missing URL shows as pingUrl='null',
            // and an empty one shows as pingUrl=''.
            return "HostUrl{" +
                    "reportDomain='" + reportDomain + '\'' +
                    ", pingUrl='" + pingUrl + '\'' +
                    ", pingBackupUrl='" + pingBackupUrl + '\'' +
                    ", bandwidthUrl='" + bandwidthUrl + '\'' +
                    ", bandwidthBackupUrl='" + bandwidthBackupUrl + '\'' +
                    '}';
        }
    }

    /**
     * One string and one flag, read from crash_init_domain and crash_report_enable. When the keys
     * are absent the domain stays null and the flag stays false.
     */
    public static class CrashConfig {
        @SerializedName("crash_init_domain")
        public String crashInitDomain;

        @SerializedName("crash_report_enable")
        public boolean crashReportEnable;

        public String getCrashInitDomain() {
            return crashInitDomain;
        }

        public boolean isCrashReportEnable() {
            return crashReportEnable;
        }

        public void setCrashInitDomain(String crashInitDomain) {
            this.crashInitDomain = crashInitDomain;
        }

        public void setCrashReportEnable(boolean crashReportEnable) {
            this.crashReportEnable = crashReportEnable;
        }

        @Override
        public String toString() {
            return "CrashConfig{" +
                    "crashInitDomain='" + crashInitDomain + '\'' +
                    ", crashReportEnable=" + crashReportEnable +
                    '}';
        }
    }

    /**
     * Unlike the other sections, this one binds the camel-case key autoUpdate, so input that sends
     * auto_update would leave the flag false.
     */
    public static class ContainerConfig {
        @SerializedName("autoUpdate")
        public boolean autoUpdate;

        public boolean isAutoUpdate() {
            return autoUpdate;
        }

        public void setAutoUpdate(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
        }

        @Override
        public String toString() {
            return "ContainerConfig{" +
                    "autoUpdate=" + autoUpdate +
                    '}';
        }
    }
}
