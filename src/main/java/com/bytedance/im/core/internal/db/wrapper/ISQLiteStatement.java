/*
 * A compiled statement: values are bound to its parameters by index, then it is run once with one
 * of the execute or simpleQuery calls and closed when done.
 */
package com.bytedance.im.core.internal.db.wrapper;

import android.os.ParcelFileDescriptor;

/**
 * A compiled statement of an ISQLiteDatabase.
 */
public interface ISQLiteStatement {
    void execute();
    int executeUpdateDelete();
    long executeInsert();
    long simpleQueryForLong();
    String simpleQueryForString();
    ParcelFileDescriptor simpleQueryForBlobFileDescriptor();
    void close();
    void bindLong(int index, long value);
    void bindDouble(int index, double value);
    void bindString(int index, String value);
    void bindBlob(int index, byte[] value);
    void clearBindings();
    void bindAllArgsAsStrings(String[] bindArgs);
}
