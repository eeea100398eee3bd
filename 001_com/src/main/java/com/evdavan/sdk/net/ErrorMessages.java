/*
 * Maps a server error code to a localized message, looking the string resource up by name through
 * ResourceUtil with the given context.
 */
package com.evdavan.sdk.net;

import android.content.Context;

import com.evdavan.sdk.common.ResourceUtil;

public class ErrorMessages {
	
	public static String getErrorMessage(Context context, int code) {
    	String errorMessage = null;
		switch(code) {
		case 10001:
			errorMessage = ResourceUtil.getString(context, "lib_appid_not_exist");
			break;
		case 10002:
			errorMessage = ResourceUtil.getString(context, "lib_userid_not_exist");
			break;
		case 10003:
			errorMessage = ResourceUtil.getString(context, "lib_connect_timeout");
			break;
		case 10004:
			errorMessage = ResourceUtil.getString(context, "lib_login_error_and_relogin");
			break;
		case 10005:
			errorMessage = ResourceUtil.getString(context, "lib_sign_invalid");
			break;
		}
		// Codes outside 10001 to 10005 match no case, so the result stays null and callers must
		// handle that.
		return errorMessage;		
	}

}
