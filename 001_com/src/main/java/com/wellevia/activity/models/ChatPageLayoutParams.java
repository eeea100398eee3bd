package com.wellevia.activity.models;

/** Layout of the chat page (ActivityViewHost); declared plainly, as no job opens a chat. */
public class ChatPageLayoutParams {
}
