/*
 * Holds the settings for one HTTP call: target URL, a short request type, parameter map, headers,
 * timeouts, referer and an optional proxy, all read back through getters. The constructor stores
 * the URL, type and parameters, builds the shared user agent string once, and asks LoginChecker
 * whether a proxy applies. getQueryString turns the parameter map into a form body or query string
 * through the current ParamEncoder. That encoder is DEFAULT_ENCODER unless setEncoder replaces it
 * before the string is requested.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRequest {

	private String charset = "UTF-8";
	private int connectTimeout = 10000;
	private int readTimeout = 10000;
	/**
	 * Static, so every instance shares it; the first constructor call fills it and later ones
	 * reuse it.
	 */
	private static volatile String userAgent;
	private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
	private static String USER_AGENT_FORMAT = "EvdavanSDK/%s (android os %s;mobile  manufacturer %s; model %s) ";
	private String referer = "";
	private String url;
	private Proxy proxy;
	private short type;
	private Map<String, String> params;
	private HashMap<String, String> headers;
	private ParamEncoder encoder = DEFAULT_ENCODER;

	private String responseText;

	public interface ParamEncoder {
		public String encode(Map<String, String> params);
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public String getUrl() {
		return url;
	}

	public short getType() {
		return type;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public String getReferer() {
		return referer;
	}

	public String getQueryString() {
		return encoder.encode(params);
	}

	public String getResponseText() {
		return responseText;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setEncoder(ParamEncoder encoder) {
		this.encoder = encoder;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * Skips null or empty values, URL-encodes values but not keys, joins pairs with "&" and drops
	 * the trailing one, in the map's key iteration order. For a map iterating {a="1", b="", c="x
	 * y"} it gives "a=1&c=x+y". A null map gives null, and a map with no non-empty values gives
	 * "".
	 */
	private static final ParamEncoder DEFAULT_ENCODER = new ParamEncoder() {
		@Override
		public String encode(Map<String, String> params) {
			if (params == null) {
				return null;
			}

			StringBuilder encodedContent = new StringBuilder();

			Set<String> paramsSet = params.keySet();
			for (String key : paramsSet) {
				String value = params.get(key);
				if (!StringUtils.isEmpty(value)) {
					encodedContent.append(key).append("=").append(URLEncoder.encode(value)).append("&");
				}
			}

			if (encodedContent.length() > 1) {
				encodedContent.deleteCharAt(encodedContent.length() - 1);
			}
			return encodedContent.toString();
		}
	};

	public HttpRequest(Context context, String url, short type, Map<String, String> params) {
		super();
		this.url = url;
		this.type = type;
		this.params = params;

		// The check and assignment are not atomic, so two first constructions may both format the
		// string, but they produce the same text.
		if (userAgent == null) {
			String sdkVersion = "4.41.0";
			userAgent = String.format(USER_AGENT_FORMAT, sdkVersion, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
		}
		
        // set proxy
		LoginChecker checker = LoginChecker.getInstance(context);
		proxy = null;
		// A proxy is set only on a mobile connection, on API level 16 (Jelly Bean) or lower, and
		// when LoginChecker supplies an address; otherwise proxy stays null.
		if (checker.getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				InetSocketAddress address = checker.getProxyAddress();
				if (address != null) {
					this.proxy = new Proxy(Proxy.Type.HTTP, address);
				}
			}
		}
	}

}
