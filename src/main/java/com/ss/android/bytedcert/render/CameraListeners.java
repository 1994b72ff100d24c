/*
 * Declares a public class that holds no fields or methods.
 */
package com.ss.android.bytedcert.render;

public class CameraListeners {
}
