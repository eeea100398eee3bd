/*
 * Handles the HTTP reply to a plugin update-action report by only logging under the owning
 * ReportUpdateAction's tag: failures with code and message at error level, success at info level.
 * The response body is not read.
 */
package app.plugin.impl;

import android.util.Log;

import com.obrevo.http.HttpCallBackImpl;
import com.obrevo.http.WLHttpBase;
import com.obrevo.utils.log.WLLog;

public class ReportUpdateActionCallback extends HttpCallBackImpl<WLHttpBase<Object>> {
    public final ReportUpdateAction action;

    public ReportUpdateActionCallback(ReportUpdateAction action) {
        this.action = action;
    }

    @Override
    public void onFail(int code, String msg) {
        WLLog.e(action.logTag, "reportPluginUpdateAction fail,code:" + code + ",msg:" + msg);
    }

    @Override
    public void onSuccess(WLHttpBase<Object> result) {
        Log.i(action.logTag, "reportPluginUpdateAction success");
    }
}
