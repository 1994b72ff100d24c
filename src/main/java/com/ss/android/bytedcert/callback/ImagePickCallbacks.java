package com.ss.android.bytedcert.callback;

public class ImagePickCallbacks {
}
