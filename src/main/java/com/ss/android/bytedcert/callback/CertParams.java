/*
 * Declares an empty marker type with no members to implement.
 */
package com.ss.android.bytedcert.callback;

public interface CertParams {
}
