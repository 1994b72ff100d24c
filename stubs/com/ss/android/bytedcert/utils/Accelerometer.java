// Stand-in for the identity-verification SDK's Accelerometer (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

public class Accelerometer {
}
