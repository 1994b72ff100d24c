package com.ss.android.bytedcert.manager;

public class FlowManager {
}
