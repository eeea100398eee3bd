/*
 * Callback contract for receiving a NetworkStatusBar.NetModel when network status changes.
 */
package com.brimemex.zennorio.client_core.biz;

import com.brimemex.zennorio.client_core.widget.NetworkStatusBar;

public interface NetStatusListener {

    void onNetStatusChanged(NetworkStatusBar.NetModel netModel);

}
