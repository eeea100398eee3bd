/*
 * Converts plugin metadata to and from a JSON string. toJson writes only non-empty strings but
 * always writes size and the five flags. fromJson fills any missing key with a default, so a round
 * trip turns null strings into "" and a null version into "0".
 */
package aplugin.core.install;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class PluginInfo
{
    public String name;

    public String md5;

    public long size;

    public String url;

    public String path;

    public String file;

    public String application;

    public String version;

    public boolean optStartUp;

    public boolean bundle;

    public boolean isThird;

    public boolean dynamicProxyEnable;

    public boolean mergeResource;

    public String toJson()
    {
        JSONObject jobj = new JSONObject();
        try
        {
            // TextUtils.isEmpty is true for both null and "", so either one leaves the key out.
            if (!TextUtils.isEmpty(name))
            {
                jobj.put("name", name);
            }

            if (!TextUtils.isEmpty(md5))
            {
                jobj.put("md5", md5);
            }

            // size is written even when it is 0.
            jobj.put("size", size);

            if (!TextUtils.isEmpty(url))
            {
                jobj.put("url", url);
            }

            if (!TextUtils.isEmpty(path))
            {
                jobj.put("path", path);
            }

            if (!TextUtils.isEmpty(file))
            {
                jobj.put("file", file);
            }

            if (!TextUtils.isEmpty(application))
            {
                jobj.put("application", application);
            }

            if (!TextUtils.isEmpty(version))
            {
                jobj.put("version", version);
            }

            jobj.put("optStartUp", this.optStartUp);
            jobj.put("bundle", this.bundle);
            jobj.put("isThird", this.isThird);
            jobj.put("dynamicProxyEnable", this.dynamicProxyEnable);
            jobj.put("mergeResource", this.mergeResource);
        }
        catch (Exception e)
        {
            // On a put failure, the keys written so far are still returned below.
            Log.e("APlugin", "to json string error: ", e);
        }
        return jobj.toString();
    }

    /**
     * Missing keys get defaults: {"name":"a","size":5} yields name "a", size 5, version "0", the
     * other strings "" and all flags false.
     */
    public static PluginInfo fromJson(String jstring)
    {
        // 如果为空则返回null
        if (jstring == null || "".equals(jstring))
        {
            // Empty input is not parsed, and the caller gets null, the same as for malformed JSON.
            return null;
        }

        JSONObject jobj = null;
        try
        {
            jobj = new JSONObject(jstring);
            PluginInfo info = new PluginInfo();
            info.name = jobj.optString("name", "");
            info.md5 = jobj.optString("md5", "");
            info.size = jobj.optLong("size", 0);
            info.url = jobj.optString("url", "");
            info.path = jobj.optString("path", "");
            info.file = jobj.optString("file", "");
            info.application = jobj.optString("application", "");
            // version defaults to "0" rather than "" when it is absent.
            info.version = jobj.optString("version", "0");
            info.optStartUp = jobj.optBoolean("optStartUp", false);
            info.bundle = jobj.optBoolean("bundle", false);
            info.isThird = jobj.optBoolean("isThird", false);
            info.dynamicProxyEnable = jobj.optBoolean("dynamicProxyEnable", false);
            info.mergeResource = jobj.optBoolean("mergeResource", false);
            return info;
        }
        catch (Exception e)
        {
            // 解析异常，则没办法处理
            Log.e("APlugin", "init plugin info error: ", e);
        }
        // Reached only after an exception above, such as one from malformed JSON.
        return null;
    }
}
