/*
 * Stores a chat session in the session table, keeping its last message both as an object and as a
 * JSON column. getLastMessage parses the column lazily and caches the result, and setLastMessage
 * updates both forms together. The parcel holds the base fields first and the JSON last, so the
 * reading constructor and writeToParcel must keep that order.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A chat session with a user; its last message is kept as JSON in the table. */
@DatabaseTable(tableName = "session")
public class Session extends SessionBase {
    private static final Gson GSON = new Gson();
    /**
     * With useGetSet, ORMLite reads and writes this column through getLastMessageJson and
     * setLastMessageJson, so a message object set in memory is serialised when the row is saved.
     */
    @DatabaseField(columnName = "lastMessage", useGetSet = true) private String lastMessageJson;
    @Expose private Message lastMessage;

    public Message getLastMessage() {
        // Parses only when no object is cached yet; a later setLastMessageJson call does not clear
        // the cached object, so that object keeps winning in getLastMessage.
        if (lastMessage == null && lastMessageJson != null) {
            lastMessage = GSON.fromJson(lastMessageJson, Message.class);
        }
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
        this.lastMessageJson = lastMessage == null ? null : GSON.toJson(lastMessage);
    }

    /** The column: a session parsed from a server answer holds only lastMessage. */
    public String getLastMessageJson() {
        return lastMessage != null ? GSON.toJson(lastMessage) : lastMessageJson;
    }

    public void setLastMessageJson(String lastMessageJson) {
        this.lastMessageJson = lastMessageJson;
    }

    public Session() {
    }

    protected Session(Parcel in) {
        super(in);
        lastMessageJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the getter's value rather than the field, so a session that holds only the parsed
        // object still parcels its message.
        dest.writeString(getLastMessageJson());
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
