package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A system notice (announcement, activity, feedback answer) of a system session; same fields
 * as a chat message, read under the same names.
 */
@DatabaseTable(tableName = "system_message")
public class SystemMessage {
    @Expose @DatabaseField(id = true, columnName = "messageId") private long messageId;
    @Expose @DatabaseField(columnName = "sessionId") private long sessionId;
    @Expose @DatabaseField(columnName = "messageType") private int type;
    @Expose @DatabaseField(columnName = "sendState") private int status;
    @Expose @DatabaseField(columnName = "createTime") private long time;
    @Expose @DatabaseField(columnName = "isRead") private boolean read;
    @Expose @DatabaseField private long lid;
    @Expose @DatabaseField private long mid;
    @Expose @DatabaseField private long fromUserId;
    @Expose @DatabaseField private long userId;
    @Expose @DatabaseField private String nickname;
    @Expose @DatabaseField private String avatar;
    @Expose @DatabaseField private String content;
    @Expose @DatabaseField private String title;
    @Expose @DatabaseField private int voiceSec;
    @DatabaseField private String imagePath;
    private int progress;

    public long getId() { return messageId; }
    public long getMessageId() { return messageId; }
    public void setMessageId(long messageId) { this.messageId = messageId; }
    public long getSessionId() { return sessionId; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public int getType() { return type; }
    public int getContentType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public int getSendStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getTime() { return time; }
    public long getCreateTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public void setCreateTime(long time) { this.time = time; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public long getLid() { return lid; }
    public long getMid() { return mid; }
    public long getFromUserId() { return fromUserId; }
    public long getSenderId() { return fromUserId; }
    public void setFromUserId(long fromUserId) { this.fromUserId = fromUserId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setNick(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTitle() { return title; }
    public int getVoiceSec() { return voiceSec; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
