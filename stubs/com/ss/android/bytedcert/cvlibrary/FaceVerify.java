// Stand-in for the identity-verification SDK's FaceVerify (the SDK is not in this build).
package com.ss.android.bytedcert.cvlibrary;

public class FaceVerify {
}
