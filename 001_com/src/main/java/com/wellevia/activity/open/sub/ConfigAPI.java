package com.wellevia.activity.open.sub;

/** Config sub-API (IActivity.configAPI); declared plainly, as no job uses it. */
public interface ConfigAPI {
}
