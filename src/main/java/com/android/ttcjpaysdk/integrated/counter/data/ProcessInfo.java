package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The server's record of where a payment process stands. */
public class ProcessInfo implements JsonBean {
}
