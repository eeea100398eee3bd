/*
 * InvocationHandler behind the proxies that OneSDKManagerAPI hands out: each call is forwarded to
 * the wrapped API instance after its method name is logged.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.view.MotionEvent;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于打印SDK API的调用记录
 */

class OneSDKInvocationHandler implements IProguard, InvocationHandler {

    private IOneSDKAPI api;

    OneSDKInvocationHandler(IOneSDKAPI api) {
        this.api = api;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Every method is logged except dispatchTouchEvent whose first argument is a MotionEvent
        // with an action other than 0 (ACTION_DOWN). A touch gesture is therefore logged once, at
        // its down event, rather than for every move or up.
        boolean isDismissMethod = true;
        if (!"dispatchTouchEvent".equals(method.getName())) {
            isDismissMethod = false;
        } else if (args == null || args.length <= 0 || !(args[0] instanceof MotionEvent) || ((MotionEvent) args[0]).getAction() == 0) {
            isDismissMethod = false;
        }
        if (!isDismissMethod) {
            LogUtil.logGameUsedMethod(method.getName());
        }
        try {
            return method.invoke(api, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target's own exception lets callers catch it directly. A checked
            // InvocationTargetException escaping a proxy would otherwise arrive wrapped in an
            // UndeclaredThrowableException.
            throw e.getCause();
        }
    }
}
