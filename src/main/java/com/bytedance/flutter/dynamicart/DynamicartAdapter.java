package com.bytedance.flutter.dynamicart;

import android.app.Application;

/** What the host tells the dynamic Dart runtime about itself. */
public abstract class DynamicartAdapter {
    public abstract Application getApplication();

    public abstract int getUpdateVersionCode();
}
