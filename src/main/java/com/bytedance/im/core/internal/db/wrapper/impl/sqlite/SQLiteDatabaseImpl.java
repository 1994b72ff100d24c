/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDatabase interface so callers see only the
 * wrapper types. Each instance method forwards to the single held platform database, mDb. Results
 * that the rest of the code consumes through its own interfaces are wrapped: cursors in
 * CursorImpl, compiled statements in SQLiteStatementImpl. Transaction listeners and cursor
 * factories from the caller are adapted into platform callbacks that forward back to them. The
 * static helpers at the end call the platform's static methods directly and need no instance.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteTransactionListener;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SQLiteDatabaseImpl implements ISQLiteDatabase {
    /**
     * The only state; every instance method dereferences it, so it must be non-null before any
     * call or that call throws NullPointerException.
     */
    private SQLiteDatabase mDb;
    public SQLiteDatabaseImpl(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * Rebinds this wrapper to another platform database and returns the same instance, so a caller
     * can reuse one wrapper and chain calls; anything already handed out (cursors, statements)
     * stays tied to the old database.
     */
    public SQLiteDatabaseImpl setDatabase(SQLiteDatabase db) {
        mDb = db;
        return this;
    }

    @Override
    public boolean isOpen() {
        return mDb.isOpen();
    }

    @Override
    public void close() {
        mDb.close();
    }

    @Override
    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    @Override
    public void beginTransaction() {
        // Transactions follow the platform order: begin, then setTransactionSuccessful once the
        // work succeeded, then endTransaction in a finally block; endTransaction commits only if
        // the mark was set, otherwise it rolls back.
        mDb.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        mDb.endTransaction();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        mDb.execSQL(sql);
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return mDb.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        return mDb.update(tableName, contentValues, whereClause, whereArgs);
    }

    @Override
    public long insert(String tableName, String wildcards, ContentValues contentValues) {
        // The second argument is handed to the platform in its nullColumnHack position; the
        // platform returns the new row id, or -1 when the insert fails.
        return mDb.insert(tableName, wildcards, contentValues);
    }

    /**
     * Passing CONFLICT_REPLACE makes a row that collides on a unique or primary key replace the
     * existing one instead of failing, so the call acts as an upsert returning the row id.
     */
    @Override
    public long insertOrReplace(String tableName, String wildcards, ContentValues contentValues) {
        return mDb.insertWithOnConflict(tableName, wildcards, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public ISQLiteStatement compileStatement(String replaceTable) throws SQLException {
        SQLiteStatement sqLiteStatement = mDb.compileStatement(replaceTable);
        return new SQLiteStatementImpl(sqLiteStatement);
    }

    @Override
    public ICursor rawQuery(String sql, String[] strings) {
        // The platform cursor is wrapped right away so callers never see the raw Cursor; closing
        // it stays the caller's job through the wrapper.
        Cursor c = mDb.rawQuery(sql, strings);
        return new CursorImpl(c);
    }

    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignalObj) {
        Cursor c = mDb.rawQuery(sql, selectionArgs, cancellationSignalObj);
        return new CursorImpl(c);
    }

    @Override
    public void beginTransactionNonExclusive() {
        mDb.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(final ISQLiteTransactionListener listener) {
        // A null listener begins the transaction without a listener, so the caller follows it
        // with setTransactionSuccessful and endTransaction as usual.
        if (listener == null) {
            mDb.beginTransactionWithListener(null);
            return;
        }
        // The anonymous adapter keeps the caller's listener captured and forwards each platform
        // callback (begin, commit, rollback) to the matching method, so the listener sees the
        // transaction's outcome without depending on the platform type.
        SQLiteTransactionListener sqLiteTransactionListener = new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                listener.onBegin();
            }

            @Override
            public void onCommit() {
                listener.onCommit();
            }

            @Override
            public void onRollback() {
                listener.onRollback();
            }
        };
        mDb.beginTransactionWithListener(sqLiteTransactionListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(final ISQLiteTransactionListener listener) {
        // Same rule as the exclusive variant: a null listener begins the transaction without one.
        if (listener == null) {
            mDb.beginTransactionWithListenerNonExclusive(null);
            return;
        }
        // Same forwarding adapter as the exclusive variant; only the begin call differs, starting
        // an immediate rather than exclusive transaction so readers can proceed under write-ahead
        // logging.
        SQLiteTransactionListener sqLiteTransactionListener = new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                listener.onBegin();
            }

            @Override
            public void onCommit() {
                listener.onCommit();
            }

            @Override
            public void onRollback() {
                listener.onRollback();
            }
        };
        mDb.beginTransactionWithListenerNonExclusive(sqLiteTransactionListener);
    }

    @Override
    public void disableWriteAheadLogging() {
        mDb.disableWriteAheadLogging();
    }

    @Override
    public boolean enableWriteAheadLogging() {
        // Returns the platform's result, which is false when write-ahead logging could not be
        // turned on, for example for an in-memory database.
        return mDb.enableWriteAheadLogging();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        mDb.execSQL(sql, bindArgs);
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return mDb.getAttachedDbs();
    }

    @Override
    public long getMaximumSize() {
        return mDb.getMaximumSize();
    }

    @Override
    public long getPageSize() {
        return mDb.getPageSize();
    }

    @Override
    public String getPath() {
        return mDb.getPath();
    }

    @Override
    public Map<String, String> getSyncedTables() {
        return mDb.getSyncedTables();
    }

    @Override
    public int getVersion() {
        return mDb.getVersion();
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        return mDb.insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        return mDb.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return mDb.isDatabaseIntegrityOk();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return mDb.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isDbLockedByOtherThreads() {
        return mDb.isDbLockedByOtherThreads();
    }

    @Override
    public boolean isReadOnly() {
        return mDb.isReadOnly();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return mDb.isWriteAheadLoggingEnabled();
    }

    @Override
    public void markTableSyncable(String table, String deletedTable) {
        mDb.markTableSyncable(table, deletedTable);
    }

    @Override
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        mDb.markTableSyncable(table, foreignKey, updateTable);
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return mDb.needUpgrade(newVersion);
    }

    /**
     * The four query overloads differ only in which optional platform arguments they pass; each
     * wraps the resulting cursor in CursorImpl the same way.
     */
    @Override
    public ICursor query(boolean distinct, String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having, String orderBy,
                         String limit) {
        Cursor cursor = mDb.query(distinct, table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = mDb.query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor query(boolean distinct, String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having, String orderBy,
                         String limit, CancellationSignal cancellationSignal) {
        Cursor cursor = mDb.query(distinct, table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit, cancellationSignal);
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy) {
        Cursor cursor = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor queryWithFactory(final ICursorFactory cursorFactory, boolean distinct, String table,
                                    String[] columns, String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        // With a null cursorFactory the platform gets null and builds its default cursor;
        // otherwise the anonymous factory below is used for the single cursor this query creates.
        SQLiteDatabase.CursorFactory factory = cursorFactory != null ? new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver iSQLiteCursorDriver,
                                    String s, SQLiteQuery sqLiteQuery) {
                // Each callback builds fresh wrappers around the platform objects it receives, so
                // the caller's factory sees a new SQLiteDatabaseImpl rather than this instance,
                // even when both wrap the same database.
                SQLiteDatabaseImpl refDb = new SQLiteDatabaseImpl(sqLiteDatabase);
                SQLiteCursorDriverImpl refDriver = new SQLiteCursorDriverImpl(iSQLiteCursorDriver);
                SQLiteQueryImpl refQuery = new SQLiteQueryImpl(sqLiteQuery);
                ICursor cursor = cursorFactory.newCursor(refDb, refDriver, s, refQuery);
                // The factory's ICursor is cast back to a platform Cursor, so a non-null result
                // must also be a Cursor subclass or the cast throws ClassCastException; a null
                // result is passed through to the platform unchanged.
                return cursor == null ? null : (Cursor)cursor;
            }
        } : null;
        Cursor cursor = mDb.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit, cancellationSignal);
        // The cursor the factory produced is wrapped once more in CursorImpl, so callers get the
        // wrapper type whichever factory built it.
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor queryWithFactory(final ICursorFactory cursorFactory, boolean distinct, String table,
                                    String[] columns, String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy, String limit) {
        // Same adapter as the overload above, without a cancellation signal.
        SQLiteDatabase.CursorFactory factory = cursorFactory != null ? new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver iSQLiteCursorDriver,
                                    String s, SQLiteQuery sqLiteQuery) {
                SQLiteDatabaseImpl refDb = new SQLiteDatabaseImpl(sqLiteDatabase);
                SQLiteCursorDriverImpl refDriver = new SQLiteCursorDriverImpl(iSQLiteCursorDriver);
                SQLiteQueryImpl refQuery = new SQLiteQueryImpl(sqLiteQuery);
                ICursor cursor = cursorFactory.newCursor(refDb, refDriver, s, refQuery);
                return cursor == null ? null : (Cursor)cursor;
            }
        } : null;
        Cursor cursor = mDb.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs,
                                       String editTable, CancellationSignal cancellationSignal) {
        // Raw SQL counterpart of the factory queries; editTable names the table the resulting
        // cursor treats as editable, and the factory adapter works exactly as in queryWithFactory.
        SQLiteDatabase.CursorFactory factory = cursorFactory != null ? new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver iSQLiteCursorDriver,
                                    String s, SQLiteQuery sqLiteQuery) {
                SQLiteDatabaseImpl refDb = new SQLiteDatabaseImpl(sqLiteDatabase);
                SQLiteCursorDriverImpl refDriver = new SQLiteCursorDriverImpl(iSQLiteCursorDriver);
                SQLiteQueryImpl refQuery = new SQLiteQueryImpl(sqLiteQuery);
                ICursor cursor = cursorFactory.newCursor(refDb, refDriver, s, refQuery);
                return cursor == null ? null : (Cursor)cursor;
            }
        } : null;
        Cursor cursor = mDb.rawQueryWithFactory(factory, sql, selectionArgs, editTable, cancellationSignal);
        return new CursorImpl(cursor);
    }

    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        // Identical to the overload above except that no cancellation signal is forwarded.
        SQLiteDatabase.CursorFactory factory = cursorFactory != null ? new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver iSQLiteCursorDriver,
                                    String s, SQLiteQuery sqLiteQuery) {
                SQLiteDatabaseImpl refDb = new SQLiteDatabaseImpl(sqLiteDatabase);
                SQLiteCursorDriverImpl refDriver = new SQLiteCursorDriverImpl(iSQLiteCursorDriver);
                SQLiteQueryImpl refQuery = new SQLiteQueryImpl(sqLiteQuery);
                ICursor cursor = cursorFactory.newCursor(refDb, refDriver, s, refQuery);
                return cursor == null ? null : (Cursor)cursor;
            }
        } : null;
        Cursor cursor = mDb.rawQueryWithFactory(factory, sql, selectionArgs, editTable);
        return new CursorImpl(cursor);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        // Per the platform, replace logs a failure and returns -1, whereas replaceOrThrow below
        // surfaces it as an SQLException.
        return mDb.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException {
        return mDb.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        mDb.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public void setLocale(Locale locale) {
        mDb.setLocale(locale);
    }

    @Override
    public void setLockingEnabled(boolean lockingEnabled) {
        mDb.setLockingEnabled(lockingEnabled);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        mDb.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return mDb.setMaximumSize(numBytes);
    }

    @Override
    public void setPageSize(long numBytes) {
        mDb.setPageSize(numBytes);
    }

    @Override
    public void setVersion(int version) {
        mDb.setVersion(version);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public void validateSql(String sql, CancellationSignal cancellationSignal) {
        mDb.validateSql(sql, cancellationSignal);
    }

    @Override
    public boolean yieldIfContended() {
        return mDb.yieldIfContended();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return mDb.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mDb.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    /**
     * Static pass-through needing no open instance; the platform deletes the database file along
     * with its companion journal and log files, returning true if anything was deleted.
     */
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * Per the platform, picks the first table from a comma- or join-separated table list, the form
     * used as the editTable argument above.
     */
    public static String findEditTable(String tables) {
        return SQLiteDatabase.findEditTable(tables);
    }

    /**
     * Asks the platform to free SQLite memory it does not need and returns the number of bytes
     * released.
     */
    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }
}
