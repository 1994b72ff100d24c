package com.ss.android.bytedcert;

public class ResourceIds {
}
