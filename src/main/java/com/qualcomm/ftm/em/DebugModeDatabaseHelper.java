/*
 * Opens the named database that holds table eminfo: one row per display line, with the line text,
 * the subscription it belongs to and its flag, in the order the lines were written.
 */
package com.qualcomm.ftm.em;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DebugModeDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    public DebugModeDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE eminfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " mName TEXT, mSub INTEGER, mIsNotImportant INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS eminfo");
        onCreate(db);
    }
}
