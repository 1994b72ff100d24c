package com.android.ttcjpaysdk.base.service;

/** A module's answer: its response text and any bytes (an image) it hands back. */
public interface ICJPayServiceRetCallBack {
    void onResult(String response, byte[] data);
}
