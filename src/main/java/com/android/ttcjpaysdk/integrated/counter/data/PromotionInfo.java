package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** A pay channel's promotion. */
public class PromotionInfo implements JsonBean {
}
