/*
 * Outcome of a plugin check or update, passed to UpdateErrorListener.onSuccess or onError. In the
 * shown callers, resultCode is 1 for success and -1 for failure, with errorCode naming the failing
 * step.
 */
package aplugin.core.install;

public class UpdateResult
{
    public int resultCode;

    public String pluginName;

    /**
     * These default to "" so readers get non-null strings; only the success path in
     * UpdateDownloadCallback fills them.
     */
    public String oldVersionName = "";
    public String newVersionName = "";

    public String oldVersionCode = "";
    public String newVersionCode = "";

    public String detail = "";

    public int errorCode = 0; // 失败时才有效
    public Exception exception = null;

    public boolean updated = false;

    public UpdateResult(String pluginName, int resultCode)
    {
        this.pluginName = pluginName;
        this.resultCode = resultCode;
    }

    public UpdateResult(String pluginName, int resultCode, int errorCode)
    {
        this.pluginName = pluginName;
        this.resultCode = resultCode;
    }

    public UpdateResult(String pluginName, int resultCode, int errorCode, Exception exception)
    {
        this.pluginName = pluginName;
        this.resultCode = resultCode;
        this.errorCode = errorCode;
        this.exception = exception;
    }
}
