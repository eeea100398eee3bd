/*
 * Holds webViewConfig as one raw string; any structure inside it is parsed, if at all, by the
 * caller and not here.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: InitConfig2. */
public class InitConfig2 {
    @Expose private String webViewConfig;

    public String getWebViewConfig() { return webViewConfig; }
    public void setWebViewConfig(String webViewConfig) { this.webViewConfig = webViewConfig; }
}
