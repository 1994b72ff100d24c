// Stand-in for the base library's start: hands the application context to the holder that context-less code reads.
package com.library.base.init;

import android.app.Application;

import com.lib.app.context.ContextHolder;

public class ApplicationInitializer {
    public static void init(Application application) {
        ContextHolder.setContext(application);
    }
}
