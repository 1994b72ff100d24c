package com.ss.android.bytedcert.activities;

public class FaceLiveSDKActivity {
}
