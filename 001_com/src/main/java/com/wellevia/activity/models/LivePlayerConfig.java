package com.wellevia.activity.models;

/** Settings of a live player (ActivityViewHost); declared plainly, as no job plays live video. */
public class LivePlayerConfig {
}
