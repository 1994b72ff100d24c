// Stand-in for the identity-verification SDK's AppLog2 (the SDK is not in this build).
package com.ss.android.common.event;

public class AppLog2 {
}
