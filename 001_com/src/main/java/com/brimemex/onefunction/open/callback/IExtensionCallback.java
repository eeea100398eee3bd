/*
 * Groups the callback interfaces of the extension API; the role-list, redeem and scan-login ones
 * have the same method shapes as the fatigue module's own callbacks, and the cdkey one splits pass
 * and fail into two methods that both carry a code and message.
 */
package com.brimemex.onefunction.open.callback;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;

import java.util.List;

/**
 * Callbacks of the OneFunction extension API.
 */
public interface IExtensionCallback {
    interface IOpenCdkeyCetifyCallback {
        void cdkeyPass(int code, String message);

        void cdkeyFail(int code, String message);
    }

    interface IGetUserRoleInfoCallback {
        void onGetUserRoleInfo(int code, String message, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList);
    }

    interface IVerifyRedeemCallback {
        void verifyRedeem(boolean isSuc, String message);
    }

    interface IScanLoginCallback {
        void iScanLoginCallback(boolean isSuc);
    }
}
