package com.wellevia.activity.open.sub;

/** Album sub-API (IActivity.albumAPI); declared plainly, as no job uses it. */
public interface AlbumAPI {
}
