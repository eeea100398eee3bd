package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A system session (one kind of notice); its last notice is stored by reference. */
@DatabaseTable(tableName = "system_session")
public class SystemSession implements Parcelable {
    @Expose @DatabaseField(id = true, columnName = "sessionId") private long sessionId;
    @Expose @DatabaseField(columnName = "sessionType") private int sessionType;
    @Expose @DatabaseField private String sessionTitle;
    @Expose @DatabaseField private String subject;
    @Expose @DatabaseField private String toUserName;
    @Expose @DatabaseField(columnName = "isTop") private boolean top;
    @Expose @DatabaseField(columnName = "topTime") private long topTime;
    @Expose @DatabaseField(columnName = "isHasNewMessage") private boolean hasNewMessage;
    @Expose @DatabaseField(columnName = "lastMessage", foreign = true, foreignAutoRefresh = true) private SystemMessage lastMessage;
    @Expose private List<SystemMessage> sysMessageList;

    public long getSessionId() { return sessionId; }
    public int getSessionType() { return sessionType; }
    public String getSessionTitle() { return sessionTitle; }
    public String getSubject() { return subject; }
    public String getToUserName() { return toUserName; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public long getTopTime() { return topTime; }
    public void setTopTime(long topTime) { this.topTime = topTime; }
    public boolean isHasNewMessage() { return hasNewMessage; }
    public void setHasNewMessage(boolean hasNewMessage) { this.hasNewMessage = hasNewMessage; }
    public SystemMessage getLastMessage() { return lastMessage; }
    public void setLastMessage(SystemMessage lastMessage) { this.lastMessage = lastMessage; }
    public List<SystemMessage> getSysMessageList() { return sysMessageList; }

    public SystemSession() {
    }

    protected SystemSession(Parcel in) {
        sessionId = in.readLong();
        sessionType = in.readInt();
        sessionTitle = in.readString();
        subject = in.readString();
        toUserName = in.readString();
        top = in.readByte() != 0;
        topTime = in.readLong();
        hasNewMessage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeString(sessionTitle);
        dest.writeString(subject);
        dest.writeString(toUserName);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeLong(topTime);
        dest.writeByte((byte) (hasNewMessage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemSession> CREATOR = new Creator<SystemSession>() {
        @Override
        public SystemSession createFromParcel(Parcel in) {
            return new SystemSession(in);
        }

        @Override
        public SystemSession[] newArray(int size) {
            return new SystemSession[size];
        }
    };
}
