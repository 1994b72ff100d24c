// Stand-in for the Lynx renderer's native module base: the renderer builds a registered module with its context.
package com.zenlafen.jsbridge;

import android.content.Context;

public abstract class LynxModule {
    protected Context mContext;

    public LynxModule(Context context) {
        mContext = context;
    }
}
