/*
 * Declares a public class that holds no fields or methods.
 */
package com.ss.android.bytedcert.labcv.smash.liveness;

public class StillLivenessTask {
}
