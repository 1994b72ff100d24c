// Stand-in for the identity-verification SDK's SmashTextureFactory (the SDK is not in this build).
package com.ss.android.bytedcert.labcv.smash.gl;

public class SmashTextureFactory {
}
