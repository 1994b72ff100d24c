package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** A second confirmation the server asks for before paying. */
public class SecondaryConfirmInfo implements JsonBean {
}
