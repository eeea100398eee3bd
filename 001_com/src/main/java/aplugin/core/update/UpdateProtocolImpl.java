/*
 * Builds the request for a plugin update check and parses the server's JSON reply into an
 * UpdateInfo2. getUpdateInfo assembles the endpoint URL and query parameters from the plugin, the
 * device and the host app, merged with the overrides held in PluginUpdater. getPluginInfo reads
 * the reply's success flag, error text and code, plus an optional upgrade object; any JSON error
 * turns the result into a failure carrying the parser's message.
 */
package aplugin.core.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePlugin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新协议实现
 */
public final class UpdateProtocolImpl implements UpdateInfoProvider {

  @Override
  public CheckUpdateInfo getUpdateInfo(Context context, AgilePlugin camp) {
    if (context == null)
      return null;
    // A URL set on PluginUpdater wins; otherwise the base comes from a system property with a
    // built-in default, and a fixed path is appended.
    String url = PluginUpdater.updateUrl;
    if (url == null) {
      url = System.getProperty("url.upgrade.example", "https://upgrade.example") + "/update/resource";
    }
    CheckUpdateInfo ui = new CheckUpdateInfo();
    ui.url = url;

    ui.params = new HashMap<String, String>();
    ui.params.put("code", camp.getPluginName());
    ui.params.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
    ui.params.put("version", camp.getVersionCode());
    ui.params.put("versionName", camp.getVersionName());
    ui.params.put("appPackageName", context.getPackageName());
    ui.params.put("modelName", Build.MODEL);
    // Extra parameters are merged after the standard ones, so a key they share, such as version,
    // takes the override's value; when there are none, PluginUpdater.reset() is called instead.
    if (PluginUpdater.updateParams == null || PluginUpdater.updateParams.isEmpty()) {
      PluginUpdater.reset();
    } else {
      ui.params.putAll(PluginUpdater.updateParams);
    }
    // Put last so that no override can change the reply format that getPluginInfo expects.
    ui.params.put("format", "json");
    return ui;
  }

  @Override
  public UpdateInfo2 getPluginInfo(String json) {
    UpdateInfo2 rt = new UpdateInfo2();
    try {
      UpdateInfo2.DownloadInfo info;
      JSONObject obj = new JSONObject(json);
      // The success flag is stored in forceUpdate; a missing key reads as false, and then the
      // error text and numeric code are kept in versionName and versionCode.
      rt.forceUpdate = obj.optBoolean("success");
      if (!rt.forceUpdate) {
        // 请求网络更新检查失败
        rt.versionName = obj.optString("error");
        rt.versionCode = obj.optInt("code");
      }
      // A missing upgrade key gives an empty string and skips the block; a value that is present
      // but not an object makes getJSONObject throw and lands in the catch.
      if (!TextUtils.isEmpty(obj.optString("upgrade"))) {
        JSONObject upgrade = obj.getJSONObject("upgrade");
        info = new UpdateInfo2.DownloadInfo();
        info.priority = upgrade.optInt("upgradeType");  // 升级类型 0 正常升级(默认) 1 回退到上一版本  2 回退到内置版本
        info.size = upgrade.optLong("version");
        // downloadMd5 is required: getString throws when it is absent, which fails the whole
        // parse.
        info.md5 = upgrade.getString("downloadMd5").toLowerCase();
        info.url = upgrade.optString("downloadUrl");
        info.timeoutSeconds = upgrade.optInt("size");
        info.application = upgrade.optString("releaseNote");
        upgrade.optInt("timeStamp");
        upgrade.optString("versionName");
        info.type = upgrade.optString("extend");
        if (!TextUtils.isEmpty(info.type)) {
          // The extend field is itself a JSON string; if it cannot be parsed the catch runs and
          // rt.info stays unset because the assignment below is never reached.
          obj = new JSONObject(info.type);
          info.resumable = obj.optBoolean("forceUpdate", false);
        }
        rt.info = info;
      }
    } catch (JSONException e) {
      // Parse errors are logged and rt is marked as failed, with the parse error as its error text.
      e.printStackTrace();
      rt.forceUpdate = false;
      rt.versionName = e.getMessage();
    }
    return rt;
  }
}
