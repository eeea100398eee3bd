/*
 * Represents one chat message in three forms at once. Gson maps the exposed fields to JSON,
 * ORMLite maps the DatabaseField columns to the message table with messageId as primary key, and
 * Parcelable moves it between Android components. Equality and hashing depend on messageId alone,
 * so list lookups and row identity agree. progress is neither exposed, stored nor parcelled, so it
 * lives only in the instance that set it.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message, as the server sends it and the chat database keeps it. type: 0 text, 1 image;
 * status (send state): 0 sent, 1 sending, 2 failed. Several screens read the same fields under
 * other names (contentType, sendStatus, createTime, senderId, nick).
 */
@DatabaseTable(tableName = "message")
public class Message implements Parcelable {
    /**
     * Primary key of the table and the only input to equals and hashCode; two messages with the
     * same id match in lists whatever their content.
     */
    @Expose @DatabaseField(id = true, columnName = "messageId") private long messageId;
    @Expose @DatabaseField(columnName = "sessionId") private long sessionId;
    /**
     * The field type maps to column messageType and status to sendState, so queries written
     * against the table must use the column names, not the field names.
     */
    @Expose @DatabaseField(columnName = "messageType") private int type;
    @Expose @DatabaseField(columnName = "sendState") private int status;
    /**
     * Held as a long; getTime and getCreateTime read the same value, and setTime and setCreateTime
     * write it.
     */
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
    /**
     * Not annotated, so ORMLite skips it, and so does Gson when limited to exposed fields;
     * writeToParcel also leaves it out, so a parcelled copy starts at 0.
     */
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
    /** An image message's picture file: its content until the sent message takes the server's. */
    public String getImagePath() { return content; }
    /**
     * Writes content, the same field text messages use for their body, so setting an image path on
     * a text message replaces its text.
     */
    public void setImagePath(String imagePath) { this.content = imagePath; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }

    public Message() {
    }

    /** One message whatever copy holds it: the same id (the chat screens match lists with contains). */
    @Override
    public boolean equals(Object other) {
        // instanceof rejects null and other types; a subclass instance with the same id also
        // compares equal.
        return other instanceof Message && ((Message) other).messageId == messageId;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits, so id 1 gives 1; it agrees with equals
        // because both read only messageId.
        return Long.hashCode(messageId);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later value.
     */
    protected Message(Parcel in) {
        messageId = in.readLong();
        sessionId = in.readLong();
        type = in.readInt();
        status = in.readInt();
        time = in.readLong();
        // Booleans travel as ints: 1 means read, and any other value gives false.
        read = in.readInt() == 1;
        lid = in.readLong();
        mid = in.readLong();
        fromUserId = in.readLong();
        userId = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        content = in.readString();
        title = in.readString();
        voiceSec = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeLong(sessionId);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeLong(time);
        dest.writeInt(read ? 1 : 0);
        dest.writeLong(lid);
        dest.writeLong(mid);
        dest.writeLong(fromUserId);
        dest.writeLong(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeInt(voiceSec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a Message from a Parcel, so it must
     * stay public static final under this name.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
