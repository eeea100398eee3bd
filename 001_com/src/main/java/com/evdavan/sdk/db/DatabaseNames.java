package com.evdavan.sdk.db;

/** Each user's chat database has its own file. */
public final class DatabaseNames {
    private DatabaseNames() {
    }

    public static String getDatabaseName(long userId) {
        return "evdavan_chat_" + userId + ".db";
    }
}
