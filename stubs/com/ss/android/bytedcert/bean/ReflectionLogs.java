// Stand-in for the identity-verification SDK's ReflectionLogs (the SDK is not in this build).
package com.ss.android.bytedcert.bean;

public class ReflectionLogs {
}
