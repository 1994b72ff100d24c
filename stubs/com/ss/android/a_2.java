// Stand-in for the account SDK's dependency that the app hands in: pass host and context.
package com.ss.android;

import android.content.Context;

public abstract class a_2 {
    /** the pass (account server) host */
    public abstract String a();

    /** the application context */
    public abstract Context b();
}
