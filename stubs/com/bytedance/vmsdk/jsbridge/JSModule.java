// Stand-in for the JS VM SDK's native module base (the JS engine is not in this build): a module the worker's
// script calls; its methods marked JSMethod are what the script may call.
package com.bytedance.vmsdk.jsbridge;

import android.content.Context;

public class JSModule {
    private final Context context;

    public JSModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
