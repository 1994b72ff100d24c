package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.bytedance.im.core.internal.db.wrapper.ICursor;

/**
 * An Android SQLite cursor seen as an ICursor; closing it closes the platform cursor.
 */
public class CursorImpl extends CursorWrapper implements ICursor {

    public CursorImpl(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Object getCursor() {
        return getWrappedCursor();
    }
}
