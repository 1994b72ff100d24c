/*
 * Holds one path entry: a type tag, matched against the constants here, and its text.
 */
package com.android.plugin.leakdetector;

class LeakModel {
    static final String TYPE_FIELD = "field";
    static final String TYPE_CLASS = "class";
    static final String NULL_FIELD = "null";

    String mType;
    String mContent;

    LeakModel(String type, String content) {
        mType = type;
        mContent = content;
    }
}
