/*
 * Declares the Retrofit endpoints the client calls; each returns a Call that does nothing until it
 * is executed or enqueued. Every method takes the full request address through @Url, so no fixed
 * paths live here. GET methods send their map as query parameters, and the form-encoded POSTs send
 * theirs as form fields. Most responses are wrapped in ResponseCommon with a typed payload, and a
 * Void payload means only the envelope carries information.
 */
package com.brimemex.zennorio.client_core.net;

import com.one.networksdk.annotations.CallTimeout;
import com.one.networksdk.annotations.DNSTimeout;
import com.one.networksdk.annotations.PreferIpv4;
import com.one.networksdk.annotations.Timeout;
import com.brimemex.zennorio.client_core.bean.ConsumeBillingInfo;
import com.brimemex.zennorio.client_core.bean.EarnBillingInfo;
import com.brimemex.zennorio.client_core.bean.GiveDurationResult;
import com.brimemex.zennorio.client_core.bean.InitConfig;
import com.brimemex.zennorio.client_core.bean.NodeItem;
import com.brimemex.zennorio.client_core.bean.OrderInfo;
import com.brimemex.zennorio.client_core.bean.PayTypeInfo;
import com.brimemex.zennorio.client_core.bean.ProductInfo;
import com.brimemex.zennorio.client_core.bean.ResponseCommon;
import com.brimemex.zennorio.client_core.bean.StartGameInfo;
import com.brimemex.zennorio.client_core.bean.UntreatedCountInfo;
import com.brimemex.zennorio.client_core.bean.UpdateInfo;
import com.brimemex.zennorio.client_core.bean.UserInfo;
import com.brimemex.zennorio.common.Keep;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * The timeouts and the IPv4 preference are declared once here for every method of the interface
 * rather than per call; the numbers are passed to the networksdk annotations as they stand.
 */
@CallTimeout(50000)
@DNSTimeout(10000)
@PreferIpv4(true)
@Timeout({20000,20000,20000})
@Keep
public interface ApiService {

    // The only method whose result is not wrapped in ResponseCommon: the body maps straight to
    // UpdateInfo, and the call takes no parameters beyond the address.
    @GET
    Call<UpdateInfo> loadUpdateConfig(@Url String url);

    @GET
    Call<ResponseCommon<List<NodeItem>>> nodeList(@Url String url,
                                                  @QueryMap Map<String, String> queryMap);

    // Form-encoded POST: the map entries become fields of the request body instead of URL query
    // parameters.
    @FormUrlEncoded
    @POST
    Call<ResponseCommon<StartGameInfo>> start(@Url String url,
                                              @FieldMap Map<String, String> fieldMap);

    @GET
    Call<ResponseCommon<List<ProductInfo>>> productInfo(@Url String url,
                                   @QueryMap Map<String, String> queryMap);
    @GET
    Call<ResponseCommon<OrderInfo>> recharge(@Url String url,
                                              @QueryMap Map<String, String> queryMap);
    // Also a form POST, so its parameters travel in the body rather than in the URL.
    @FormUrlEncoded
    @POST
    Call<ResponseCommon<UserInfo>> getUserInfo(@Url String url,
                    @FieldMap Map<String, String> fieldMap);

    @GET
    Call<ResponseCommon<InitConfig>> initConfig(@Url String url, @QueryMap Map<String, String> queryMap);

    @GET
    Call<ResponseCommon<GiveDurationResult>> giveDurationList(@Url String url,
                                             @QueryMap Map<String, String> queryMap);
    // This is a POST without @FormUrlEncoded, so its parameters are sent in the query string and
    // there is no form body.
    @POST
    Call<ResponseCommon<Void>> receiveGiveDuration(@Url String url,
                                                   @QueryMap Map<String, String> queryMap);

    // ResponseCommon<Void>: the caller gets the envelope's status only, with no typed payload.
    @GET
    Call<ResponseCommon<Void>> orderQuery(@Url String url,
                                          @QueryMap Map<String, String> queryMap);

    @GET
    Call<ResponseCommon<List<PayTypeInfo>>> paymentOptionConfig(@Url String url,
                                                           @QueryMap Map<String, String> queryMap);

    @GET
    Call<ResponseCommon<ConsumeBillingInfo>> consumeBilling(@Url String url,
                                                            @QueryMap Map<String, String> queryMap);
    @GET
    Call<ResponseCommon<EarnBillingInfo>> earnBilling(@Url String url,
                                                      @QueryMap Map<String, String> queryMap);
    @GET
    Call<ResponseCommon<UntreatedCountInfo>> untreatedCount(@Url String url,
                                                            @QueryMap Map<String, String> queryMap);

    // Returns only the envelope, like orderQuery and receiveGiveDuration.
    @GET
    Call<ResponseCommon<Void>> quitQueue(@Url String url, @QueryMap Map<String, String> queryMap);

}
