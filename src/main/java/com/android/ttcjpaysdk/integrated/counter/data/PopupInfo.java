package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** A pop-up that the payment server asks the cashier to show. */
public class PopupInfo implements JsonBean {
}
