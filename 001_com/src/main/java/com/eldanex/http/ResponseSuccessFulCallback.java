/*
 * Turns raw OkHttp call results into two abstract hooks: onCallbackSuccess gets the body text and
 * onFail gets a code and message, and both are handed to HttpUtils.runOnMainThread. onResponse
 * sends a non-2xx status, an unreadable body or an empty body into onFailure, so subclasses see
 * every failure through onFail. The constructor also records the generic type argument of the
 * subclass's superclass, which getClassType returns.
 */
package com.eldanex.http;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import sdk.common.http.HttpUtils;

public abstract class ResponseSuccessFulCallback implements HttpCallBack {

    public static final String TAG = HttpUtils.buildLogTAG("Callback");

    public Type classType;

    /**
     * classType is set only when the runtime class's direct superclass is parameterized. For
     * example, a subclass of some generic Base<User> that itself extends this class gets User,
     * while a direct subclass of this non-generic class leaves it null.
     */
    public ResponseSuccessFulCallback(){
        try {
            Type type = getClass().getGenericSuperclass();
            if(type != null && type instanceof ParameterizedType){
                ParameterizedType parameterizedType = (ParameterizedType) type;
                classType = parameterizedType.getActualTypeArguments()[0];
            }
        }catch (RuntimeException e){
            e.printStackTrace();
            Log.e("HttpCallBackImpl",e.getLocalizedMessage());
        }
    }

    public Type getClassType(){
        return classType;
    }

    @Override
    public void onFailure(final Call call, final int code, final String msg) {
        // Reading the URL is guarded so that a failure there is only printed and the log shows
        // url=null instead of aborting the failure report.
        String urlString = null;
        try {
            urlString = call.request().url().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG,"onFailure,url="+urlString+",code="+code+",msg="+msg);
        HttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onFail(code,msg);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) {
        boolean successful = response.isSuccessful();
        if (successful) {
            String result = null;
            try {
                // string() reads the whole body into memory and consumes it. A read exception
                // leaves result null, which is then reported the same way as an empty body.
                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean endft = TextUtils.isEmpty(result)?true:false;

            if(endft){
                // -1101 is the code for both an empty body and a failed read, outside the range of
                // HTTP status codes.
                onFailure(call,-1101,"result string is null");
                return;
            }

            final String finalResult = result;

            HttpUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onCallbackSuccess(call, finalResult);
                }
            });
        } else {
            // The unread body is closed here because only the status code is passed on; for
            // example, a 404 reaches onFail as code 404.
            response.close();
            onFailure(call,response.code(),"response no successFul");
        }

    }

    public abstract void onCallbackSuccess(Call call, String reponse);

    public abstract void onFail(int code,String msg);
}
