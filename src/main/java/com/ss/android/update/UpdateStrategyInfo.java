package com.ss.android.update;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * How an update is offered; holds the context it was configured from.
 */
public class UpdateStrategyInfo {
    public WeakReference<Context> contextRef;
}
