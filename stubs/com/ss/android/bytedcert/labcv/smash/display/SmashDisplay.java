// Stand-in for the identity-verification SDK's SmashDisplay (the SDK is not in this build).
package com.ss.android.bytedcert.labcv.smash.display;

public class SmashDisplay {
}
