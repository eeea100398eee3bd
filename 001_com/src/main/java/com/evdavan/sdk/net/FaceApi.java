/*
 * Wraps the two face-check endpoints on the account server. Each call builds an Account holding
 * only the user id and token, then posts through the inherited postStandardWithAccount with a
 * TypeToken so the reply parses into a NetworkResponse2 of the expected type.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.util.Base64;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** The account server's face-check calls: who is checked, and the captured frame's verdict. */
public class FaceApi extends ApiClient {
    public FaceApi(Context context) {
        super(context);
    }

    /**
     * Only userId and token are set; the rest of the Account stays at its defaults.
     */
    private static Account account(long userId, String token) {
        Account account = new Account();
        account.setUserId(userId);
        account.setToken(token);
        return account;
    }

    public NetworkResponse2<UserInfo> getUserInfo(long userId, String token) {
        return postStandardWithAccount(ApiUrls.FACE_USER_INFO, account(userId, token), new HashMap<String, String>(), true,
                new TypeToken<NetworkResponse2<UserInfo>>() { });
    }

    public NetworkResponse2<Account> verifyFace(long userId, String token, String facialTicket, String facialToken,
                                                String facialType, byte[] frame) {
        Map<String, String> params = new HashMap<>();
        params.put("facialTicket", facialTicket);
        params.put("facialToken", facialToken);
        params.put("facialType", facialType);
        // NO_WRAP keeps the Base64 on one line so it fits a single form value; a null frame puts
        // null in the map rather than leaving the key out.
        params.put("frame", frame == null ? null : Base64.encodeToString(frame, Base64.NO_WRAP));
        return postStandardWithAccount(ApiUrls.FACE_VERIFY, account(userId, token), params, true,
                new TypeToken<NetworkResponse2<Account>>() { });
    }
}
