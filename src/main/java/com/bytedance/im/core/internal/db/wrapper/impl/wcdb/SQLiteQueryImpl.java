/*
 * Wraps a WCDB SQLiteProgram as ISQLiteQuery so that WCDB queries can be passed wherever the
 * wrapper interface is expected. toString first lets PatchProxy.proxy supply the text and
 * otherwise returns the program's own toString.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteQuery;
import com.tencent.wcdb.database.SQLiteProgram;

public class SQLiteQueryImpl implements ISQLiteQuery {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Typed as SQLiteProgram, despite the field name, because that is the type WCDB's cursor
     * factory supplies.
     */
    private SQLiteProgram sqLiteQuery;

    public SQLiteQueryImpl(SQLiteProgram sqLiteQuery) {
        this.sqLiteQuery = sqLiteQuery;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38142);
        if (result.isSupported) {
            return (String) result.result;
        }

        return sqLiteQuery.toString();
    }
}
