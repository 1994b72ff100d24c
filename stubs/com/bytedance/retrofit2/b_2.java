// Stand-in for the app network stack's call (the network stack is not in this build).
package com.bytedance.retrofit2;

public interface b_2<T> {
    /** Runs the request on this thread. */
    aa<T> a() throws Exception;

    /** The same, under its named name. */
    default aa<T> execute() throws Exception {
        return a();
    }

    /** Runs the request on a background thread and reports to the callback. */
    void a(e_2<T> callback);

    /** Cancels the call. */
    void e();

    /** Whether the call was cancelled. */
    boolean f();
}
