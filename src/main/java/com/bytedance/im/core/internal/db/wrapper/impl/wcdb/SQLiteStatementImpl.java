/*
 * Exposes a WCDB SQLiteStatement through ISQLiteStatement with the same method set as the
 * framework-backed statement wrapper, so calling code need not know which database library is
 * underneath. Each forwarding method first gives PatchProxy.proxy its boxed arguments. A supported
 * result ends a void call or becomes the return value; otherwise the WCDB statement does the work.
 * Callers bind parameters, run one of the execute or simple-query methods, and then call close.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import android.os.ParcelFileDescriptor;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.tencent.wcdb.database.SQLiteStatement;

public class SQLiteStatementImpl implements ISQLiteStatement {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The WCDB statement that the forwarding methods use; it is set once in the constructor.
     */
    private SQLiteStatement sqLiteStatement;

    public SQLiteStatementImpl(SQLiteStatement sqLiteStatement) {
        this.sqLiteStatement = sqLiteStatement;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38146).isSupported) {
            return;
        }
        sqLiteStatement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        // A redirected result must be an Integer, because it is cast to the int return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38143);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return sqLiteStatement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        // A redirected result must be a Long here, or the cast throws ClassCastException.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38153);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // Returns the row ID that WCDB reports for the insert.
        return sqLiteStatement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38148);
        if (result.isSupported) {
            return (Long) result.result;
        }

        return sqLiteStatement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38144);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Returns the first column of the first result row as a string.
        return sqLiteStatement.simpleQueryForString();
    }

    @Override
    public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        return null;
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38154).isSupported) {
            return;
        }
        sqLiteStatement.close();
    }

    @Override
    public void bindLong(int index, long value) {
        // Boxing turns index into an Integer and value into a Long before the redirect check.
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38149).isSupported) {
            return;
        }
        // Indexes are 1-based, so the first placeholder takes index 1.
        sqLiteStatement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38150).isSupported) {
            return;
        }
        sqLiteStatement.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38147).isSupported) {
            return;
        }
        sqLiteStatement.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        if (PatchProxy.proxy(new Object[]{index, value}, this, changeQuickRedirect, false, 38152).isSupported) {
            return;
        }
        sqLiteStatement.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38151).isSupported) {
            return;
        }
        // Clears all bound parameters so the statement can be reused with new values.
        sqLiteStatement.clearBindings();
    }

    @Override
    public void bindAllArgsAsStrings(String[] bindArgs) {
        if (PatchProxy.proxy(new Object[]{bindArgs}, this, changeQuickRedirect, false, 38145).isSupported) {
            return;
        }
        // Binds each array element as text in order, element 0 to index 1.
        sqLiteStatement.bindAllArgsAsStrings(bindArgs);
    }
}
