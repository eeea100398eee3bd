package com.wellevia.activity.models;

/** Settings of a video player (ActivityViewHost); declared plainly, as no job plays a video. */
public class VodPlayerConfig {
}
