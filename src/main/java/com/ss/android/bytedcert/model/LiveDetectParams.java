package com.ss.android.bytedcert.model;

public class LiveDetectParams {
}
