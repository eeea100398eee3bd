package com.wellevia.activity.bean.open;

/** An image to clip and share to the forum (IActivity); declared plainly, as no job shares one. */
public class SocialForumShareImgInfo {
}
