package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;

/** The integrated counter: the payment process now running. */
public interface ICJPayIntegratedCounterService {
    CJPayProcessInfoBean getProcessInfo();

    /** Warms the counter up before a payment (CounterPreloader). */
    void preLoad();
}
