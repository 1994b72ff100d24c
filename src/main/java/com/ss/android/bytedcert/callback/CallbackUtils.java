/*
 * Declares a public class that holds no fields or methods.
 */
package com.ss.android.bytedcert.callback;

public class CallbackUtils {
}
