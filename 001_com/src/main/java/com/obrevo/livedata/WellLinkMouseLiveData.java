/*
 * Static LiveData holders for cursor style, cursor visibility and the Caps, Num and Scroll lock
 * lights, shared across the process; each holds no value until something is posted.
 */
package com.obrevo.livedata;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

public class WellLinkMouseLiveData {
    //鼠标样式
    public static MutableLiveData<JSONObject> sMouseStyleLiveData = new MutableLiveData<>();

    //是否显示光标
    public static MutableLiveData<Boolean> sMouseShowLiveData = new MutableLiveData<>();

    //大写锁定灯是否开启
    public static MutableLiveData<Boolean> sIsCapsLockOnLiveData = new MutableLiveData<>();

    //小键盘锁定灯是否常亮
    public static MutableLiveData<Boolean> sIsNumLockOnLiveData = new MutableLiveData<>();

    //滚动锁定灯是否常亮
    public static MutableLiveData<Boolean> sIsScrollLockOnLiveData = new MutableLiveData<>();
}
