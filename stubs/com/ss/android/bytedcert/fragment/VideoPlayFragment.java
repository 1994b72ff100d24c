// Stand-in for the identity-verification SDK's VideoPlayFragment (the SDK is not in this build).
package com.ss.android.bytedcert.fragment;

public class VideoPlayFragment {
}
