package com.bytedance.bdauditsdkbase;

/**
 * Host callback of the audit SDK: isLogEnabled() says whether the SDK logs, onThrowable(Throwable) receives what
 * failed inside it.
 */
public interface AuditCallback {
    boolean isLogEnabled();

    void onThrowable(Throwable t);
}
