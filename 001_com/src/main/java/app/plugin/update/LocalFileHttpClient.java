/*
 * Serves plugin update content from the device instead of the network. loadUrl answers the marker
 * URL with the marker's own bytes, rejects network URLs through onFailure, and treats any other
 * URL as a local file path whose stream and length go to onResponse. Each branch reports to the
 * callback once, on the calling thread.
 */
package app.plugin.update;

import android.text.TextUtils;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.Map;

import aplugin.core.http.HttpClient;
import aplugin.core.http.HttpResponse;

/**
 * 默认的传入依据URL下载文件更新插件，在利用本地更新时重载此类，实现为读取本地文件路劲的文件作为插件内容返回
 * 因为本地更新jar时没有网络请求，直接返回本地文件输入流来兼容实现
 */
public class LocalFileHttpClient implements HttpClient {

    @Override
    public void loadUrl(String url, Map<String, String> header, HttpCallback callback) {
        WLLog.i(WLCGTAGUtils.INSTANCE.buildPluginLogTAG("LocalFileHttpClient"),"load url:"+url);
        // The marker is the URL that UpdateInfoProvider.getUpdateInfo returns. The response body
        // is just the marker text, so its size is the character count, which equals the UTF-8 byte
        // count for this ASCII string.
        if (TextUtils.equals(url, "mihoyo_update_by_localfile")) {
            int byteSize = url.length();
            byte[] byteArray;
            try {
                byteArray = url.getBytes(Charset.forName("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                // If encoding fails, the response is an empty stream with size 0, so the stream
                // and the size still agree.
                byteSize = 0;
                byteArray = new byte[0];
            }


            callback.onResponse(new HttpResponse(new ByteArrayInputStream(byteArray), byteSize));
        } else if (WLCGCommonUtils.isNetUrl(url)) {
            WLLog.e(WLCGTAGUtils.INSTANCE.buildPluginLogTAG("LocalFileHttpClient"),"localfile update not support remote url!");
            callback.onFailure(new IllegalStateException("localfile update not support remote url!"));
        }else{
            File file = new File(url);
            try {
                callback.onResponse(new HttpResponse(new FileInputStream(file), (int) file.length()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onFailure(e);
            }
        }


    }
}
