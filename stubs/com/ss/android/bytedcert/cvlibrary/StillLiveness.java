// Stand-in for the identity-verification SDK's StillLiveness (the SDK is not in this build).
package com.ss.android.bytedcert.cvlibrary;

public class StillLiveness {
}
