// Stand-in for the identity-verification SDK's Recorder (the SDK is not in this build).
package com.ss.android.bytedcert.labcv.smash.record;

public class Recorder {
}
