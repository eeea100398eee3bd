/*
 * Abstract channel payment base that adds one hook receiving SKU data as a JSON string.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 *Description: 渠道支付容器
 */
abstract class ChannelPayBase implements IChannelPay {
		abstract void onPayParams(final String jsonSku);
}
