package com.wellevia.activity.bean.open;

/** A deeplink to open (IActivity.openDeeplinkUrl); declared plainly, as no job opens one. */
public class DeeplinkBean {
}
