package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

/** The cashier counter module. */
public interface ICJPayCounterService {
    /** The union-pass step that the page ran has ended. */
    void notifyUnionPassEnd(Activity activity);
}
