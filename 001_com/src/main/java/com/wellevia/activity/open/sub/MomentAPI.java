package com.wellevia.activity.open.sub;

/** Moments sub-API (IActivity.momentAPI); declared plainly, as no job uses it. */
public interface MomentAPI {
}
