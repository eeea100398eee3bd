package com.wellevia.activity.video.vod;

/** Listener of a local video (IActivity.playVideoWithPath); declared plainly, as no job plays one. */
public interface IVodShowListener {
}
