// Stand-in for the push SDK's configuration: what the app hands the push client (client info, click handler, debug, life adapters, monitor, flags).
package com.bytedance.push.c;

import android.app.Application;

import com.bytedance.push.interfaze.aa;
import com.ss.android.message.c_2;

import java.util.List;

public abstract class a_2 {
    protected final Application application;

    public a_2(Application application) {
        this.application = application;
    }

    public abstract b_2 a();

    public abstract aa b();

    public abstract boolean c();

    public abstract List<c_2> d();

    public abstract com.bytedance.push.monitor.c_2 e();

    public abstract boolean f();

    public abstract boolean g();

    public abstract boolean h();
}
