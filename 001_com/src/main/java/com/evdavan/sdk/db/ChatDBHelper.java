/*
 * Opens a chat database file whose name the caller passes in, through ORMLite, and creates the
 * session, message, system-session and system-message tables in it. Schema work happens only in
 * the open-helper callbacks, which Android runs on the first open of a file or when VERSION is
 * higher than the file's stored version.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** One user's chat database: sessions, messages, system sessions and notices. */
public class ChatDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes onUpgrade run the next time an existing file is opened.
     */
    private static final int VERSION = 1;
    private static final Class<?>[] TABLES = {Session.class, Message.class, SystemSession.class, SystemMessage.class};

    public ChatDBHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // Because of the "if not exists" form, running this again from onUpgrade leaves
                // existing tables and their rows in place.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // This only adds tables from TABLES that the file lacks; the columns of existing tables
        // are left as they are.
        onCreate(database, connectionSource);
    }
}
