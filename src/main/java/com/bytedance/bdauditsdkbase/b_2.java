package com.bytedance.bdauditsdkbase;

/**
 * Host callback of the audit SDK: a() says whether the SDK logs, a(Throwable) receives what
 * failed inside it.
 */
public interface b_2 {
    boolean a();

    void a(Throwable t);
}
