package com.wellevia.activity.models;

/** Items to preview (ActivityViewHost); declared plainly, as no job previews any. */
public class PreviewItemList {
}
