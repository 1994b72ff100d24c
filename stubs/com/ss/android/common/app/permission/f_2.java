// Stand-in for the app framework's permission result action: told when all are granted, or which one was denied.
package com.ss.android.common.app.permission;

public abstract class f_2 {
    public abstract void a();

    public abstract void a(String permission);
}
