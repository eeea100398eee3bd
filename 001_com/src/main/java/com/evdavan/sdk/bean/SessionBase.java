/*
 * Shares the columns and parcel layout of chat and system sessions. Subclasses call the parcel
 * constructor and super.writeToParcel first, then append their own fields. The read order in the
 * parcel constructor must match the write order in writeToParcel field for field, or every later
 * value is read from the wrong place.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

/** What a chat session and a system session share: their columns and how they are parcelled. */
public abstract class SessionBase implements Parcelable {
    /**
     * id = true makes sessionId the table's primary key, so saving a session with an existing id
     * replaces that row rather than adding one.
     */
    @Expose @DatabaseField(id = true, columnName = "sessionId") private long sessionId;
    @Expose @DatabaseField(columnName = "sessionType") private int sessionType;
    @Expose @DatabaseField private String subject;
    @Expose @DatabaseField private String toUserName;
    @Expose @DatabaseField(columnName = "isTop") private boolean top;
    @Expose @DatabaseField(columnName = "topTime") private long topTime;
    @Expose @DatabaseField(columnName = "isHasNewMessage") private boolean hasNewMessage;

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

    protected SessionBase() {
    }

    /**
     * Reads long, int, two strings, a byte, a long and a byte, the same sequence writeToParcel
     * writes.
     */
    protected SessionBase(Parcel in) {
        sessionId = in.readLong();
        sessionType = in.readInt();
        subject = in.readString();
        toUserName = in.readString();
        // Parcels have no boolean slot here, so flags travel as one byte: 1 for true, 0 for false,
        // and any non-zero byte reads back as true.
        top = in.readByte() != 0;
        topTime = in.readLong();
        hasNewMessage = in.readByte() != 0;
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
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
