/*
 * Wraps a framework SQLiteQuery behind ISQLiteQuery and exposes only its text form: toString first
 * lets PatchProxy.proxy supply the string and otherwise returns the wrapped query's own toString.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.sqlite.SQLiteQuery;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteQuery;

public class SQLiteQueryImpl implements ISQLiteQuery {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is never null-checked, so a null query passed to the constructor makes toString
     * throw NullPointerException.
     */
    private SQLiteQuery sqLiteQuery;

    public SQLiteQueryImpl(SQLiteQuery sqLiteQuery) {
        this.sqLiteQuery = sqLiteQuery;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38011);
        if (result.isSupported) {
            return (String) result.result;
        }

        return sqLiteQuery.toString();
    }
}
