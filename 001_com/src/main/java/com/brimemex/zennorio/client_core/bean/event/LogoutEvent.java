/*
 * LiveEventBus event with no payload; posting it tells observers to log out.
 */
package com.brimemex.zennorio.client_core.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class LogoutEvent implements LiveEvent {
}
