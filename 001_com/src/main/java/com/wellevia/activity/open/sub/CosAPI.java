package com.wellevia.activity.open.sub;

/** Cloud-storage upload sub-API (IActivity.cosAPI); declared plainly, as no job uses it. */
public interface CosAPI {
}
