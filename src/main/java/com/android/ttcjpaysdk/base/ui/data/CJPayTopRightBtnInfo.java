package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The button at the top right of a cashier page. */
public class CJPayTopRightBtnInfo implements JsonBean {
}
