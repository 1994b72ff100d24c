// Stand-in for the identity-verification SDK's VideoRecordFragment (the SDK is not in this build).
package com.ss.android.bytedcert.fragment;

public class VideoRecordFragment {
}
