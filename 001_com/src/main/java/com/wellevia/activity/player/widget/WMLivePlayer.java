package com.wellevia.activity.player.widget;

/** Live video player view (ActivityViewHost); declared plainly, as no job plays live video. */
public class WMLivePlayer {
}
