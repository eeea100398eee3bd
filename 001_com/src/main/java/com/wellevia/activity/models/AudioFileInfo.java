package com.wellevia.activity.models;

/** An audio file for the web screen to play (ActivityViewHost); declared plainly, as no job plays one. */
public class AudioFileInfo {
}
