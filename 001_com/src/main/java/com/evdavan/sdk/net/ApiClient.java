/*
 * Builds, signs and sends the SDK's HTTP requests, then turns each JSON reply into a typed
 * NetworkResponse2 or ApiResult. Each public method fills a map with its own fields and passes it
 * to a helper. The helper adds the account's userId and token, the app and device fields and an
 * MD5 sign, then hands the map to sendRequest or an upload call on the shared RequestSender. The
 * sign must be the last field added, because it covers only what the map already holds. Forum
 * calls use their own field set with a fixed-order signature, and the byte calls wrap raw image
 * data in a result code.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.CategoryList;
import com.evdavan.sdk.bean.CollectionPage;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.ForumAccount;
import com.evdavan.sdk.bean.Friend;
import com.evdavan.sdk.bean.InitConfig2;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.NotificationList;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.bean.OrderInfo2;
import com.evdavan.sdk.bean.PhoneCheckResult;
import com.evdavan.sdk.bean.QrLoginResult;
import com.evdavan.sdk.bean.RoleInfo;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SdkConfig;
import com.evdavan.sdk.bean.SubjectPage;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.bean.UserSettings;
import com.evdavan.sdk.bean.ForumUploadResult;
import com.evdavan.sdk.bean.ForumProfile;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.PhoneChangeResult;
import com.evdavan.sdk.bean.Comment;
import com.evdavan.sdk.device.DeviceInfo;
import com.evdavan.sdk.device.DeviceInfoProvider;
import com.evdavan.sdk.floatwindow.GameRoleHolder;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.AppVersionUtil;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.Md5Util;
import com.evdavan.sdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

    /**
     * Application-level context used for every device, package, preference and account lookup and
     * for building each HttpRequest.
     */
    protected Context context;
    /**
     * Single transport shared by all calls here: text requests, byte requests and both upload
     * paths go through it.
     */
    protected RequestSender requester;
    public ApiClient(Context context) {
        // A null context returns at once and leaves context and requester unset, so a client must
        // be built with a non-null context before any request method is used.
        if (context == null) {
            return;
        }
        // Keeping the application context rather than the one passed in lets the client be held
        // long-term without holding on to an activity.
        this.context = context.getApplicationContext();
        requester = new RequestSender(this.context);
    }

    /**
     * Only forwards the callback to the RequestSender; which results reach it is decided there.
     */
    public void setDownloadListener(ImageLoader.ResultCallback downloadListener) {
        requester.setResultCallback(downloadListener);
    }

    protected void addCommonParams(Map<String, String> params) {
        // Request time in whole seconds; it is one of the signed values, so every call produces a
        // new sign.
        params.put("t", Long.toString(System.currentTimeMillis() / 1000));
        // appId and channelId come from CorePlatform's service type and service level for this
        // context and are sent as decimal text.
        params.put("appId", Integer.toString(CorePlatform.getInstance().getServiceType(context)));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getServiceLevel(context)));
        // deviceId, package name and version code identify the installed app and device; all three
        // are covered by the sign with the rest.
        params.put("deviceId", DeviceUtil.getDeviceId(context));
        params.put("bid", context.getPackageName());
        params.put("versionCode", "" + DeviceUtil.getVersionCode(context));

        // Device fields are added only when the provider has a DeviceInfo; without one the request
        // is sent and signed with none of the seven device keys.
        DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(context).getDeviceInfo();
        if (deviceInfo != null) {
            // An empty model or system version falls back to the text unknown, and an empty device
            // name falls back to the chosen model, so a device with model X and no name sends
            // deviceName X.
            String deviceType = StringUtils.isEmpty(deviceInfo.getModel()) ? "unknown" : deviceInfo.getModel();
            String deviceSys = StringUtils.isEmpty(deviceInfo.getSystemVersion()) ? "unknown" : deviceInfo.getSystemVersion();
            String deviceName = StringUtils.isEmpty(deviceInfo.getDeviceName()) ? deviceType : deviceInfo.getDeviceName();
            params.put("deviceType", deviceType);
            // deviceModel carries the same value as deviceType.
            params.put("deviceModel", deviceType);
            params.put("deviceName", deviceName);
            params.put("deviceSys", deviceSys);
            // adm, imei and idfa are copied as returned, with no fallback for empty values.
            params.put("adm", deviceInfo.getAdm());
            params.put("imei", deviceInfo.getImei());
            params.put("idfa", deviceInfo.getIdfa());
        }

        // Fixed SDK version text; put replaces any sdkVersion a caller already placed in the map,
        // as happens in getSdkConfig.
        params.put("sdkVersion", "4.41.0");
        // Must stay the last put: buildSign covers only the entries present at this point, and the
        // sign key itself is not among them.
        params.put("sign", buildSign(params, true));
    }

    /**
     * Same flow as postStandard but with explicit timeouts; -1 for either leaves that timeout at
     * the HttpRequest default, which is what getSdkConfig passes.
     */
    protected <T> NetworkResponse2<T> postStandardWithRange(String url, Map<String, String> params, int connTimeout, int readTimeout,
                                                            boolean withSecret, TypeToken<NetworkResponse2<T>> type) {
        // Default result handed back when the body is empty or cannot be parsed, so the caller
        // receives an unfilled response object rather than an exception.
        NetworkResponse2<T> result = new NetworkResponse2<T>();
        // Common fields and sign are added to the caller's map in place, so the map passed in is
        // changed by this call.
        addCommonParams(params);
        String jsonStr = requestPlainWithRange(url, params, connTimeout, readTimeout, withSecret);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        // Any exception from parsing is logged under the tag Downloader and swallowed; result then
        // still holds the default object.
        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "sendStandardPostRequest " + e.getMessage());
        }
        return result;
    }

    /**
     * Shortcut that passes true for withSecret.
     */
    protected <T> NetworkResponse2<T> postStandard(String url, Map<String, String> params, TypeToken<NetworkResponse2<T>> type) {
        return postStandard(url, params, true, type);
    }

    /**
     * Plain path: only the common fields are added, no user fields, and the request goes out with
     * method code 0 through requestPlain. Callers that need a user put userId and token into the
     * map themselves, as getServerRoleInfo does.
     */
    protected <T> NetworkResponse2<T> postStandard(String url, Map<String, String> params, boolean withSecret,
                                                   TypeToken<NetworkResponse2<T>> type) {
        NetworkResponse2<T> result = new NetworkResponse2<T>();
        addCommonParams(params);
        String jsonStr = requestPlain(url, params, withSecret);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "sendStandardPostRequest " + e.getMessage());
        }
        return result;
    }

    /**
     * Defaults withSecret to false; bindThirdParty is the only caller of this form in the class.
     */
    protected <T> NetworkResponse2<T> postStandardWithAccount(String url, Account account, Map<String, String> params,
                                                              TypeToken<NetworkResponse2<T>> type) {
        return postStandardWithAccount(url, account, params, false, type);
    }

    /**
     * Main path for account calls. It adds the account's userId and token when account is not
     * null, then the common fields and sign, and sends with method code 1 through requestEncoded.
     * A null account sends the same request without user fields.
     */
    protected <T> NetworkResponse2<T> postStandardWithAccount(String url, Account account, Map<String, String> params,
                                                              boolean withSecret, TypeToken<NetworkResponse2<T>> type) {
        NetworkResponse2<T> result = new NetworkResponse2<T>();
        addUserParams(params, account);
        String jsonStr = requestEncoded(url, params, withSecret);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "sendStandardPostRequest " + e.getMessage());
        }
        return result;
    }


    /**
     * User fields go in before addCommonParams so that buildSign covers them; reversing the order
     * would leave userId and token outside the sign.
     */
    private void addUserParams(Map<String, String> params, Account account) {
        if (account != null) {
            params.put("userId", Long.toString(account.getUserId()));
            params.put("token", account.getToken());
        }
        addCommonParams(params);
    }

    /**
     * Text appended to the sorted values before hashing. It is the device identifier CorePlatform
     * returns for this context and is not itself added to the map.
     */
    protected String getSignSecret() {
        return CorePlatform.getInstance().getDeviceIdentifier(context);
    }

    protected String buildSign(Map<String, String> params, boolean appendSecret) {
        // Works on a copy of the entries, so sorting does not reorder or change the caller's map.
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());

        // Sorts by key with String.compareTo, so HashMap iteration order cannot change the sign;
        // for example the entries appId=5, bid=pkg and t=100 always sort as appId, bid, t.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compareEntries(Map.Entry<String, String> first, Map.Entry<String, String> second) {
                return first.getKey().toString().compareTo(second.getKey().toString());
            }

            @Override
            public int compare(Map.Entry<String, String> objA, Map.Entry<String, String> objB) {
                return compareEntries(objA, objB);
            }
        });

        StringBuilder sb = new StringBuilder("");
        // Only values are joined, with no keys or separators. The example above gives 5pkg100,
        // plus the secret when appendSecret is true, and that text is MD5 hashed.
        for (Map.Entry<String, String> post : infoIds) {
            sb.append(post.getValue());
        }
        if (appendSecret) {
            sb.append(getSignSecret());
        }
        return Md5Util.md5(sb.toString());
    }

    /**
     * Unauthenticated form of the account path: null account, withSecret true, and method code 1
     * with common fields and sign.
     */
    protected <T> NetworkResponse2<T> requestStandard(String url, Map<String, String> params, TypeToken<NetworkResponse2<T>> type) {
        return postStandardWithAccount(url, null, params, true, type);
    }

    protected <T> NetworkResponse2<T> requestStandard(String url, Map<String, String> params, boolean withSecret,
                                                      TypeToken<NetworkResponse2<T>> type) {
        return postStandardWithAccount(url, null, params, withSecret, type);
    }

    /**
     * Method code 1, UTF-8 and default timeouts; used by the account path, fetchStandardResult and
     * the forum path.
     */
    protected String requestEncoded(String url, Map<String, String> params, boolean withSecret) {
        return sendRequest(url, params, -1, -1, "UTF-8", (short) 1, withSecret);
    }

    /**
     * Like requestEncoded but lets the caller choose the method code; withSecret is fixed to true.
     */
    private String requestEncodedWithType(String url, short httpMethod, Map<String, String> params) {
        return sendRequest(url, params, -1, -1, "UTF-8", httpMethod, true);
    }

    /**
     * Adds the current account, if any, and the role from GameRoleHolder, then the common fields
     * and sign, and sends with the caller's method code. It returns the raw body, or null when the
     * body is empty, so the caller parses it itself.
     */
    public String requestWithRoleInfo(String url, short httpMethod, Map<String, String> params) {
        if (params == null) {
            // A null map is replaced, so callers may pass none; a map that is passed in is filled
            // in place.
            params = new HashMap<String, String>();
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            params.put("userId", Long.toString(account.getUserId()));
            params.put("token", account.getToken());
        }
        GameRoleHolder roleHolder = GameRoleHolder.getInstance();
        // serverId and roleId are sent even when no account is signed in, taken from the shared
        // role holder at call time.
        params.put("serverId", String.valueOf(roleHolder.getServerId()));
        params.put("roleId", roleHolder.getRoleId());
        addCommonParams(params);
        String result = requestEncodedWithType(url, httpMethod, params);
        return TextUtils.isEmpty(result) ? null : result;
    }

    /**
     * Method code 0 with default timeouts.
     */
    protected String requestPlain(String url, Map<String, String> params, boolean withSecret) {
        return sendRequest(url, params, -1, -1, "UTF-8", (short) 0, withSecret);
    }

    protected String requestPlainWithRange(String url, Map<String, String> params, int connTimeout, int readTimeout,
                                           boolean withSecret) {
        return sendRequest(url, params, connTimeout, readTimeout, "UTF-8", (short) 0, withSecret);
    }

    /**
     * Passes false for withSecret; fetchUrlText uses this form with a null map, so none of the
     * common fields or a sign are sent.
     */
    protected String requestPlain(String url, Map<String, String> params) {
        return requestPlain(url, params, false);
    }

    public String fetchUrlText(String url) {
        return requestPlain(url, null);
    }

    /**
     * Raw byte download with method code 0, no fields and no encoder; fetchBytesResult wraps what
     * comes back into a result code.
     */
    public byte[] fetchBytes(String url) {
        HttpRequest request = new HttpRequest(context, url, (short) 0, null);
        return requester.requestBytes(request);
    }


    /**
     * Every string request in the class ends here. The map is passed as it is, and encoding is
     * left to the encoder set on the request.
     */
    private String sendRequest(final String url, final Map<String, String> params, int connTimeout, int readTimeout,
                               final String charset, short httpMethod, boolean withSecret) {
        HttpRequest request = new HttpRequest(context, url, httpMethod, params);
        // Each request gets its own empty header map.
        request.setHeaders(new HashMap<String, String>());
        // The encoder drops null and empty values, because buildQuery defaults to removeEmpty
        // true; an unsupported charset yields an empty body rather than an exception.
        request.setEncoder(new HttpRequest.ParamEncoder() {
            @Override
            public String encode(Map<String, String> params) {
                try {
                    return buildQuery(params, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });

        // Timeouts are applied only for values of zero or more, so -1 keeps the HttpRequest
        // default.
        if (connTimeout > -1) {
            request.setConnectTimeout(connTimeout);
        }
        if (readTimeout > -1) {
            request.setReadTimeout(readTimeout);
        }
        // Returns the raw response text that the JSON helpers then parse.
        return requester.request(request);
    }

    /**
     * Joins name=value pairs with & in the map's iteration order, URL-encoding values but not
     * names. With removeEmpty true, values StringUtils.isEmpty reports as empty are skipped;
     * otherwise only null values are. A null map gives null and an empty map gives an empty
     * string.
     */
    protected String buildQuery(Map<String, String> params, String charset, boolean removeEmpty)
            throws UnsupportedEncodingException {
        if (params == null) {
            return null;
        }

        StringBuilder query = new StringBuilder();

        // An empty charset falls back to UTF-8; the URL builders pass lower-case utf-8, which
        // URLEncoder also accepts because charset names are not case-sensitive.
        if (StringUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        // If the map {a=1, b=""} is iterated a then b, removeEmpty gives a=1& and, after the trim,
        // a=1; without removeEmpty it gives a=1&b=& and then a=1&b=.
        for (String name : params.keySet()) {
            String value = params.get(name);
            if (removeEmpty) {
                if (!StringUtils.isEmpty(value)) {
                    query.append(name);
                    query.append("=");
                    query.append(URLEncoder.encode(value, charset));
                    query.append("&");
                }
            } else {
                if (value != null) {
                    query.append(name);
                    query.append("=");
                    query.append(URLEncoder.encode(value, charset));
                    query.append("&");
                }
            }
        }

        // 删除最后一个字符
        if (query.length() > 1) {
            query.deleteCharAt(query.length() - 1);
        }
        return query.toString();
    }

    /**
     * Default form removes empty values, so a key whose value is empty text does not appear in the
     * query.
     */
    protected String buildQuery(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        return buildQuery(params, charset, true);
    }

    /**
     * Unlike postStandard and postStandardWithAccount, this adds neither common fields nor a sign:
     * the map is sent exactly as the caller built it, with method code 1.
     */
    private <T> NetworkResponse2<T> fetchStandardResult(String url, Map<String, String> params, boolean withSecret,
                                                        TypeToken<NetworkResponse2<T>> type) {
        NetworkResponse2<T> result = new NetworkResponse2<T>();
        String jsonStr = requestEncoded(url, params, withSecret);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "getStandardBaseResult " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends an empty map, so only the common fields and sign reach the server.
     */
    public NetworkResponse2 getRegisterConfig() {
        HashMap<String, String> params = new HashMap<String, String>(10);
        return requestStandard(ApiUrls.REGISTER_CONFIG, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2<InitConfig2> getInitConfig() {
        HashMap<String, String> params = new HashMap<String, String>();
        // sdkVersion is put here because fetchStandardResult adds no common fields, which makes it
        // the only field sent.
        params.put("sdkVersion", "4.41.0");
        return fetchStandardResult(ApiUrls.INIT_CONFIG, params, true, new TypeToken<NetworkResponse2<InitConfig2>>() {
        });
    }

    /**
     * userId and token arrive as strings and are put directly, with no Account object involved.
     */
    public NetworkResponse2<Account> loginByToken(String userId, String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        return requestStandard(ApiUrls.LOGIN_BY_TOKEN, params, true, new TypeToken<NetworkResponse2<Account>>() {
        });
    }

    /**
     * areaCodeId is sent only when non-empty, so passing an empty or null area code produces the
     * same request as the two-argument overload below.
     */
    public NetworkResponse2 sendPhoneCaptcha(String areaCodeId, String cellphone, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        if (!StringUtils.isEmpty(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        return requestStandard(ApiUrls.SEND_PHONE_CAPTCHA, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 sendPhoneCaptcha(String cellphone, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        params.put("cellphone", cellphone);
        return requestStandard(ApiUrls.SEND_PHONE_CAPTCHA, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * The account's userId and token are added by postStandardWithAccount, not here; a null
     * account sends the request without them.
     */
    public NetworkResponse2 sendPhoneCaptchaWithAccount(Account account, String areaCodeId, String cellphone, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        if (!StringUtils.isEmpty(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);

        return postStandardWithAccount(ApiUrls.ACCOUNT_PHONE_CAPTCHA, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 sendPhoneCaptchaWithAccount(Account account, String cellphone, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        params.put("cellphone", cellphone);

        return postStandardWithAccount(ApiUrls.ACCOUNT_PHONE_CAPTCHA, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * Same fields as sendPhoneCaptchaWithAccount to the same URL, but the user fields arrive as
     * strings and go through requestStandard with no account.
     */
    public NetworkResponse2 sendPhoneCaptchaWithToken(String userId, String token, String areaCodeId, String cellphone, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        if (!StringUtils.isEmpty(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        params.put("userId", userId);
        params.put("token", token);
        return requestStandard(ApiUrls.ACCOUNT_PHONE_CAPTCHA, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * needCheck is sent as the text true or false. areaCodeId is put even when empty, but the
     * default encoder then leaves it out of the body while the sign still includes it.
     */
    public NetworkResponse2<UserIdentification> verifyIdentity(String userId, String token, String areaCodeId, String idNumber,
                                                            String realName, boolean needCheck) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("userId", userId);
        params.put("token", token);
        params.put("areaCodeId", areaCodeId);
        params.put("idNumber", idNumber);
        params.put("realName", realName);
        params.put("needCheck", String.valueOf(needCheck));
        return requestStandard(ApiUrls.VERIFY_IDENTITY, params, true, new TypeToken<NetworkResponse2<UserIdentification>>() {
        });
    }

    public NetworkResponse2 verifyPhoneCaptcha(String cellphone, String captcha) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        return requestStandard(ApiUrls.VERIFY_PHONE_CAPTCHA, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 verifyPhoneCaptchaWithArea(String areaCodeId, String cellphone, String captcha, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        if (!StringUtils.isEmpty(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        params.put("type", String.valueOf(type));
        return requestStandard(ApiUrls.VERIFY_PHONE_CAPTCHA, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * qrValue is optional and sent only when non-empty; authFlag is put as given.
     */
    public NetworkResponse2<Void> submitPhoneAuth(Account account, String cellphone, String captcha, int type, String authFlag, @Nullable String qrValue) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        params.put("type", String.valueOf(type));
        params.put("authFlag", authFlag);
        if (!TextUtils.isEmpty(qrValue)) {
            params.put("qrValue", qrValue);
        }
        return postStandardWithAccount(ApiUrls.BIND_PHONE, account, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    public NetworkResponse2 verifyEmailCaptcha(Account account, String email, String captcha) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        params.put("captcha", captcha);
        return postStandardWithAccount(ApiUrls.ACCOUNT_EMAIL_CAPTCHA, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 checkEmailCaptcha(String email, String captcha) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        params.put("captcha", captcha);
        return requestStandard(ApiUrls.VERIFY_EMAIL_CAPTCHA, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 verifyCode(Account account, String code) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("code", code);
        return postStandardWithAccount(ApiUrls.VERIFY_CODE, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 verifyPhoneWithType(Account account, String cellphone, String captcha, int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        params.put("type", String.valueOf(type));
        return postStandardWithAccount(ApiUrls.BIND_PHONE, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 sendEmailCode(String email) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        return requestStandard(ApiUrls.SEND_EMAIL_CODE, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2<Account> resetPasswordByPhone(String cellphone, String newPwd) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("newPwd", newPwd);
        return requestStandard(ApiUrls.RESET_PASSWORD_BY_PHONE, params, true, new TypeToken<NetworkResponse2<Account>>() {
        });
    }

    /**
     * Uses the plain path with method code 0; with an empty phone the request carries only the
     * common fields and sign.
     */
    public NetworkResponse2<PhoneCheckResult> verifyPhoneCaptcha(String cellphone) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cellphone)) {
            params.put("cellphone", cellphone);
        }
        return postStandard(ApiUrls.CHECK_PHONE, params, true, new TypeToken<NetworkResponse2<PhoneCheckResult>>() {
        });
    }

    /**
     * version carries the app's version name, not the SDK version text. All fields are put even
     * when empty, and the encoder drops the empty ones.
     */
    public NetworkResponse2<PhoneChangeResult> verifyAreaPhone(Account account, String areaCodeId, String cellphone, String captcha,
                                                            int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCodeId", areaCodeId);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        params.put("version", AppVersionUtil.getVersionName(context));
        params.put("type", String.valueOf(type));
        return postStandardWithAccount(ApiUrls.VERIFY_AREA_PHONE, account, params, true, new TypeToken<NetworkResponse2<PhoneChangeResult>>() {
        });
    }

    /**
     * account must not be null, since its id and token are read directly. They are put by hand and
     * the request goes out with no Account, which yields the same fields as the account path.
     */
    public NetworkResponse2<QrLoginResult> confirmQrLogin(Account account, String qrValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + account.getUserId());
        params.put("token", account.getToken());
        params.put("qrValue", qrValue);
        return requestStandard(ApiUrls.CONFIRM_QR_LOGIN, params, true, new TypeToken<NetworkResponse2<QrLoginResult>>() {
        });
    }

    /**
     * Same precondition and fields as confirmQrLogin, sent to the cancel URL.
     */
    public NetworkResponse2<Object> cancelQrLogin(Account account, String qrValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + account.getUserId());
        params.put("token", account.getToken());
        params.put("qrValue", qrValue);
        return requestStandard(ApiUrls.CANCEL_QR_LOGIN, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * account must not be null; its stored phone is sent as oldCellphone only when it has one.
     */
    public NetworkResponse2<PhoneChangeResult> changePhone(Account account, String areaCodeId, String newCellphone, String captcha,
                                                        int type) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("areaCodeId", areaCodeId);
        params.put("newCellphone", newCellphone);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(account.getPhone())) {
            params.put("oldCellphone", account.getPhone());
        }
        params.put("type", String.valueOf(type));
        return postStandardWithAccount(ApiUrls.CHANGE_PHONE, account, params, true, new TypeToken<NetworkResponse2<PhoneChangeResult>>() {
        });
    }

    /**
     * String-based form of changePhone: the same URL, with no type field, and oldCellphone taken
     * from the argument instead of an account.
     */
    public NetworkResponse2 changePhoneWithToken(String userId, String token, String areaCodeId, String newCellphone, String captcha, String oldCellphone) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("areaCodeId", areaCodeId);
        params.put("newCellphone", newCellphone);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(oldCellphone)) {
            params.put("oldCellphone", oldCellphone);
        }
        params.put("userId", userId);
        params.put("token", token);
        return requestStandard(ApiUrls.CHANGE_PHONE, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * Reaches the same URL as verifyAreaPhone, but without the type field and with the user fields
     * put by hand.
     */
    public NetworkResponse2<Void> submitPhoneVerification(String userId, String token, String areaCodeId, String cellphone, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCodeId", areaCodeId);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        params.put("version", AppVersionUtil.getVersionName(context));
        params.put("userId", userId);
        params.put("token", token);
        return requestStandard(ApiUrls.VERIFY_AREA_PHONE, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    public NetworkResponse2<Void> submitPhoneVerificationWithAccount(Account account, String areaCodeId, String cellphone, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCodeId", areaCodeId);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        params.put("version", AppVersionUtil.getVersionName(context));
        return postStandardWithAccount(ApiUrls.SUBMIT_PHONE_VERIFICATION, account, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    /**
     * Takes the current account from CorePlatform; with none signed in, the request still goes out
     * through the plain path with only version and the common fields.
     */
    public NetworkResponse2<ActivityWmPassport> getActivityPassport() {
        Map<String, String> params = new HashMap<String, String>();
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            params.put("userId", Long.toString(account.getUserId()));
            params.put("token", account.getToken());
        }
        params.put("version", AppVersionUtil.getVersionName(context));
        return postStandard(ApiUrls.ACTIVITY_PASSPORT, params, new TypeToken<NetworkResponse2<ActivityWmPassport>>() {
        });
    }

    public NetworkResponse2<Account> resetPasswordByEmail(String email, String newPwd) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        params.put("newPwd", newPwd);
        return requestStandard(ApiUrls.RESET_PASSWORD_BY_EMAIL, params, true, new TypeToken<NetworkResponse2<Account>>() {
        });
    }

    /**
     * Empty map, so only common fields and sign are sent; the reply is parsed as a list of country
     * codes.
     */
    public NetworkResponse2<ArrayList<CountryCode>> getCountryCodes() {
        HashMap<String, String> params = new HashMap<String, String>(10);
        return postStandard(ApiUrls.COUNTRY_CODES, params, true, new TypeToken<NetworkResponse2<ArrayList<CountryCode>>>() {
        });
    }

    public NetworkResponse2 bindPhone(Account account, String cellphone, String captcha) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        return postStandardWithAccount(ApiUrls.BIND_PHONE, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 bindEmail(Account account, String email) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        return postStandardWithAccount(ApiUrls.BIND_EMAIL, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 checkUsernameAvailable(String username) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("username", username);
        return requestStandard(ApiUrls.CHECK_USERNAME, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * openBean is sent under the key access_token, and nickname as given.
     */
    public NetworkResponse2<Object> bindThirdParty(Account account, String nickname, String openBean) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("nickname", nickname);
        params.put("access_token", openBean);
        return postStandardWithAccount(ApiUrls.BIND_THIRD_PARTY, account, params, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * No account is passed, so the request carries no userId or token.
     */
    public NetworkResponse2<UserSettings> getUserSettings() {
        HashMap<String, String> params = new HashMap<String, String>();
        return requestStandard(ApiUrls.USER_SETTINGS, params, true, new TypeToken<NetworkResponse2<UserSettings>>() {
        });
    }

    /**
     * The file at filePath goes out under the form field avatar, with user and common fields
     * signed as for the other account calls.
     */
    public NetworkResponse2<String> uploadAvatar(Account account, String filePath) {
        HashMap<String, String> params = new HashMap<String, String>();
        return postFileUpload(ApiUrls.UPLOAD_AVATAR, account, params, true, "avatar", filePath, new TypeToken<NetworkResponse2<String>>() {
        });
    }

    public NetworkResponse2<Boolean> isAccountVerified(Account account) {
        HashMap<String, String> params = new HashMap<String, String>();
        return postStandardWithAccount(ApiUrls.ACCOUNT_VERIFIED, account, params, true, new TypeToken<NetworkResponse2<Boolean>>() {
        });
    }

    /**
     * account must not be null; oldEmail is sent only when the account already holds an email.
     */
    public NetworkResponse2 changeEmail(Account account, String newEmail, String captcha) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("newEmail", newEmail);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(account.getEmail())) {
            params.put("oldEmail", account.getEmail());
        }
        return postStandardWithAccount(ApiUrls.CHANGE_EMAIL, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    public NetworkResponse2 changePassword(Account account, String newPwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("newPwd", newPwd);
        return postStandardWithAccount(ApiUrls.CHANGE_PASSWORD, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * type is sent as code and token as thirdId; the current account, if any, adds its userId and
     * token.
     */
    public NetworkResponse2<ActivityWmPassport> loginWithThirdParty(String type, String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", type);
        params.put("thirdId", token);
        params.put("version", AppVersionUtil.getVersionName(context));
        Account proAccount = CorePlatform.getInstance().getCurrentAccount(context);
        return postStandardWithAccount(ApiUrls.THIRD_PARTY_LOGIN, proAccount, params, true, new TypeToken<NetworkResponse2<ActivityWmPassport>>() {
        });
    }

    /**
     * DeviceInfo's version is put only when a DeviceInfo exists; the sdkVersion put here is
     * replaced with the same value by addCommonParams.
     */
    public NetworkResponse2<SdkConfig> getSdkConfig() {
        Map<String, String> params = new HashMap<String, String>();
        DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(context).getDeviceInfo();
        if (deviceInfo != null) {
            params.put("version", deviceInfo.getVersion());
        }
        params.put("sdkVersion", "4.41.0");
        return postStandardWithRange(ApiUrls.SDK_CONFIG, params, -1, -1, true, new TypeToken<NetworkResponse2<SdkConfig>>() {
        });
    }

    public NetworkResponse2<Object> reportOsType(Account account) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A stored platform value of 0 sends no osType field at all.
        int osType = AppPreferences.getInstance().getQrAccountPlatform(context);
        if (osType != 0) {
            params.put("osType", Integer.toString(osType));
        }
        return postStandardWithAccount(ApiUrls.REPORT_OS_TYPE, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * The type argument is sent as captcha and activityType is sent as type.
     */
    public NetworkResponse2<Void> submitCaptcha(Account account, String type, int activityType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("captcha", type);
        params.put("version", AppVersionUtil.getVersionName(context));
        params.put("type", String.valueOf(activityType));
        return postStandardWithAccount(ApiUrls.SUBMIT_CAPTCHA, account, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    public NetworkResponse2<Void> getActivityState() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The current account may be null, in which case only version and the common fields are
        // sent.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        params.put("version", AppVersionUtil.getVersionName(context));
        return postStandardWithAccount(ApiUrls.ACTIVITY_STATE, account, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    public NetworkResponse2<Void> getActivityReward() {
        HashMap<String, String> params = new HashMap<String, String>();
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        params.put("version", AppVersionUtil.getVersionName(context));
        return postStandardWithAccount(ApiUrls.ACTIVITY_REWARD, account, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    public NetworkResponse2 getNotifications(Account account, long recentTime) {
        HashMap<String, String> params = new HashMap<String, String>(8);
        // A recentTime of 0 leaves lastTime out. The version field here is the SDK version text
        // rather than the app's version name, and the body is parsed as a NotificationList even
        // though the return type is raw.
        if (recentTime != 0) {
            params.put("lastTime", String.valueOf(recentTime));
        }
        params.put("version", "4.41.0");
        return postStandardWithAccount(ApiUrls.NOTIFICATIONS, account, params, true, new TypeToken<NetworkResponse2<NotificationList>>() {
        });
    }

    public NetworkResponse2<List<OnLineDevices>> getOnlineDevices(Account account) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        NetworkResponse2<List<OnLineDevices>> result = postStandardWithAccount(ApiUrls.ONLINE_DEVICES, account, params, true,
                new TypeToken<NetworkResponse2<List<OnLineDevices>>>() {
                });
        return result;
    }

    public NetworkResponse2 logoutOfflineDevice(Account account, String offLineDeviceId) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("offLineDeviceId", offLineDeviceId);
        return postStandardWithAccount(ApiUrls.OFFLINE_DEVICE, account, params, true, new TypeToken<NetworkResponse2<Object>>() {
        });
    }

    /**
     * Sends no fields of its own; the account's fields and the common fields make up the whole
     * request.
     */
    public NetworkResponse2<Void> unbindLinkPhone(Account account) {
        return postStandardWithAccount(ApiUrls.UNBIND_LINK_PHONE, account, new HashMap<String, String>(), true,
                new TypeToken<NetworkResponse2<Void>>() {
                });
    }

    public NetworkResponse2<Void> unbindWmPassport(Account account) {
        return postStandardWithAccount(ApiUrls.UNBIND_WM_PASSPORT, account, new HashMap<String, String>(), true,
                new TypeToken<NetworkResponse2<Void>>() {
                });
    }

    public NetworkResponse2<Void> checkAppUpdate(Account account) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", AppVersionUtil.getVersionName(context));
        return postStandardWithAccount(ApiUrls.CHECK_APP_UPDATE, account, params, true, new TypeToken<NetworkResponse2<Void>>() {
        });
    }

    /**
     * Downloads raw bytes and reports an empty or missing body as result code 1.
     */
    public NetworkResponse2<byte[]> fetchBytesResult(String url) {
        return wrapBytesResult(fetchBytes(url));
    }

    /**
     * Adds the current account by hand and uses the plain path with method code 0.
     */
    public NetworkResponse2<RoleInfo> getServerRoleInfo(int serverId, String roleId) {
        Map<String, String> params = new HashMap<String, String>();
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            params.put("userId", Long.toString(account.getUserId()));
            params.put("token", account.getToken());
        }
        params.put("serverId", String.valueOf(serverId));
        params.put("roleId", roleId);
        return postStandard(ApiUrls.ROLE_INFO, params, true, new TypeToken<NetworkResponse2<RoleInfo>>() {
        });
    }

    /**
     * Builds a signed URL instead of sending a request. Only the fields below are signed, not the
     * full common set, and empty optional values are left out of both the sign and the query; for
     * example an empty roleName gives no roleName key at all.
     */
    public String buildPayUrl(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appId", "" + CorePlatform.getInstance().getServiceType(context));

            if (!StringUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            params.put("deviceId", DeviceUtil.getDeviceId(context));

            if (!StringUtils.isEmpty(roleId)) {
                params.put("roleId", roleId);
            }
            if (!StringUtils.isEmpty(roleName)) {
                params.put("roleName", roleName);
            }
            params.put("serverId", "" + serverId);
            if (!StringUtils.isEmpty(serverName)) {
                params.put("serverName", serverName);
            }
            params.put("sdkVersion", "4.41.0");

            // Signed before the query is built; the sign value is added last, so it is not part of
            // its own input.
            params.put("sign", buildSign(params, true));
            return ApiUrls.PAY_PAGE + "?" + buildQuery(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like buildPayUrl, except that roleId, roleName and serverName are always present, as empty
     * text when missing, and buildQuery keeps them because removeEmpty is false. userId and token
     * are still left out when empty.
     */
    public String buildLoginUrl(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appId", "" + CorePlatform.getInstance().getServiceType(context));
            if (!StringUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            params.put("deviceId", DeviceUtil.getDeviceId(context));

            params.put("roleId", StringUtils.isEmpty(roleId) ? "" : roleId);
            params.put("roleName", StringUtils.isEmpty(roleName) ? "" : roleName);
            params.put("serverId", "" + serverId);
            params.put("serverName", StringUtils.isEmpty(serverName) ? "" : serverName);
            params.put("sdkVersion", "4.41.0");

            params.put("sign", buildSign(params, true));
            return ApiUrls.LOGIN_PAGE + "?" + buildQuery(params, "utf-8", false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * osType and platform are fixed at 2. systemType and network come from the dss and net keys of
     * DeviceUtil's info map, which is fetched once for each key.
     */
    public NetworkResponse2<OrderInfo2> getOrderInfo(long orderId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", String.valueOf(orderId));
        params.put("osType", "2");
        params.put("platform", "2");
        params.put("systemType", DeviceUtil.getDeviceInfoMap(context).get("dss"));
        params.put("network", DeviceUtil.getDeviceInfoMap(context).get("net"));
        params.put("version", AppVersionUtil.getVersionName(context));
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        NetworkResponse2<OrderInfo2> result = postStandardWithAccount(ApiUrls.ORDER_INFO, account, params, true,
                new TypeToken<NetworkResponse2<OrderInfo2>>() {
        });
        return result;
    }

    /**
     * Null or empty bytes give code 1 with no data; anything else gives code 0 with the array
     * itself as data.
     */
    private NetworkResponse2<byte[]> wrapBytesResult(byte[] imageBytes) {
        NetworkResponse2<byte[]> result = new NetworkResponse2<byte[]>();
        if (imageBytes == null || imageBytes.length == 0) {
            result.setResultCode(1);
        } else {
            result.setResultCode(0);
            result.setData(imageBytes);
        }
        return result;
    }

    /**
     * Sends only these six fields with method code 1, no common fields and no sign; the logo is 30
     * dp on each side, converted to pixels for this screen.
     */
    public NetworkResponse2<byte[]> getQrCodeImage(String qrValue, int height, int width) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", Integer.toString(CorePlatform.getInstance().getServiceType(context)));
        params.put("qrValue", qrValue);
        params.put("height", Integer.toString(height));
        params.put("width", Integer.toString(width));
        params.put("logoHeight", Integer.toString(DensityUtil.dpToPx(context, 30)));
        params.put("logoWidth", Integer.toString(DensityUtil.dpToPx(context, 30)));
        HttpRequest request = new HttpRequest(context, ApiUrls.QR_CODE_IMAGE, (short) 1, params);
        return wrapBytesResult(requester.requestBytes(request));
    }

    /**
     * All forum calls go through fetchForumResultUnsigned, which adds the forum fields and their
     * own sign.
     */
    public ApiResult<ForumAccount> getForumAccount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "login");
        params.put("os", "android");
        params.put("sdk_version", "4.41.0");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<ForumAccount>>() {
        });
    }

    /**
     * A count of -1 leaves count out, and filter=digest is added only when digestOnly is true;
     * stick and last_post_time are always sent.
     */
    public ApiResult<SubjectPage> getForumThreads(int fid, int count, int stick, boolean digestOnly, long lastPostTime) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "forumdisplayflow");
        params.put("version", "2");
        params.put("fid", Integer.toString(fid));
        if (count != -1) {
            params.put("count", Integer.toString(count));
        }

        params.put("stick", Integer.toString(stick));
        if (digestOnly) {
            params.put("filter", "digest");
        }
        params.put("last_post_time", Long.toString(lastPostTime));
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<SubjectPage>>() {
        });
    }

    public ApiResult<CollectionPage> getMyFavoriteThreads(int lastFavTid, int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "myfavthreadflow");
        params.put("last_favid", Integer.toString(lastFavTid));
        params.put("count", Integer.toString(count));
        params.put("version", "2");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<CollectionPage>>() {
        });
    }

    /**
     * Passing -1 for lastTid or count leaves that field out.
     */
    public ApiResult<SubjectPage> getMyThreadFlow(int lastTid, int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "mythreadflow");
        if (lastTid != -1) {
            params.put("last_tid", Integer.toString(lastTid));
        }
        if (count != -1) {
            params.put("count", Integer.toString(count));
        }
        params.put("version", "2");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<SubjectPage>>() {
        });
    }

    public ApiResult<SubjectPage> searchThreads(String text, int page, int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "search");
        params.put("text", text);
        params.put("page", Integer.toString(page));
        params.put("count", Integer.toString(count));
        params.put("version", "2");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<SubjectPage>>() {
        });
    }

    public ApiResult<ForumProfile> getForumProfile(long userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "profile");
        params.put("uid", Long.toString(userId));
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<ForumProfile>>() {
        });
    }

    /**
     * Returns null without any request when the call is not guest-only and useId is empty. asc
     * selects order_type 2, otherwise 1. In guest-only mode authorid is put as empty text, which
     * the default encoder then drops.
     */
    public ApiResult<ThemeDetail> getThreadPosts(int tid, int count, boolean asc, boolean guestOnly, String useId, Comment lastPost) {
        if (!guestOnly && StringUtils.isEmpty(useId)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "viewthreadflow");
        params.put("version", "2");
        params.put("tid", Integer.toString(tid));
        if (count != -1) {
            params.put("count", Integer.toString(count));
        }

        params.put("order_type", Integer.toString(asc ? 2 : 1));

        params.put("authorid", guestOnly ? "" : useId);
        if (lastPost != null) {
            // With a last post given, its pid and number are sent as the paging position.
            params.put("last_pid", Integer.toString(lastPost.getPid()));
            params.put("last_number", lastPost.getNumber());
        }
        params.put("sys", "android");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<ThemeDetail>>() {
        });
    }

    public ApiResult<CategoryList> getThreadTypes(int fid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "getthreadtype");
        params.put("fid", Integer.toString(fid));
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<CategoryList>>() {
        });

    }

    /**
     * A type of -1 leaves type_id out. Attachment ids are sent as one JSON array, for example
     * [12,15], only when the list has entries.
     */
    public ApiResult createThread(int fid, int type, String subject, String content, ArrayList<Integer> aids) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "newthread");
        params.put("fid", Integer.toString(fid));
        params.put("subject", subject);
        params.put("message", content);
        if (type != -1) {
            params.put("type_id", Integer.toString(type));
        }
        if (aids != null && !aids.isEmpty()) {
            Gson gson = new Gson();
            params.put("attachment", gson.toJson(aids));
        }
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<Object>>() {
        });
    }

    /**
     * Overload without a thread type; it behaves exactly like passing type -1.
     */
    public ApiResult createThread(int fid, String subject, String content, ArrayList<Integer> aids) {
        return createThread(fid, -1, subject, content, aids);
    }

    /**
     * favorite=0 here and favorite=1 in favoriteThread are the only difference between the two
     * calls.
     */
    public ApiResult unfavoriteThread(int tid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "favthread");
        params.put("tid", Integer.toString(tid));
        params.put("favorite", "0");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<Object>>() {
        });
    }

    public ApiResult favoriteThread(int tid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "favthread");
        params.put("tid", Integer.toString(tid));
        params.put("favorite", "1");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<Object>>() {
        });
    }

    /**
     * tid and pid are passed through as strings with no check.
     */
    public ApiResult<String> praiseThread(String tid, String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "praise_thread");
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("version", "2");
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<String>>() {
        });
    }

    /**
     * @param content 内容
     * @param aids 附件id
     */

    public ApiResult<Comment> sendReply(int tid, String content, int replyPid, ArrayList<Integer> aids) {
        // A replyPid of zero or less leaves reply_pid out. Attachment ids are sent as a JSON array
        // when present and are also written to the debug log.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "sendreply");
        params.put("tid", Integer.toString(tid));
        params.put("message", content);
        if (replyPid > 0) {
            params.put("reply_pid", Integer.toString(replyPid));
        }
        if (aids != null && !aids.isEmpty()) {
            Gson gson = new Gson();
            Logger2.debug("Downloader", gson.toJson(aids));
            params.put("attachment", gson.toJson(aids));
        }
        return fetchForumResultUnsigned(ApiUrls.FORUM_API, params, new TypeToken<ApiResult<Comment>>() {
        });
    }

    /**
     * Sends the named file under the form field Filedata, together with module forumupload and the
     * forum fields.
     */
    public ApiResult<ForumUploadResult> getForumUploadConfig(String fileName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "forumupload");
        return uploadForumFile(ApiUrls.FORUM_API, params, fileName, new TypeToken<ApiResult<ForumUploadResult>>() {
        });
    }

    /**
     * Forum counterpart of the account path: forum fields and sign are added to the map in place,
     * then the request is sent with method code 1. An empty body or a parse failure leaves the
     * empty ApiResult.
     */
    private <T> ApiResult<T> fetchForumResult(String url, Map<String, String> params, boolean withSecret,
                                              TypeToken<ApiResult<T>> type) {
        ApiResult<T> result = new ApiResult<T>();
        addForumParams(params);
        String jsonStr = requestEncoded(url, params, withSecret);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "getForumBaseResult " + e.getMessage());
        }
        return result;
    }

    /**
     * Passes false for withSecret; the forum sign from addForumParams is still added to the map.
     */
    private <T> ApiResult<T> fetchForumResultUnsigned(String url, Map<String, String> params, TypeToken<ApiResult<T>> type) {
        return fetchForumResult(url, params, false, type);
    }

    /**
     * Upload counterpart of fetchForumResult; the file goes out under the form field Filedata.
     */
    private <T> ApiResult<T> uploadForumFile(String url, Map<String, String> params, String fileName, TypeToken<ApiResult<T>> type) {
        ApiResult<T> result = new ApiResult<T>();
        addForumParams(params);
        String jsonStr = requester.uploadForumFile(url, params, "Filedata", fileName);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "getForumUploadFileResult " + e.getMessage());
        }
        return result;
    }

    /**
     * Forum fields use different keys from addCommonParams (user_id, access_token, app_id) and add
     * centertype=new; no device model, package or version code is sent.
     */
    private void addForumParams(Map<String, String> params) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            params.put("user_id", Long.toString(account.getUserId()));
            params.put("access_token", account.getToken());
        }
        params.put("t", Long.toString(System.currentTimeMillis() / 1000));
        params.put("app_id", Integer.toString(CorePlatform.getInstance().getServiceType(context)));
        params.put("centertype", "new");
        params.put("deviceId", DeviceUtil.getDeviceId(context));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getServiceLevel(context)));
        // Sign goes in last, as in addCommonParams, after every value it reads is in place.
        params.put("sign", buildSignature(params));
    }

    private String buildSignature(Map<String, String> params) {
        // Unlike buildSign, there is no sorting: seven values in a fixed order (access_token,
        // app_id, channelId, deviceId, t, user_id, then the device identifier) are joined and MD5
        // hashed. Without a current account the two user values are absent and format as the text
        // null.
        return Md5Util.md5(
                       String.format("%s%s%s%s%s%s%s", params.get("access_token"), params.get("app_id"), params.get("channelId"),
                                     params.get("deviceId"), params.get("t"), params.get("user_id"),
                                     CorePlatform.getInstance().getDeviceIdentifier(context)));
    }

    public NetworkResponse2<List<Session>> getSessions(Account account) {
        HashMap<String, String> params = new HashMap<String, String>();
        // supportType is fixed at 5 for the session and message list calls.
        params.put("supportType", "5");
        return postStandardWithAccount(ApiUrls.SESSIONS, account, params, true,
                 new TypeToken<NetworkResponse2<List<Session>>>() {
        });
    }

    public NetworkResponse2<Session> getSession(Account account, String accountsIds) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("supportType", "5");
        params.put("uids", accountsIds);
        return postStandardWithAccount(ApiUrls.SESSION, account, params, true,
                 new TypeToken<NetworkResponse2<Session>>() {
        });
    }

    /**
     * pMid and pLid are sent as given, together with pageSize.
     */
    public NetworkResponse2<List<Message>> getMessages(Account account, long pMid, long pLid, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("supportType", "5");
        params.put("pMid", Long.toString(pMid));
        params.put("pLid", Long.toString(pLid));
        params.put("pageSize", "" + pageSize);
        return postStandardWithAccount(ApiUrls.MESSAGES, account, params, true,
                 new TypeToken<NetworkResponse2<List<Message>>>() {
        });
    }

    /**
     * The fields, the account and the common fields are signed as usual, but the request goes
     * through requestBytes with method code 1 and no encoder, and the bytes are then mapped to a
     * result code.
     */
    public NetworkResponse2<byte[]> downloadMessageMedia(Account account, Message message, boolean needSmall) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pLid", Long.toString(message.getLid()));
        params.put("pMid", Long.toString(message.getMid()));
        params.put("needSmall", Boolean.toString(needSmall));
        addUserParams(params, account);

        HttpRequest request = new HttpRequest(context, ApiUrls.MESSAGE_MEDIA, (short) 1, params);
        return wrapBytesResult(requester.requestBytes(request));
    }

    /**
     * sourceFile is the form field name, for example avatar or pic, and uploadFile is the file
     * path; user and common fields are added and signed before the upload.
     */
    private <T> NetworkResponse2<T> postFileUpload(String url, Account account, Map<String, String> params, boolean withSecret,
                                                   String sourceFile, String uploadFile,
                                                   TypeToken<NetworkResponse2<T>> type) {
        NetworkResponse2<T> result = new NetworkResponse2<T>();
        addUserParams(params, account);
        String jsonStr = requester.uploadFile(url, params, withSecret, sourceFile, uploadFile);
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            result = JsonUtil.fromJson(jsonStr, type);
        } catch (Exception e) {
            Logger2.debug("Downloader", "getUploadFileResult " + e.getMessage());
        }
        return result;
    }

    public NetworkResponse2<Message> replyMessage(Account account, long pLid, String message) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("pLid", Long.toString(pLid));
        params.put("message", message);

        return postStandardWithAccount(ApiUrls.REPLY_MESSAGE, account, params, true,
                 new TypeToken<NetworkResponse2<Message>>() {
        });
    }

    public NetworkResponse2<Session> sendMessage(Account account, String accountId, String message) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uids", accountId);
        params.put("message", message);
        return postStandardWithAccount(ApiUrls.SEND_MESSAGE, account, params, true,
                 new TypeToken<NetworkResponse2<Session>>() {
        });
    }

    /**
     * The file goes out under the field pic, with type and voiceSec sent as given.
     */
    public NetworkResponse2<Message> sendMediaReply(Account account, long pLid, String filePath, int voiceSec, int type) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("pLid", Long.toString(pLid));
        params.put("type", "" + type);
        params.put("voiceSec", String.valueOf(voiceSec));
        return postFileUpload(ApiUrls.SEND_MEDIA_REPLY, account, params, true, "pic", filePath,
                 new TypeToken<NetworkResponse2<Message>>() {
        });
    }

    /**
     * message supplies only its type and voiceSec, not its text, and it must not be null because
     * both are read directly.
     */
    public NetworkResponse2<Session> sendMediaMessage(Account account, String accountId, String filePath, Message message) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uids", accountId);
        params.put("type", "" + message.getType());
        params.put("voiceSec", String.valueOf(message.getVoiceSec()));
        return postFileUpload(ApiUrls.SEND_MEDIA_MESSAGE, account, params, true, "pic", filePath,
                 new TypeToken<NetworkResponse2<Session>>() {
        });
    }

    public NetworkResponse2<Friend> getFriend(Account account, long dispUserId) {
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("dispUserId", "" + dispUserId);
        return postStandardWithAccount(ApiUrls.FRIEND, account, params, true, new TypeToken<NetworkResponse2<Friend>>() {
        });
    }

    public NetworkResponse2<List<SystemMessage>> getSystemMessages(Account account, int pageNo, int pageSize, int type) {
        HashMap<String, String> params = new HashMap<String, String>(20);
        params.put("type", "" + type);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        return postStandardWithAccount(ApiUrls.SYSTEM_MESSAGES, account, params, true, new TypeToken<NetworkResponse2<List<SystemMessage>>>() {
        });
    }

    /**
     * The three ids are sent as appMsgId, sysMsgId and userMsgId, in that order.
     */
    public NetworkResponse2<List<SystemSession>> getSystemSessions(Account account, long announceId, long activityId, long feedbackId) {
        HashMap<String, String> params = new HashMap<String, String>(20);
        params.put("appMsgId", "" + announceId);
        params.put("sysMsgId", "" + activityId);
        params.put("userMsgId", "" + feedbackId);
        return postStandardWithAccount(ApiUrls.SYSTEM_SESSIONS, account, params, true, new TypeToken<NetworkResponse2<List<SystemSession>>>() {
        });
    }

    /** Logs in with an account name (user name, phone or e-mail) and its password. */
    public NetworkResponse2<Account> loginWithPassword(String account, String password) {
        // No account is involved: the name and password go with the common fields and sign only.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        return requestStandard(ApiUrls.LOGIN_PASSWORD, params, true, new TypeToken<NetworkResponse2<Account>>() {
        });
    }

    /** Logs in (registering a new account if needed) with a phone or e-mail and the code sent to it. */
    public NetworkResponse2<Account> loginWithCode(String account, String code) {
        // The code is sent under the key captcha.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("captcha", code);
        return requestStandard(ApiUrls.LOGIN_CODE, params, true, new TypeToken<NetworkResponse2<Account>>() {
        });
    }
}
