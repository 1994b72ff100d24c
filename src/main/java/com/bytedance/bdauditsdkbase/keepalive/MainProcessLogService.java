/*
 * Moves the log service's start handling off the onStartCommand call and onto the keep-alive
 * executor. onStartCommand queues a Runnable, which calls the static runSuperOnStartCommand, which
 * in turn calls the private superOnStartCommand to run LogService.onStartCommand. The patch proxy
 * is consulted at every step and can short-circuit it.
 */
package com.bytedance.bdauditsdkbase.keepalive;

import android.content.Intent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.message.log.LogService;

public class MainProcessLogService extends LogService {
    // Hotfix redirect; when a patch supports a method, its result replaces the original body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static so a patch can take over the superclass call; whatever int comes back is dropped by
     * the Runnable.
     */
    static int runSuperOnStartCommand(MainProcessLogService service, Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service, intent, new Integer(flags), new Integer(startId)}, null,
                changeQuickRedirect, true, 18312);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return service.superOnStartCommand(intent, flags, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this,
                changeQuickRedirect, false, 18311);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The final parameters are captured by the Runnable and passed on unchanged, null intent
        // included.
        KeepAliveExecutorProvider.getInstance().getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18310).isSupported) {
                    return;
                }
                MainProcessLogService.runSuperOnStartCommand(MainProcessLogService.this, intent, flags, startId);
            }
        });
        // Returned without consulting the superclass, so the system will not restart this service
        // after its process dies unless it is started again.
        return START_NOT_STICKY;
    }

    /**
     * A direct service.onStartCommand call would land back in the override and queue another task;
     * this reaches LogService's body.
     */
    private int superOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
