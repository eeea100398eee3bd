/*
 * Provides an abstract WorkManager worker that posts one report and turns the outcome into a
 * WorkManager result. doWorkImpl reads the URL, the sign input, the compressed message and the
 * extra info from the input Data. It then decompresses the message, signs the request, sends a
 * POST through the shared OkHttp client and returns success, retry or failure. doWork is not
 * implemented here, so each concrete subclass must supply it.
 */
package app.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.text.TextLogUtils;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.WLHttpBase;
import com.obrevo.utils.WLCGCompressUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class ReportWorker extends Worker {
    /** 上报地址 **/
    public static final String KEY_REPORT_URL = "report_url";
    /** 加密签名 **/
    public static final String KEY_SIGN_PARAM = "report_sign";
    /** 上报信息 **/
    public static final String KEY_REPORT_MESSAGE = "report_message";
    /** 附加信息 **/
    public static final String KEY_EXTRA_INFO     = "extra_info";

    /**
     * The constructor replaces this with a tag built from the runtime subclass name, so log lines
     * name the concrete worker.
     */
    public String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("Worker");

    public ReportWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG(getClass().getSimpleName());
    }

    /**
     * Builds a log prefix from the request's tags and the work id. The tag equal to this class's
     * fully qualified name, which WorkManager adds itself, is dropped. For example, tags
     * {"upload", "app.x.MyWorker"} on MyWorker give "[[upload]--<id>] ".
     */
    private String getWorkerInfo() {
        Set<String> tags = getTags();

        // With no tag set, the prefix is just the id in brackets.
        if (tags == null) {
            return TextLogUtils.builderOf("[").append(getId()).append("] ").toString();
        }

        Set<String> splitSet = new HashSet<>();
        for (String tag : tags ) {
            if(!TextUtils.equals(tag,this.getClass().getName())){
                splitSet.add(tag);
            }
        }

        return "[" + splitSet + "--" + getId() + "] ";
    }

    public Result doWorkImpl() {
        String talog = getWorkerInfo();

        WLLog.d(TAG, talog + "doWorkImpl -------- start");

        Data inputData = getInputData();

        // Missing input ends the work with failure, so WorkManager will not run it again.
        if (inputData == null) {
            WLLog.w(TAG, "inputData is null");
            return Result.failure();
        }

        try {
            String reportUrl = inputData.getString(KEY_REPORT_URL);
            String signParam = inputData.getString(KEY_SIGN_PARAM);
            // The header signature is computed from the separate sign parameter, not from the
            // request body.
            String sign = WLCGSignUtils.signRequest(signParam);

            String json = inputData.getString(KEY_REPORT_MESSAGE);
            // The stored message is compressed, so it must be expanded before it becomes the body.
            // Any exception in this outer block ends in failure, not retry.
            json = WLCGCompressUtils.unCompressString(json);

            String extraInfo = inputData.getString(KEY_EXTRA_INFO);
            WLLog.d(TAG, talog + "extraInfo=" + extraInfo + "----");

            String contentType = "application/json; charset=utf-8";
            // The body is sent as JSON in UTF-8.
            final RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), json);
            final Request.Builder builder = new Request.Builder().url(reportUrl).post(requestBody).addHeader("sign", sign);
            Request request = builder.build();
            // execute blocks until the reply arrives, so this must run off the main thread, as
            // Worker code does.
            final Call call = HttpRequestFactory.INSTANCE.getWorkManagerHttpRequest().getOkHttpClient().newCall(request);
            try {
                Response response = call.execute();
                // Any non-null response returns success, whatever its HTTP status. The
                // isResponseSuccess result is not used to choose the outcome.
                if (response != null) {
                    String result = response.body().string();
                    WLLog.d(TAG, talog + "response=" + result);
                    WLHttpBase httpBase = WLCGGsonUtils.parseObject(result, WLHttpBase.class);
                    httpBase.isResponseSuccess();

                    WLLog.d(TAG, talog + "doWorkImpl ---- success");
                    return Result.success();
                } else {
                    //返回无信息
                    return Result.retry();
                }
            } catch (IOException ie) {
                //请求发生异常
                WLLog.e(TAG,talog + "request has expetion",ie);

                // Network I/O errors are treated as transient, so WorkManager runs the work again
                // under its backoff policy.
                WLLog.d(TAG, talog + "doWorkImpl ---- retry");
                return Result.retry();
            }

        } catch (Exception e) {
            e.getLocalizedMessage();

            // Any other exception, such as a null URL rejected by Request.Builder, is logged with
            // its stack trace and ends the work as failure.
            TextLogUtils.logStackTrace(e, new StringBuilder().append(talog).append("has expetion"), TAG);

            WLLog.d(TAG, talog + "doWorkImpl ---- failure");
            return Result.failure();
        }
    }
}
