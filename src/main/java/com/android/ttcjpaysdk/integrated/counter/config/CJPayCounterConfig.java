package com.android.ttcjpaysdk.integrated.counter.config;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.ConfirmResponseBean;

/** The running cashier's settings as its screens read them: the host and the cash desk. */
public final class CJPayCounterConfig {
    /** The host of the running cashier. */
    public static CJPayHostInfo hostInfo;

    /** The session's cash desk; CounterDataHolder reads and writes the same one. */
    public static CheckoutResponseBean checkoutResponseBean;

    /** The payment server's answer to confirming the payment; CounterDataHolder holds the same one. */
    public static ConfirmResponseBean counterResponse;

    /** The outside app that handed the running outer payment over; the browser controller clears it. */
    public static String outerAppInfo = "";

    /** The display name of the app that sent the outer payment. */
    public static String appName = "";

    private CJPayCounterConfig() {
    }
}
