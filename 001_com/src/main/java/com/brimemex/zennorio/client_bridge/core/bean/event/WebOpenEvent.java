/*
 * Empty LiveEvent marker with no data, so subscribers tell it apart by its type alone.
 */
package com.brimemex.zennorio.client_bridge.core.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class WebOpenEvent implements LiveEvent {
}
