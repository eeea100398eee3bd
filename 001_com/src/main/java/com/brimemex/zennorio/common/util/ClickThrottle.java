/*
 * Reports a call made within 500 ms of the previous one: at 1000 then 1300 ms, the second call
 * returns true.
 */
package com.brimemex.zennorio.common.util;

/**
 * 界面点击防抖
 */
public class ClickThrottle {
	private static long lastClickTime;
	
	public static  boolean isDoubleClick(){
        long current = System.currentTimeMillis();
        boolean ret = (lastClickTime != 0) && (current - lastClickTime < 500);
        lastClickTime = current;
        return ret;
	}
}
