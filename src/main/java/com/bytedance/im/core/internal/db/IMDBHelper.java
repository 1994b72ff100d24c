package com.bytedance.im.core.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.impl.sqlite.SQLiteDatabaseImpl;

/**
 * The signed-in user's IM database (one file per user) on Android SQLite, seen through the
 * ISQLiteDatabase wrapper.
 */
public final class IMDBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static IMDBHelper current;
    private static ISQLiteDatabase database;

    private IMDBHelper(Context context, long uid) {
        super(context, "im_" + uid + ".db", null, VERSION);
    }

    /**
     * Opens the database of the given user, closing one of another user that was open.
     */
    public static synchronized void open(Context context, long uid) {
        closeDb();
        current = new IMDBHelper(context, uid);
        database = new SQLiteDatabaseImpl(current.getWritableDatabase());
    }

    public static synchronized void closeDb() {
        if (current != null) {
            current.close();
            current = null;
            database = null;
        }
    }

    /**
     * The open database, or null when no user is signed in.
     */
    public static synchronized ISQLiteDatabase getDb() {
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(IMConversationDao.CREATE_TABLE);
        db.execSQL(IMMsgDao.CREATE_TABLE);
        db.execSQL(IMMsgDao.CREATE_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
