package com.brimemex.zennorio.client_bridge.core.bean.event;

import java.io.Serializable;

/**
 * Has no fields. Only the type itself tells this event apart from others.
 */
public class WebCloseEvent implements Serializable {
}
