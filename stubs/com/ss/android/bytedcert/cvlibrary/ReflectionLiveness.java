// Stand-in for the identity-verification SDK's ReflectionLiveness (the SDK is not in this build).
package com.ss.android.bytedcert.cvlibrary;

public class ReflectionLiveness {
}
