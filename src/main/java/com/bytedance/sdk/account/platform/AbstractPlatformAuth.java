/*
 * Bridges an auth listener to subclass handlers. Each success or failure is first reported through
 * EventReporter under the "auth" event for the stored app key, then passed to handleSuccess or
 * handleError. Subclasses supply only those two handlers. When PatchProxy reports a call as
 * supported, both the report and the handler are skipped.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.event.EventReporter;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthResult;

public abstract class AbstractPlatformAuth implements AuthListener {
    public static ChangeQuickRedirect quickRedirect;
    private String appKey;

    public AbstractPlatformAuth(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 50861).isSupported) {
            EventReporter.report(this.appKey, "auth", 1, null, null, false, null);
            handleSuccess(bundle);
        }
    }

    @Override
    public void onFailure(AuthResult authResult) {
        if (!PatchProxy.proxy(new Object[]{authResult}, this, quickRedirect, false, 50862).isSupported) {
            // Status 0 marks failure, while onSuccess reports 1. authResult must be non-null,
            // because its fields are read before handleError runs.
            EventReporter.report(this.appKey, "auth", 0, authResult.errorCode, authResult.errorMessage, authResult.cancelled, null);
            handleError(authResult);
        }
    }

    public abstract void handleError(AuthResult authResult);

    public abstract void handleSuccess(Bundle bundle);
}
