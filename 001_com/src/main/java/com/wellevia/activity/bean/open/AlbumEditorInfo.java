package com.wellevia.activity.bean.open;

/** Parameters of the image editor (IActivity.openImageEditWithImageData); declared plainly, as no job opens the editor. */
public class AlbumEditorInfo {
}
