/*
 * Routes the cross-process push service's onStartCommand through the keep-alive executor instead
 * of running the superclass body inline. The override queues a Runnable; the Runnable calls the
 * static runSuperOnStartCommand, which reaches CrossProcessServiceForPushService.onStartCommand
 * through the private superOnStartCommand bridge. Each step checks the patch proxy first and
 * returns the patch's result when one is supported.
 */
package com.bytedance.bdauditsdkbase.keepalive;

import android.content.Intent;

import com.bytedance.common.process.service.CrossProcessServiceForPushService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class MainProcessCrossProcessServiceForPushService extends CrossProcessServiceForPushService {
    // Hotfix redirect; when a patch supports a method, its result replaces the original body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A patch can swap out this static step alone while leaving onStartCommand's queuing in place;
     * the int result is not used by the Runnable.
     */
    static int runSuperOnStartCommand(MainProcessCrossProcessServiceForPushService service, Intent intent, int flags,
            int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service, intent, new Integer(flags), new Integer(startId)}, null,
                changeQuickRedirect, true, 18308);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return service.superOnStartCommand(intent, flags, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this,
                changeQuickRedirect, false, 18309);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The three captured arguments are handed to the superclass as received, so a null intent
        // from the system passes straight through.
        KeepAliveExecutorProvider.getInstance().getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18307).isSupported) {
                    return;
                }
                MainProcessCrossProcessServiceForPushService.runSuperOnStartCommand(
                        MainProcessCrossProcessServiceForPushService.this, intent, flags, startId);
            }
        });
        // This fixed value, rather than the superclass's, is what the system sees: a killed
        // process does not bring this service back by itself.
        return START_NOT_STICKY;
    }

    /**
     * Needed because the outer override would be hit again by a virtual call, which would queue
     * yet another task instead of running the inherited logic.
     */
    private int superOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
