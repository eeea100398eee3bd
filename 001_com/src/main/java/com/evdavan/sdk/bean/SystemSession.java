/*
 * Stores a system session in the system_session table, adding a title and a link to its last
 * notice to the shared session fields. The notice list arrives only with server JSON and is
 * neither a column nor parcelled. The parcel carries the base fields and then the title alone.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A system session (one kind of notice); its last notice is stored by reference. */
@DatabaseTable(tableName = "system_session")
public class SystemSession extends SessionBase {
    @Expose @DatabaseField private String sessionTitle;
    /**
     * foreign = true stores only the notice's identifying column in lastMessage;
     * foreignAutoRefresh makes ORMLite load the full SystemMessage whenever the session row is
     * read.
     */
    @Expose @DatabaseField(columnName = "lastMessage", foreign = true, foreignAutoRefresh = true) private SystemMessage lastMessage;
    /**
     * Not a database field: it exists only on objects parsed from a server answer and is null on
     * sessions loaded from the table.
     */
    @Expose private List<SystemMessage> sysMessageList;

    public String getSessionTitle() { return sessionTitle; }
    public SystemMessage getLastMessage() { return lastMessage; }
    public void setLastMessage(SystemMessage lastMessage) { this.lastMessage = lastMessage; }
    public List<SystemMessage> getSysMessageList() { return sysMessageList; }

    public SystemSession() {
    }

    /**
     * Only the title follows the base fields, so after unparcelling lastMessage and sysMessageList
     * are null.
     */
    protected SystemSession(Parcel in) {
        super(in);
        sessionTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionTitle);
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
