package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The agreements shown for password-free pay. */
public class CJPayProtocolGroupContentsBean implements JsonBean {
}
