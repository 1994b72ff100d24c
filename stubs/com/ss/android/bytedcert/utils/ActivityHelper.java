// Stand-in for the identity-verification SDK's ActivityHelper (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

public interface ActivityHelper {
}
