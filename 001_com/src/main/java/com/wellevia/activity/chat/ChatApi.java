package com.wellevia.activity.chat;

/** Chat sub-API (IActivity.chatAPI); declared plainly, as no job chats. */
public interface ChatApi {
}
