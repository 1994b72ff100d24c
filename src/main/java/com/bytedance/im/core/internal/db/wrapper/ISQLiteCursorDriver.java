package com.bytedance.im.core.internal.db.wrapper;

/**
 * The driver that runs a query and makes its cursors.
 */
public interface ISQLiteCursorDriver {
    ICursor query(ISQLiteDatabase.ICursorFactory factory, String[] selectionArgs);
    void cursorDeactivated();
    void cursorRequeried(ICursor cursor);
    void cursorClosed();
    void setBindArguments(String[] bindArgs);
}
