/*
 * Declares the operations the platform forwards: login, account and binding queries, the
 * user-centre, forum and customer screens, payment, identity and real-name checks, phone binding,
 * QR-code login and pay, extra account authentication and logout. Nearly every call takes a
 * Context. Most outcomes come back through listener interfaces nested in EvdavanPlatform rather
 * than through return values. The calls that do return something are the account, binding flags,
 * strings and int status codes, which are handed back directly.
 */
package com.evdavan.sdk.impl;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.lite.params.AuthType;

/** What EvdavanPlatform hands to its implementation, GameCommonImpl. */
public interface GameApi {
    /**
     * The four overloads differ only in whether a one-off login listener and an auto-login flag
     * are passed; the defaults for an omitted argument are set by the implementation.
     */
    void loginForGame(Context context);
    void loginForGame(Context context, boolean autoLogin);
    void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener);
    void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener, boolean autoLogin);
    void doEvdavanLogin(Context context);
    void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener);
    void doEvdavanLogin(Context context, boolean autoLogin);
    /**
     * Overloaded like doEvdavanLogin: plain, with a listener, or with an auto-login flag.
     */
    void doTortatixLogin(Context context);
    void doTortatixLogin(Context context, EvdavanPlatform.OnLoginListener listener);
    void doTortatixLogin(Context context, boolean autoLogin);
    Account getCurrentAccount(Context context);
    void gameBindWmPassport(Context context, EvdavanPlatform.OnBindWmPassportListener listener);
    String showWmPassport(Context context);
    void setSimulatorLogin(Context context, boolean enabled);
    boolean isSimulatorLogin(Context context);
    /**
     * The only setter here that takes no Context, so it can be called before any screen exists.
     */
    void setZennoRioMode(boolean enabled);
    void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener);
    void setLoginListener(EvdavanPlatform.OnLoginListener listener);
    void startAccountHome(Context context);
    void startAccountManage(Context context);
    void startAccountForum(Context context);
    void startCustomerForum(Context context);
    void startCustomer(Context context);
    void payment(Context context, EvdavanOrder order, EvdavanPlatform.OnPayProcessListener listener);
    /**
     * The token identifies the authorisation being queried, and the result arrives through the
     * listener.
     */
    void queryAuthResult(Context context, String token, EvdavanPlatform.OnQueryAuthResultListener listener);
    void startBindPhone(Context context);
    void startBindOrChangeBindPhone(Context context);
    void verifyPhoneState(Context context);
    void startChangePassword(Context context);
    boolean isHasBindCellphone(Context context);
    boolean isHasBindEmail(Context context);
    boolean isHasIdentification(Context context);
    String getExternalInviteUrl(Context context);
    void startScanCode(Context context);
    /**
     * The four identification overloads combine one of two listener types with an optional
     * terminalControl flag.
     */
    void identification(Context context, EvdavanPlatform.OnIdentificationListener listener);
    void identification(Context context, EvdavanPlatform.OnIdentificationStateListener listener);
    void identification(Context context, boolean terminalControl, EvdavanPlatform.OnIdentificationListener listener);
    void identification(Context context, boolean terminalControl, EvdavanPlatform.OnIdentificationStateListener listener);
    void realNameAuthentication(Context context, EvdavanPlatform.OnIdentificationStateListener listener);
    void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName);
    void setQRCodePayMode(Context context, boolean enabled);
    /**
     * The second overload adds a listener for the validation outcome; this one reports none back.
     */
    void validateQrCode(Context context, String qrCodeValue);
    void validateQrCode(Context context, String qrCodeValue, EvdavanPlatform.OnQrCodeValidateListener listener);
    int getQRCodeAccountPlatform(Context context);
    void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener);
    boolean isCurrentAccountTemporary(Context context);
    void loadBigRState(Context context, EvdavanPlatform.OnBigRQueryStateListener listener);
    void showBigRService(Context context);
    int getLoginStatus(Context context);
    void openPolicyOnWebView(Context context, String url);
    /**
     * type picks what is checked, the bound phone (MOBILE) or the identity (IDENTITY); the next
     * overload also passes a token.
     */
    void authAccount(Context context, AuthType type, EvdavanPlatform.OnAuthListener listener);
    void authAccount(Context context, AuthType type, String token, EvdavanPlatform.OnAuthListener listener);
    void logoutAccount(Context context);
}
