/*
 * Plugin listener holding an action id and the log tag ReportUpdateActionCallback logs under.
 */
package app.plugin.impl;

import com.obrevo.utils.WLCGTAGUtils;

import app.plugin.api.PluginListener;

public class ReportUpdateAction implements PluginListener {

    public String actionId;
    public final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RepUpdateAction");

}
