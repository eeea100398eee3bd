/*
 * Report sink that only holds a plugin log tag built for HTTP logging.
 */
package app.plugin.impl;

import com.obrevo.utils.WLCGTAGUtils;

import app.plugin.api.ReportSink;

public class HttpTagHolder implements ReportSink {
    public final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("HttpImpl");
}
