package com.obrevo.solid.callback;

/** Set on the WeChat virtual-gamepad factor (IWeChatFactor); the plugin calls it back. */
public interface IWechatMsgCallback {
}
