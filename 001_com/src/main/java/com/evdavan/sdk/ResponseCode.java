/*
 * Integer status codes delivered through the SDK's callbacks, grouped by operation: login state,
 * order, share, account update, binding, identification and role service level. Values repeat
 * across groups (1 is both PLATFORM_LOGIN_SUCCESS and PLATFORM_ORDER_FAIL), so a code only has
 * meaning together with the callback that delivers it.
 */
package com.evdavan.sdk;

public class ResponseCode implements Proguard{

	/**
	 * changeLoginState passes the login-state codes to the login listeners, after turning 7 into
	 * 1.
	 */
	public static final int PLATFORM_ERROR                   = -1;
	public static final int PLATFORM_HIDDEN                  = 4;
	public static final int PLATFORM_CHANGE_ACCOUNT          = 6;
	public static final int PLATFORM_LOGIN_SUCCESS_AND_TIP 	 = 7;
	public static final int PLATFORM_LOGIN_TOKEN_INVALID 	 = 8;
	public static final int PLATFORM_LOGIN_SUCCESS           = 1;
	public static final int PLATFORM_LOGIN_FAIL              = 2;
	public static final int PLATFORM_LOGIN_CANCEL            = 3;
	public static final int PLATFORM_LOGOUT                  = 5;
	public static final int PLATFORM_ORDER_SUCCESS           = 0;
	public static final int PLATFORM_ORDER_FAIL              = 1;
	public static final int PLATFORM_ORDER_PAY_SUCCESS       = 2;
	public static final int PLATFORM_ORDER_PAY_FAIL          = 3;
	public static final int PLATFORM_ORDER_CANCEL            = -1;

	public static final int PLATFORM_SHARE_SUCCESS           = 0;
	public static final int PLATFORM_SHARE_FAIL              = 1;
	
	public static final int PLATFORM_ACCOUNT_UPDATE_SUCCESS  = 0;
	public static final int PLATFORM_ACCOUNT_UPDATE_FAIL     = 1;
	public static final int PLATFORM_ACCOUNT_UPDATE_TOKEN_INVALID = 2;

	public static final int PLATFORM_BOUND_PHONE             = 5001;
	public static final int PLATFORM_BIND_CONTACT_INFO       = 12101;
	
	public static final int PLATFORM_IDENTIFICATION_SUCCESS    = 0;
	public static final int PLATFORM_IDENTIFICATION_FAIL       = 1;
	public static final int PLATFORM_IDENTIFICATION_CANCEL     = -1;
	
	/**
	 * 角色信息中服务等级的状态码
	 */
	public static final int ROLE_SERVICE_LEVEL_NORMAL = 0;
	/**
	 * queryBigR reports 1 and caches the RoleInfo only for this level; getServiceLevel falls back
	 * to NORMAL.
	 */
	public static final int ROLE_SERVICE_LEVEL_BIG = 1;
	
}
