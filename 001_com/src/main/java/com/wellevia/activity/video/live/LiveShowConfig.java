package com.wellevia.activity.video.live;

/** Settings of a live show (IActivity.openLiveShowView); declared plainly, as no job opens one. */
public class LiveShowConfig {
}
