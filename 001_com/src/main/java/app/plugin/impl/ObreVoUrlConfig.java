/*
 * Holds the two report endpoints, which start from hosts read from system properties with fixed
 * fallbacks, and lets a caller move both onto a new domain at once.
 */
package app.plugin.impl;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import app.plugin.api.ServiceMarker;
import app.util.text.TextLogUtils;

public class ObreVoUrlConfig implements ServiceMarker {
    public String reportUrl = System.getProperty("url.collect.example", "http://collect.example") + "/collect/mb/sdk";
    public String producerReportUrl = System.getProperty("url.producer-collect.example", "https://producer-collect.example") + "/collect/mb/producer";
    public final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("ObreVoUrl");

    /**
     * Each URL is a host plus a fixed path; this swaps the host part by joining the new domain
     * with the same paths through TextLogUtils.concat, logging the domain only when important
     * logging is on.
     */
    public void updateDomain(String urlDomain) {
        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
            WLLog.i(logTag, "updateReportUrlDomain,urlDomain=" + urlDomain);
        }
        reportUrl = TextLogUtils.concat(urlDomain, "/collect/mb/sdk");
        producerReportUrl = TextLogUtils.concat(urlDomain, "/collect/mb/producer");
        String crashProducerReportUrl = urlDomain + "/collect/mb/crash_producer";
    }

}
