package com.bytedance.im.core.internal.db.wrapper;

import android.database.Cursor;

/**
 * A query result; getCursor() gives the engine's own cursor.
 */
public interface ICursor extends Cursor {
    Object getCursor();
}
