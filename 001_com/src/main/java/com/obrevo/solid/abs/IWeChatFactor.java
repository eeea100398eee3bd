/*
 * Contract for a component identified by gs_name that takes status updates, a proxy URL and a
 * message callback, and sends message text.
 */
package com.obrevo.solid.abs;

import androidx.annotation.Keep;

import com.obrevo.solid.callback.IWechatMsgCallback;

@Keep
public interface IWeChatFactor {
    public void UpdateGsInfo(String gs_name, int gs_slave_state, int auth_result, String ip_sse, String ip_config);

    public void init(String gs_name);

    /*
     *发送消息
     */
    public void sendMessage(String content);

    public void setProxyAddrWechatUrl(String gs_name, String url);

    public void setWechatCallback(IWechatMsgCallback wechatCallback);

}
