/*
 * Lazily created singleton that exposes the LiteCommon operations by forwarding each call to a
 * dynamic proxy around a single LiteCommonImpl. getInstance builds the singleton, and the first
 * delegated call builds the proxy through getLiteCommon. Every interface method then goes through
 * the proxy's handler, which invokes the same method reflectively on that LiteCommonImpl. None of
 * the methods adds logic of its own, so argument rules and threading are those of LiteCommonImpl.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.EvdavanLoginActionLite;
import com.evdavan.sdk.lite.EvdavanResponseCallback;
import com.evdavan.sdk.lite.LiteCommon;
import com.evdavan.sdk.lite.LiteCommonImpl;
import com.evdavan.sdk.lite.OnLiteLoginStateListener;
import com.evdavan.sdk.lite.OnSendCaptchaStateListener;

import onekey.login.auth.sdk.helper.LoginAuthHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class EvdavanPlatformLite implements Proguard, LiteCommon{

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile EvdavanPlatformLite mInstance;
    private LiteCommon mLoginAction;

    private EvdavanPlatformLite(){

    }

    public static EvdavanPlatformLite getInstance() {
        if (mInstance == null) {
            synchronized (EvdavanPlatformLite.class) {
                if (mInstance == null) {
                    mInstance = new EvdavanPlatformLite();
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized so that concurrent first calls create only one proxy and one LiteCommonImpl;
     * later calls return the stored proxy.
     */
    private synchronized LiteCommon getLiteCommon(){
        if(mLoginAction == null){
            // The cast holds only if LiteCommonImpl itself lists LiteCommon among its directly
            // implemented interfaces, because getInterfaces does not return inherited ones.
            mLoginAction = (LiteCommon) initProxy(new LiteCommonImpl());
        }

        return mLoginAction;
    }

    /**
     * The proxy implements every interface that the target's class declares directly, and it uses
     * that class's loader.
     */
    private Object initProxy(final Object target){
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Forwards the call unchanged. An exception thrown by the target arrives wrapped
                // in InvocationTargetException, which the proxy wraps again in
                // UndeclaredThrowableException unless the interface method declares it.
                return method.invoke(target, args);
            }
        });
    }

    /**
     * This and every override below pass their arguments unchanged to the proxy and return its
     * result.
     */
    @Override
    public void login(Activity activity, EvdavanLoginActionLite callback) {
        getLiteCommon().login(activity, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getLiteCommon().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkUsername(Context context, String mobile,
                              EvdavanResponseCallback<Object> callback) {
        getLiteCommon().checkUsername(context, mobile, callback);
    }

    @Override
    public List<CountryCode> getCountryCodeList(Context context) {
        return getLiteCommon().getCountryCodeList(context);
    }

    @Override
    public void setOnLoginStateListener(OnLiteLoginStateListener listener) {
        getLiteCommon().setOnLoginStateListener(listener);
    }

    @Override
    public void updateAvatarImg(Context context, String path,
                                boolean compress, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        getLiteCommon().updateAvatarImg(context, path, compress, listener);
    }

    @Override
    public void updateNickName(Context context, String nickName, boolean modify, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        getLiteCommon().updateNickName(context, nickName, modify, listener);
    }

    @Override
    public void updateConfigs(Context context) {
        getLiteCommon().updateConfigs(context);
    }

    @Override
    public void sendAuthCode(Context context, final String mobile, String areaCode,
                             final CaptchaType type, OnSendCaptchaStateListener listener) {
        getLiteCommon().sendAuthCode(context, mobile, areaCode, type, listener);
    }

    @Override
    public Account getLastLoginAccount(Context context) {
        return getLiteCommon().getLastLoginAccount(context);
    }

    @Override
    public void getUserInfo(Context context, EvdavanResponseCallback<Account> callback) {
        getLiteCommon().getUserInfo(context, callback);
    }


    @Override
    public List<Account> getAccountHistory(Context context) {
        return getLiteCommon().getAccountHistory(context);
    }

    @Override
    public boolean removeAccount(Context context, Account account) {
        return getLiteCommon().removeAccount(context, account);
    }

    @Override
    public void addContactInfo(Context context, String contact, String address, String code,
                               EvdavanResponseCallback<Object> callback) {
        getLiteCommon().addContactInfo(context, contact, address, code, callback);
    }

    @Override
    public void checkPhoneCaptchaAndChangeBind(Context context, String mobile,
                                               String captcha, String areaCode, EvdavanResponseCallback<Object> callback) {
        getLiteCommon().checkPhoneCaptchaAndChangeBind(context, mobile, captcha, areaCode, callback);
    }

    @Override
    public void checkPhoneCaptchaAndBind(Context context, String mobile, String captcha,
                                         String areaCode, EvdavanResponseCallback<Object> callback) {
        getLiteCommon().checkPhoneCaptchaAndBind(context, mobile, captcha, areaCode, callback);
    }

    @Override
    public void checkPhoneCaptcha(Context context, String captcha,
                                  EvdavanResponseCallback<Object> callback) {
        getLiteCommon().checkPhoneCaptcha(context, captcha, callback);
    }

    @Override
    public void sendPhoneCaptcha(Context context, String mobile, String areaCode, int type, EvdavanResponseCallback<Object> callback) {
        getLiteCommon().sendPhoneCaptcha(context, mobile, areaCode, type, callback);
    }

    @Override
    public void getAuthPhoneInfo(Context context, LoginAuthHelper loginAuthHelper, int timeout) {
        getLiteCommon().getAuthPhoneInfo(context, loginAuthHelper, timeout);
    }

    @Override
    public void startLoginAuth(Context context, LoginAuthHelper loginAuthHelper, int timeout) {
        getLiteCommon().startLoginAuth(context, loginAuthHelper, timeout);
    }
}
