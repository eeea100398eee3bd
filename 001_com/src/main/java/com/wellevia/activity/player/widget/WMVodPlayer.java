package com.wellevia.activity.player.widget;

/** Video player view (ActivityViewHost); declared plainly, as no job plays a video. */
public class WMVodPlayer {
}
