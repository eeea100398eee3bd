package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A chat session with a user; its last message is kept as JSON in the table. */
@DatabaseTable(tableName = "session")
public class Session implements Parcelable {
    private static final Gson GSON = new Gson();
    @Expose @DatabaseField(id = true, columnName = "sessionId") private long sessionId;
    @Expose @DatabaseField(columnName = "sessionType") private int sessionType;
    @Expose @DatabaseField private String subject;
    @Expose @DatabaseField private String toUserName;
    @Expose @DatabaseField(columnName = "isTop") private boolean top;
    @Expose @DatabaseField(columnName = "topTime") private long topTime;
    @Expose @DatabaseField(columnName = "isHasNewMessage") private boolean hasNewMessage;
    @DatabaseField(columnName = "lastMessage") private String lastMessageJson;
    @Expose private Message lastMessage;

    public long getSessionId() { return sessionId; }
    public int getSessionType() { return sessionType; }
    public String getSubject() { return subject; }
    public String getToUserName() { return toUserName; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public long getTopTime() { return topTime; }
    public void setTopTime(long topTime) { this.topTime = topTime; }
    public boolean isHasNewMessage() { return hasNewMessage; }
    public void setHasNewMessage(boolean hasNewMessage) { this.hasNewMessage = hasNewMessage; }

    public Message getLastMessage() {
        if (lastMessage == null && lastMessageJson != null) {
            lastMessage = GSON.fromJson(lastMessageJson, Message.class);
        }
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
        this.lastMessageJson = lastMessage == null ? null : GSON.toJson(lastMessage);
    }

    public Session() {
    }

    protected Session(Parcel in) {
        sessionId = in.readLong();
        sessionType = in.readInt();
        subject = in.readString();
        toUserName = in.readString();
        top = in.readByte() != 0;
        topTime = in.readLong();
        hasNewMessage = in.readByte() != 0;
        lastMessageJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeString(subject);
        dest.writeString(toUserName);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeLong(topTime);
        dest.writeByte((byte) (hasNewMessage ? 1 : 0));
        dest.writeString(lastMessage != null ? GSON.toJson(lastMessage) : lastMessageJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
