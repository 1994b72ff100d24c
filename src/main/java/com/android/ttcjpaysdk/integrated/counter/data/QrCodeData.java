package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/**
 * The qrcode_data of a payment's pay params; nothing in the cashier reads its keys.
 */
public class QrCodeData implements JsonBean {
}
