package com.evdavan.sdk.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A system notice (announcement, activity, feedback answer) of a system session; a chat message's
 * fields, read under the same names, kept in a table of its own.
 */
@DatabaseTable(tableName = "system_message")
public class SystemMessage extends Message {
}
