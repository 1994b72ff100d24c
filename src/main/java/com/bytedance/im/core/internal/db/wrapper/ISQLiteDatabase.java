/*
 * The database interface the IM DAOs write through, with calls named after those of Android's
 * SQLiteDatabase and cursors returned as ICursor, so an implementation such as SQLiteDatabaseImpl
 * can hand any engine to IMDBHelper. The DAOs shown use getDb() and then only insertOrReplace,
 * update, delete and rawQuery; the rest is there for any other caller. A caller that gets a cursor
 * from rawQuery or query must close it, as the DAOs do in finally.
 */
package com.bytedance.im.core.internal.db.wrapper;

import android.content.ContentValues;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The database the IM store writes through, so that one engine can stand for another.
 */
public interface ISQLiteDatabase {
    boolean isOpen();
    void close();
    boolean inTransaction();
    /**
     * In the Android model, a transaction is begun, marked with setTransactionSuccessful once its
     * work is done, and closed with endTransaction; an end without that mark rolls the work back.
     */
    void beginTransaction();
    void setTransactionSuccessful();
    void endTransaction();
    void execSQL(String sql) throws SQLException;
    /**
     * Returns the number of rows removed; IMConversationDao.delete and IMMsgDao.delete return true
     * only when it is above zero.
     */
    int delete(String tableName, String whereClause, String[] whereArgs);
    /**
     * Returns the number of rows changed; zero means no row matched, since an update never
     * inserts.
     */
    int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs);
    long insert(String tableName, String wildcards, ContentValues contentValues);
    /**
     * Used by both DAOs to save a whole row: a row with the same primary key is replaced. The DAOs
     * take a result of -1 as failure and any other value as a row id.
     */
    long insertOrReplace(String tableName, String wildcards, ContentValues contentValues);
    /**
     * Gives an ISQLiteStatement that the caller binds, runs and closes itself.
     */
    ISQLiteStatement compileStatement(String replaceTable) throws SQLException;
    /**
     * Arguments fill the ? marks in order; IMMsgDao binds its limit and indexes as strings this
     * way.
     */
    ICursor rawQuery(String sql, String[] strings);
    ICursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignalObj);
    void beginTransactionNonExclusive();
    /**
     * The listener is told of the begin and then of a commit or a rollback of this transaction.
     */
    void beginTransactionWithListener(final ISQLiteTransactionListener listener);
    void beginTransactionWithListenerNonExclusive(final ISQLiteTransactionListener listener);
    void disableWriteAheadLogging();
    boolean enableWriteAheadLogging();
    void execSQL(String sql, Object[] bindArgs) throws SQLException;
    List<Pair<String, String>> getAttachedDbs();
    long getMaximumSize();
    long getPageSize();
    String getPath();
    Map<String, String> getSyncedTables();
    int getVersion();
    long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException;
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);
    boolean isDatabaseIntegrityOk();
    boolean isDbLockedByCurrentThread();
    boolean isDbLockedByOtherThreads();
    boolean isReadOnly();
    boolean isWriteAheadLoggingEnabled();
    void markTableSyncable(String table, String deletedTable);
    void markTableSyncable(String table, String foreignKey, String updateTable);
    boolean needUpgrade(int newVersion);
    ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
    ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    /**
     * The factory decides which ICursor class the results come in.
     */
    ICursor queryWithFactory(final ICursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
    ICursor queryWithFactory(final ICursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal);
    ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable);
    long replace(String table, String nullColumnHack, ContentValues initialValues);
    long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException;
    void setForeignKeyConstraintsEnabled(boolean enable);
    void setLocale(Locale locale);
    void setLockingEnabled(boolean lockingEnabled);
    void setMaxSqlCacheSize(int cacheSize);
    long setMaximumSize(long numBytes);
    void setPageSize(long numBytes);
    void setVersion(int version);
    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);
    void validateSql(String sql, CancellationSignal cancellationSignal);
    boolean yieldIfContended();
    boolean yieldIfContendedSafely();
    boolean yieldIfContendedSafely(long sleepAfterYieldDelay);

    /**
     * Makes the cursor for a query run through a cursor driver, so a factory can return its own
     * ICursor type.
     */
    interface ICursorFactory {
        ICursor newCursor(ISQLiteDatabase db, ISQLiteCursorDriver driver, String editTable, ISQLiteQuery query);
    }
}
