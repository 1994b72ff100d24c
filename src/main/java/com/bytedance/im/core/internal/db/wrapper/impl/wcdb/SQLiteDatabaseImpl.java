/*
 * Adapts a WCDB SQLiteDatabase to the SDK's ISQLiteDatabase interface, so the IM database layer
 * can run SQL without handling WCDB types directly. Almost every method passes its arguments
 * unchanged to the wrapped mDb and returns the result. On the way out, WCDB cursors are wrapped in
 * CursorImpl and compiled statements in SQLiteStatementImpl. Transaction listeners and cursor
 * factories from the SDK interface are bridged by anonymous adapters that carry callbacks back in
 * the other direction. The wrapped database is the only state, and setDatabase can swap it so that
 * later calls reach the new instance.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import android.content.ContentValues;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteTransactionListener;
import com.bytedance.im.core.internal.utils.IMLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SQLiteDatabaseImpl implements ISQLiteDatabase {

    /**
     * Every instance method reads this field at call time and none checks it, so it must hold a
     * non-null database before any interface method is called.
     */
    private SQLiteDatabase mDb;

    public SQLiteDatabaseImpl(SQLiteDatabase db){
        this.mDb = db;
    }

    /**
     * Returns this so that construction and swapping can be chained. Cursors already handed out
     * wrap cursors from the previous database, because each CursorImpl holds the WCDB cursor
     * rather than this wrapper.
     */
    public SQLiteDatabaseImpl setDatabase(SQLiteDatabase db) {
        this.mDb = db;
        return this;
    }
    /**
     * Gives callers the raw WCDB handle for features outside ISQLiteDatabase; SQL run through it
     * skips the dbFlow logging done by execSQL(String) and rawQuery.
     */
    public SQLiteDatabase getDataBase(){
        return mDb;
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

    /**
     * Callers follow the usual pattern: begin, do the work, call setTransactionSuccessful, then
     * endTransaction in a finally block. endTransaction commits only if the transaction was marked
     * successful, and rolls back otherwise.
     */
    @Override
    public void beginTransaction() {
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
        // The prefix is joined with no separator, so the statement "DELETE FROM msg" is logged as
        // "imsdkdbDELETE FROM msg".
        IMLog.dbFlow("imsdkdb" + sql);
        mDb.execSQL(sql);
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; with a null whereClause every row of the table is
        // deleted.
        return mDb.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(tableName, values, whereClause, whereArgs);
    }

    @Override
    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        return mDb.insert(tableName, nullColumnHack, values);
    }

    @Override
    public long insertOrReplace(String tableName, String nullColumnHack, ContentValues values) {
        // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is deleted and the
        // new values are inserted in its place. The result is the new row ID, or -1 on error.
        return mDb.insertWithOnConflict(tableName,nullColumnHack,values,
            SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public ISQLiteStatement compileStatement(String sql) throws SQLException {
        // Unlike execSQL(String), the SQL is not logged here; the caller owns the returned
        // statement and must close it.
        return new SQLiteStatementImpl(mDb.compileStatement(sql));
    }

    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs) {
        IMLog.dbFlow("imsdkdb" + sql);
        // Each call hands back a new cursor that the caller must close; this overload and the next
        // are the only queries that log their SQL.
        return new CursorImpl(mDb.rawQuery(sql, selectionArgs));
    }

    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        IMLog.dbFlow("imsdkdb" + sql);
        // The Android signal is not forwarded to WCDB
        com.tencent.wcdb.support.CancellationSignal signal = null;
        return new CursorImpl(mDb.rawQuery(sql, selectionArgs,signal));
    }

    @Override
    public void beginTransactionNonExclusive() {
        // A non-exclusive transaction starts in IMMEDIATE mode, so other connections can keep
        // reading while this one writes when write-ahead logging is on.
        mDb.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(final ISQLiteTransactionListener transactionListener) {
        // A null listener falls back to a plain exclusive transaction, so no adapter is created
        // and no callbacks fire.
        if (null == transactionListener) {
            mDb.beginTransaction();
            return;
        }
        // Bridges the platform listener type that WCDB accepts to the SDK listener; each of the
        // three callbacks is forwarded one to one, in the order WCDB invokes them.
        final SQLiteTransactionListener dbListener = new SQLiteTransactionListener() {

            @Override
            public void onBegin() {
                transactionListener.onBegin();
            }

            @Override
            public void onCommit() {
                transactionListener.onCommit();
            }

            @Override
            public void onRollback() {
                transactionListener.onRollback();
            }
        };
        mDb.beginTransactionWithListener(dbListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(final ISQLiteTransactionListener transactionListener) {
        // Same null fallback as above, but it keeps the non-exclusive mode that the caller asked
        // for.
        if (null == transactionListener) {
            mDb.beginTransactionNonExclusive();
            return;
        }
        final SQLiteTransactionListener dbListener = new SQLiteTransactionListener() {

            @Override
            public void onBegin() {
                transactionListener.onBegin();
            }

            @Override
            public void onCommit() {
                transactionListener.onCommit();
            }

            @Override
            public void onRollback() {
                transactionListener.onRollback();
            }
        };
        mDb.beginTransactionWithListenerNonExclusive(dbListener);
    }

    @Override
    public void disableWriteAheadLogging() {
        mDb.disableWriteAheadLogging();
    }

    @Override
    public boolean enableWriteAheadLogging() {
        // Returns whether write-ahead logging is now on, so the caller can tell whether the switch
        // took effect.
        return mDb.enableWriteAheadLogging();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        // This bind-argument form is not logged, unlike the single-argument execSQL; bound values
        // keep user data out of the SQL text.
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
    public long insertOrThrow(String tableName, String nullColumnHack, ContentValues values) throws SQLException {
        // Unlike insert, which reports failure by returning -1, this variant throws SQLException
        // when the row cannot be written.
        return mDb.insertOrThrow(tableName, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return mDb.insertWithOnConflict(tableName, nullColumnHack, values, conflictAlgorithm);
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
        // True when newVersion is greater than the version stored in the file, the value that
        // getVersion reads and setVersion writes.
        return mDb.needUpgrade(newVersion);
    }

    @Override
    public ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // The structured query overloads build their SELECT inside WCDB and log nothing, so only
        // rawQuery traffic shows up in dbFlow.
        return new CursorImpl(mDb.query(distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit));
    }

    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return new CursorImpl(mDb.query(table,columns,selection,selectionArgs,groupBy,having,orderBy));
    }

    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return new CursorImpl(mDb.query(table,columns,selection,selectionArgs,groupBy,having,orderBy,limit));
    }

    @Override
    public ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return new CursorImpl(mDb.query(distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit));
    }

    @Override
    public ICursor queryWithFactory(final ICursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        // Stays null when the caller supplies no factory, and WCDB then creates its default cursor
        // type.
        SQLiteDatabase.CursorFactory factory = null;
        if (cursorFactory != null) {
            // The adapter wraps each WCDB object passed to newCursor (database, cursor driver,
            // query program) in its SDK wrapper, so the SDK factory only sees interface types.
            factory = new SQLiteDatabase.CursorFactory() {

                @Override
                public Cursor newCursor(SQLiteDatabase db, com.tencent.wcdb.database.SQLiteCursorDriver masterQuery, String editTable, com.tencent.wcdb.database.SQLiteProgram query) {
                    // Wraps the database instance that WCDB passes in, which is a new wrapper
                    // rather than this one, so the factory cannot swap this wrapper's database.
                    ISQLiteDatabase impl = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl driver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl searchQuery = new SQLiteQueryImpl(query);
                    ICursor cursor = cursorFactory.newCursor(impl,
                            driver, editTable, searchQuery);
                    // A null from the SDK factory is handed back to WCDB unchanged.
                    if (cursor == null) {
                        return null;
                    }
                    // The SDK factory's cursor must also extend WCDB's Cursor; any other ICursor
                    // raises ClassCastException inside the query call.
                    return (Cursor) cursor;
                }

                @Override
                public com.tencent.wcdb.database.SQLiteProgram newQuery(
                        com.tencent.wcdb.database.SQLiteDatabase db, String sql, Object[] selectionArgs,
                        com.tencent.wcdb.support.CancellationSignal android) {
                    return null;
                }
            };
        }
        // The cursor WCDB returns, even one built by the SDK factory, is wrapped again in
        // CursorImpl, so callers always receive that wrapper type.
        return new CursorImpl(mDb.queryWithFactory(factory,distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit));
    }

    @Override
    public ICursor queryWithFactory(final ICursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase.CursorFactory factory = null;
        if (cursorFactory != null) {
            // Same bridge as the overload above; each factory overload builds its own adapter
            // because it captures that call's cursorFactory.
            factory = new SQLiteDatabase.CursorFactory() {

                @Override
                public Cursor newCursor(SQLiteDatabase db,
                                        com.tencent.wcdb.database.SQLiteCursorDriver masterQuery, String editTable, com.tencent.wcdb.database.SQLiteProgram query) {
                    ISQLiteDatabase impl = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl driver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl searchQuery = new SQLiteQueryImpl(query);
                    ICursor cursor = cursorFactory.newCursor(impl,
                            driver, editTable, searchQuery);
                    if (cursor == null) {
                        return null;
                    }
                    return (Cursor) cursor;
                }

                @Override
                public com.tencent.wcdb.database.SQLiteProgram newQuery(
                        com.tencent.wcdb.database.SQLiteDatabase db, String sql, Object[] selectionArgs,
                        com.tencent.wcdb.support.CancellationSignal android) {
                    return null;
                }
            };
        }
        return new CursorImpl(mDb.queryWithFactory(factory,distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit));
    }

    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory factory = null;
        if (cursorFactory != null) {
            // Same bridge again; here the editTable passed to the SDK factory is the one WCDB
            // supplies to newCursor, which shadows the method parameter of the same name.
            factory = new SQLiteDatabase.CursorFactory() {

                @Override
                public Cursor newCursor(SQLiteDatabase db,
                                        com.tencent.wcdb.database.SQLiteCursorDriver masterQuery, String editTable, com.tencent.wcdb.database.SQLiteProgram query) {
                    ISQLiteDatabase impl = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl driver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl searchQuery = new SQLiteQueryImpl(query);
                    ICursor cursor = cursorFactory.newCursor(impl,
                            driver, editTable, searchQuery);
                    if (cursor == null) {
                        return null;
                    }
                    return (Cursor) cursor;
                }

                @Override
                public com.tencent.wcdb.database.SQLiteProgram newQuery(
                        com.tencent.wcdb.database.SQLiteDatabase db, String sql, Object[] selectionArgs,
                        com.tencent.wcdb.support.CancellationSignal android) {
                    return null;
                }
            };
        }
        return new CursorImpl(mDb.rawQueryWithFactory(factory, sql, selectionArgs, editTable, null));
    }

    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        SQLiteDatabase.CursorFactory factory = null;
        if (cursorFactory != null) {
            // Same bridge as the other factory overloads.
            factory = new SQLiteDatabase.CursorFactory() {

                @Override
                public Cursor newCursor(SQLiteDatabase db,
                                        com.tencent.wcdb.database.SQLiteCursorDriver masterQuery, String editTable, com.tencent.wcdb.database.SQLiteProgram query) {
                    ISQLiteDatabase impl = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl driver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl searchQuery = new SQLiteQueryImpl(query);
                    ICursor cursor = cursorFactory.newCursor(impl,
                            driver, editTable, searchQuery);
                    if (cursor == null) {
                        return null;
                    }
                    return (Cursor) cursor;
                }

                @Override
                public com.tencent.wcdb.database.SQLiteProgram newQuery(
                        com.tencent.wcdb.database.SQLiteDatabase db, String sql, Object[] selectionArgs,
                        com.tencent.wcdb.support.CancellationSignal android) {
                    return null;
                }
            };
        }
        return new CursorImpl(mDb.rawQueryWithFactory(factory, sql, selectionArgs, editTable));
    }

    @Override
    public long replace(String tableName, String nullColumnHack, ContentValues values) {
        // Returns the row ID, or -1 when the write fails; replaceOrThrow below raises SQLException
        // for the same failure instead.
        return mDb.replace(tableName, nullColumnHack, values);
    }

    @Override
    public long replaceOrThrow(String tableName, String nullColumnHack, ContentValues values) throws SQLException {
        return mDb.replaceOrThrow(tableName, nullColumnHack, values);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        // Foreign key enforcement is a per-connection setting and cannot be changed while a
        // transaction is open.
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
        // SQLite stores the limit as a page count, so the value returned is the new maximum
        // rounded to a multiple of the page size.
        return mDb.setMaximumSize(numBytes);
    }

    @Override
    public void setPageSize(long numBytes) {
        mDb.setPageSize(numBytes);
    }

    @Override
    public void setVersion(int version) {
        // Stores the value in the file's user_version header field; getVersion and needUpgrade
        // read the same field.
        mDb.setVersion(version);
    }

    @Override
    public int updateWithOnConflict(String tableName, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mDb.updateWithOnConflict(tableName, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public boolean yieldIfContended() {
        // If another thread is waiting, this ends the current transaction, lets the other thread
        // in, then begins a new transaction, and returns true when it yielded. Work done before
        // the call is therefore committed even if later steps fail.
        return mDb.yieldIfContended();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        // The safe variants yield only when the transaction holds no other locks; this one applies
        // the default delay after yielding.
        return mDb.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mDb.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    /**
     * The static helpers call WCDB's static methods directly and need no wrapper instance.
     * deleteDatabase also removes the file's journal and auxiliary files, and returns true if
     * anything was deleted.
     */
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * Returns the first table name, cut at the earliest space or comma; for "msg m, conv c" the
     * space at index 3 comes before the comma at index 5, which gives "msg".
     */
    public static String findEditTable(String tables) {
        return SQLiteDatabase.findEditTable(tables);
    }

    /**
     * Asks SQLite to free non-essential memory and returns the number of bytes it released.
     */
    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }

    @Override
    public void validateSql(String sql, CancellationSignal cancellationSignal) {

    }
}
