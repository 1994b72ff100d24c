package com.android.ttcjpaysdk.base.service;

/** The front counter, which CounterPreloader warms up before a payment. */
public interface ICJPayFrontCounterService {
    void preLoad();
}
