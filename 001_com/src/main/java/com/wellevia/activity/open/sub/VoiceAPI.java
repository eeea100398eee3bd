package com.wellevia.activity.open.sub;

/** Voice sub-API (IActivity.voiceAPI); declared plainly, as no job uses it. */
public interface VoiceAPI {
}
