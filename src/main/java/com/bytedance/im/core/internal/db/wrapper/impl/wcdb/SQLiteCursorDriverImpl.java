/*
 * Adapts a WCDB SQLiteCursorDriver to ISQLiteCursorDriver, mirroring the framework-backed driver
 * of the same name but using WCDB's database, program and cursor types. query builds a WCDB
 * CursorFactory whose newCursor wraps the database, the master driver and the SQLiteProgram in
 * this package's WCDB wrappers. It then asks the caller's ICursorFactory for a cursor and unwraps
 * it for WCDB. Each method first lets PatchProxy.proxy, with the shared static
 * changeQuickRedirect, take over the call, and the WCDB driver runs only when that result is not
 * supported.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteCursorDriver;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteQuery;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteCursorDriver;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteProgram;
import com.tencent.wcdb.support.CancellationSignal;

public class SQLiteCursorDriverImpl implements ISQLiteCursorDriver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The WCDB driver that all calls forward to; it is set once in the constructor.
     */
    private SQLiteCursorDriver driver;

    public SQLiteCursorDriverImpl(SQLiteCursorDriver driver) {
        this.driver = driver;
    }

    @Override
    public ICursor query(ISQLiteDatabase.ICursorFactory factory, String[] selectionArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, selectionArgs}, this, changeQuickRedirect, false, 38069);
        if (result.isSupported) {
            return (ICursor) result.result;
        }

        // The factory is built inline so that the caller's ICursorFactory, which only knows
        // wrapper types, can take part when WCDB creates the cursor.
        SQLiteDatabase.CursorFactory cursorFactory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteProgram query) {
                PatchProxyResult innerResult = PatchProxy.proxy(new Object[]{db, masterQuery, editTable, query}, this,
                        changeQuickRedirect, false, 38066);
                if (innerResult.isSupported) {
                    return (Cursor) innerResult.result;
                }

                ISQLiteDatabase iSQLiteDatabase = new SQLiteDatabaseImpl(db);
                // A fresh wrapper is made around masterQuery on each callback, so the caller's
                // factory never receives this instance.
                ISQLiteCursorDriver iSQLiteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                // WCDB hands the query over as an SQLiteProgram, so the wrapper takes that broader
                // type rather than a query-specific one.
                ISQLiteQuery iSQLiteQuery = new SQLiteQueryImpl(query);
                ICursor cursor = factory.newCursor(iSQLiteDatabase, iSQLiteCursorDriver, editTable, iSQLiteQuery);
                // A null ICursor maps to null; otherwise getCursor() must return a WCDB Cursor,
                // not a framework one, or the cast throws ClassCastException.
                return cursor == null ? null : (Cursor) cursor.getCursor();
            }

            @Override
            public SQLiteProgram newQuery(SQLiteDatabase db, String query, Object[] bindArgs, CancellationSignal cancellationSignal) {
                return null;
            }
        };
        // The WCDB cursor is wrapped in this package's CursorImpl before it is returned.
        return new CursorImpl(driver.query(cursorFactory, selectionArgs));
    }

    @Override
    public void cursorDeactivated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38067).isSupported) {
            return;
        }
        driver.cursorDeactivated();
    }

    @Override
    public void cursorRequeried(ICursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 38070).isSupported) {
            return;
        }
        // A null cursor is skipped, so WCDB receives no requery notice in that case.
        if (cursor != null) {
            driver.cursorRequeried((Cursor) cursor.getCursor());
        }
    }

    @Override
    public void cursorClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38068).isSupported) {
            return;
        }
        driver.cursorClosed();
    }

    @Override
    public void setBindArguments(String[] bindArgs) {
        if (PatchProxy.proxy(new Object[]{bindArgs}, this, changeQuickRedirect, false, 38071).isSupported) {
            return;
        }
        driver.setBindArguments(bindArgs);
    }
}
