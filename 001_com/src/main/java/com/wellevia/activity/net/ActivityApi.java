/*
 * Retrofit interface for the activity server. Each call takes a full URL, with query parameters
 * for GET or form fields for POST, and returns the raw JSON object.
 */
package com.wellevia.activity.net;

import com.google.gson.JsonObject;
import com.one.networksdk.annotations.Timeout;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The activity server's API. Every answer is {"code": 0 for success, "msg": ..., "data": ...}. */
@Timeout({10000, 10000, 10000})
public interface ActivityApi {
    // @Url takes the whole address per call, so callers pass the complete path each time.
    @GET
    Call<JsonObject> get(@Url String url, @QueryMap Map<String, String> query);

    @FormUrlEncoded
    @POST
    Call<JsonObject> post(@Url String url, @FieldMap Map<String, String> fields);
}
