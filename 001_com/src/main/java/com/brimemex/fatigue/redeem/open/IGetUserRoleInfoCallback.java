/*
 * Receives the role list; on a request failure RoleInfoManager passes code -1 and a null list.
 */
package com.brimemex.fatigue.redeem.open;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;

import java.util.List;

public interface IGetUserRoleInfoCallback {
    void onGetUserRoleInfo(int code, String message, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList);
}
