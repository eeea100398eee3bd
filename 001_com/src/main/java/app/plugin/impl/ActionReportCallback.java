/*
 * Logs whether a plugin action report request succeeded or failed, using the log tag of the
 * HttpTagHolder it was built with. Neither outcome does anything beyond writing one log line.
 */
package app.plugin.impl;

import com.obrevo.http.HttpCallBackImpl;
import com.obrevo.http.WLHttpBase;
import com.obrevo.utils.log.WLLog;

public class ActionReportCallback extends HttpCallBackImpl<WLHttpBase<Object>> {

    public final HttpTagHolder task;

    public ActionReportCallback(HttpTagHolder httpRequest) {
        task = httpRequest;
    }

    @Override
    public void onSuccess(WLHttpBase<Object> result) {
        WLLog.i(task.logTag, "sendPluginAction2Server success");
    }

    @Override
    public void onFail(int code, String message) {
        WLLog.w(task.logTag, "sendPluginAction2Server fail,code:" + code + ",msg:" + message);
    }


}
