/*
 * Exposes a framework SQLiteStatement through ISQLiteStatement, forwarding binding, execution and
 * close calls one-for-one. Each method first passes its boxed arguments to PatchProxy.proxy. A
 * supported result ends a void method early or becomes the return value, and only otherwise is the
 * wrapped statement used. Bind calls set the parameters that a later execute, insert,
 * update-delete or simple-query call consumes, and close releases the statement at the end.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.sqlite.SQLiteStatement;
import android.os.ParcelFileDescriptor;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;

public class SQLiteStatementImpl implements ISQLiteStatement {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single statement that every method forwards to; it is set in the constructor and never
     * replaced.
     */
    private SQLiteStatement sqLiteStatement;

    public SQLiteStatementImpl(SQLiteStatement sqLiteStatement) {
        this.sqLiteStatement = sqLiteStatement;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38012).isSupported) {
            return;
        }
        sqLiteStatement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        // The redirect result is cast to the declared return type, so a redirected call here must
        // yield an Integer; any other type throws ClassCastException.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38017);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Returns the number of rows that the UPDATE or DELETE changed.
        return sqLiteStatement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38023);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // Returns the new row ID, or -1 if the insert fails, as the framework statement reports
        // it.
        return sqLiteStatement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38020);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // Reads the first column of the first result row; the framework throws SQLiteDoneException
        // when the query returns no row.
        return sqLiteStatement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38018);
        if (result.isSupported) {
            return (String) result.result;
        }

        return sqLiteStatement.simpleQueryForString();
    }

    @Override
    public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38022);
        if (result.isSupported) {
            return (ParcelFileDescriptor) result.result;
        }

        return sqLiteStatement.simpleQueryForBlobFileDescriptor();
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38024).isSupported) {
            return;
        }
        sqLiteStatement.close();
    }

    @Override
    public void bindLong(int index, long value) {
        // The primitive arguments are boxed into the Object array, index as an Integer and value
        // as a Long, before the redirect check sees them.
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38014).isSupported) {
            return;
        }
        // Indexes are 1-based as in SQLite, so the first placeholder is bound with index 1.
        sqLiteStatement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38015).isSupported) {
            return;
        }
        sqLiteStatement.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38013).isSupported) {
            return;
        }
        sqLiteStatement.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38021).isSupported) {
            return;
        }
        sqLiteStatement.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38016).isSupported) {
            return;
        }
        // Resets every bound parameter so the statement can be bound again and run with new
        // values.
        sqLiteStatement.clearBindings();
    }

    @Override
    public void bindAllArgsAsStrings(String[] bindArgs) {
        if (PatchProxy.proxy(new Object[]{bindArgs}, this, changeQuickRedirect, false, 38019).isSupported) {
            return;
        }
        // Binds the array in order as text: element 0 goes to index 1, element 1 to index 2, and
        // so on.
        sqLiteStatement.bindAllArgsAsStrings(bindArgs);
    }
}
