package com.brimemex.zennorio.client_core.bean.event;

import java.io.Serializable;

public class LogoutEvent implements Serializable {
}
