/*
 * Turns the body of an update-check response into one outcome for a plugin. onResponse reads the
 * stream into text and hands it to PluginUpdater.infoProvider. It then reports the plugin as
 * current, rolls it back, starts a download through PluginUpdater.downloadPlugin, or reports an
 * error; onFailure reports transport errors. Results reported here go through the callback cast to
 * UpdateErrorListener, so a non-null callback must implement that interface or the cast throws.
 */
package aplugin.core.update;

import android.content.Context;
import android.util.Log;

import app.download.UpdateErrorListener;
import aplugin.core.install.UpdateResult;
import app.util.text.TextLogUtils;

import com.calbetra.agileplugin.AgilePlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import aplugin.core.http.HttpClient;
import aplugin.core.http.HttpResponse;

public final class UpdateResponseHandler implements HttpClient.HttpCallback {
  public final String tag;
  public final Context context;
  public final UpdateCallback callback;
  public final AgilePlugin plugin;

  public UpdateResponseHandler(UpdateCallback cb, AgilePlugin plugin, String tag, Context context) {
    this.callback = cb;
    this.plugin = plugin;
    this.tag = tag;
    this.context = context;
  }

  @Override
  public void onResponse(HttpResponse response) {
    StringBuilder builder = new StringBuilder();
    String line;
    BufferedReader reader = null;
    try {
      // A null stream makes the reader constructor throw, which the catch below reports with code
      // 100.
      reader = new BufferedReader(new InputStreamReader(response.stream));
      while ((line = reader.readLine()) != null) {
        // Each line is re-terminated with a newline, so the text handed to the parser ends with a
        // newline whatever the original line endings were.
        builder.append(line).append("\n");
      }
      reader.close();
      if (response.stream != null) {
        try {
          response.stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      // Closes the reader when it was created, which also closes the wrapped stream, and otherwise
      // closes the raw stream directly.
      try {
        if (reader != null) {
          reader.close();
        } else if (response.stream != null) {
          response.stream.close();
        }
      } catch (IOException closeError) {
        closeError.printStackTrace();
      }
      if (callback != null)
        ((UpdateErrorListener) callback).onError(new UpdateResult(plugin.getPluginName(), -1, 100, e));
      return;
    }
    Log.d(tag, TextLogUtils.builderOf("update result: ").append(builder.toString()).toString());
    UpdateInfo2 ui = PluginUpdater.infoProvider.getPluginInfo(builder.toString());

    String errorMsg;
    int errorCode;
    // forceUpdate carries the server's success flag; no upgrade object means the plugin is already
    // current, which is reported as success with code 0.
    if (ui.forceUpdate) {
      if (ui.info == null) {
        Log.e(tag, "the plugin is latest version.");
        if (callback != null)
          ((UpdateErrorListener) callback).onSuccess(new UpdateResult(plugin.getPluginName(), 0));
        return;
      }
      // priority holds upgradeType: 1 reverts to the previous version and reports result 2, 2
      // resets to the base version and reports result 3, and any other value is handled as a
      // normal upgrade.
      if (ui.info.priority == 1) {
        Log.e(tag, "rollback plugin version to the previous version.");
        plugin.revertVersion();
        if (callback != null)
          ((UpdateErrorListener) callback).onSuccess(new UpdateResult(plugin.getPluginName(), 2, ui.info.priority));
        return;
      }
      if (ui.info.priority == 2) {
        Log.e(tag, "rollback plugin version to the base version.");
        plugin.resetVersion();
        if (callback != null)
          ((UpdateErrorListener) callback).onSuccess(new UpdateResult(plugin.getPluginName(), 3, ui.info.priority));
        return;
      }
      Log.e(tag, TextLogUtils.builderOf("update plugin version to ")
        .append(ui.info.size).append(", current version is ").append(plugin.getVersionCode()).toString());
      // size holds the offered version number and is compared with the current version code, which
      // must be a decimal string or parseLong throws out of onResponse. For example, offered 12
      // with current "10" starts a download, while offered 12 with current "12" gives error 101.
      if (ui.info.size > Long.parseLong(plugin.getVersionCode())) {
        PluginUpdater.downloadPlugin(context, ui.info, plugin, callback);
        return;
      } else {
        errorCode = 101;
        errorMsg = plugin.getPluginName() + " update version error: update version = " +
          ui.info.size + ", currVersion = " + plugin.getVersionCode();
      }
    } else {
      // For a failed check, the server's code and error text, or the JSON parser's message, become
      // the reported error.
      errorCode = ui.versionCode;
      errorMsg = plugin.getPluginName() + " check update failed, error: " + ui.versionName;
    }
    if (callback != null)
      ((UpdateErrorListener) callback).onError(new UpdateResult(plugin.getPluginName(), -1, errorCode, new RuntimeException(errorMsg)));
  }

  @Override
  public void onFailure(Exception e) {
    // Transport failures never reach the parser and are reported with code 102.
    if (callback != null)
      ((UpdateErrorListener) callback).onError(new UpdateResult(plugin.getPluginName(), -1, 102, e));
  }
}
