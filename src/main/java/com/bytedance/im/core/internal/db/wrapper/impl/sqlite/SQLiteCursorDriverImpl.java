/*
 * Adapts Android's framework SQLiteCursorDriver to the ISQLiteCursorDriver interface so callers
 * can run and manage queries without touching framework types. query is the only method with real
 * logic: it gives the framework a cursor factory that wraps each callback argument in this
 * package's wrappers, asks the caller's ICursorFactory for a cursor, and unwraps the result back
 * to a framework Cursor. Every method first offers its arguments to PatchProxy.proxy along with
 * the shared static changeQuickRedirect field. When the returned result is marked supported, that
 * result is used and the framework driver is not called.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteCursorDriver;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteQuery;

public class SQLiteCursorDriverImpl implements ISQLiteCursorDriver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The framework driver that every method forwards to; it is set once in the constructor and
     * never replaced.
     */
    private SQLiteCursorDriver driver;

    public SQLiteCursorDriverImpl(SQLiteCursorDriver driver) {
        this.driver = driver;
    }

    @Override
    public ICursor query(ISQLiteDatabase.ICursorFactory factory, String[] selectionArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, selectionArgs}, this, changeQuickRedirect, false, 37937);
        if (result.isSupported) {
            return (ICursor) result.result;
        }

        // The framework calls this factory back while building the cursor for driver.query, so the
        // caller's ICursorFactory runs inside that call rather than afterwards.
        SQLiteDatabase.CursorFactory cursorFactory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                PatchProxyResult innerResult = PatchProxy.proxy(new Object[]{db, masterQuery, editTable, query}, this,
                        changeQuickRedirect, false, 37934);
                if (innerResult.isSupported) {
                    return (Cursor) innerResult.result;
                }

                ISQLiteDatabase iSQLiteDatabase = new SQLiteDatabaseImpl(db);
                // Each callback wraps masterQuery in a fresh SQLiteCursorDriverImpl, so the driver
                // the caller's factory receives is a new wrapper object, not this instance.
                ISQLiteCursorDriver iSQLiteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                ISQLiteQuery iSQLiteQuery = new SQLiteQueryImpl(query);
                ICursor cursor = factory.newCursor(iSQLiteDatabase, iSQLiteCursorDriver, editTable, iSQLiteQuery);
                // A null ICursor from the caller's factory is passed on as null; otherwise
                // getCursor() must yield a framework Cursor, or the cast throws
                // ClassCastException.
                return cursor == null ? null : (Cursor) cursor.getCursor();
            }
        };
        // Whichever factory built the framework cursor, it is wrapped again in CursorImpl before
        // it reaches the caller.
        return new CursorImpl(driver.query(cursorFactory, selectionArgs));
    }

    @Override
    public void cursorDeactivated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37935).isSupported) {
            return;
        }
        driver.cursorDeactivated();
    }

    @Override
    public void cursorRequeried(ICursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 37938).isSupported) {
            return;
        }
        // A null cursor is ignored, so the framework driver is not told about a requery in that
        // case.
        if (cursor != null) {
            driver.cursorRequeried((Cursor) cursor.getCursor());
        }
    }

    @Override
    public void cursorClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37936).isSupported) {
            return;
        }
        driver.cursorClosed();
    }

    @Override
    public void setBindArguments(String[] bindArgs) {
        if (PatchProxy.proxy(new Object[]{bindArgs}, this, changeQuickRedirect, false, 37939).isSupported) {
            return;
        }
        driver.setBindArguments(bindArgs);
    }
}
