package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** Summary of the pay channels under one pay type. */
public class SubPayTypeSumInfo implements JsonBean {
}
