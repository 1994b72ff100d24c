/*
 * Payment parameters: channel data, pay type code, trade type, a raw data string and QR code data,
 * all non-null by default.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class PayParams implements JsonBean {
    public ChannelData channel_data = new ChannelData();
    public String ptcode = "";
    public String trade_type = "";
    public String data = "";
    public QrCodeData qrcode_data = new QrCodeData();
}
