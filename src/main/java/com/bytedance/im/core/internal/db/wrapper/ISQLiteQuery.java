package com.bytedance.im.core.internal.db.wrapper;

/**
 * A query being run by a cursor driver.
 */
public interface ISQLiteQuery {
}
