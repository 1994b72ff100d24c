/*
 * Moves the WebSocket client service's onCreate and onStartCommand work onto the keep-alive
 * executor service and makes binding wait for creation. onCreate submits a task running
 * WsClientService.onCreate via runSuperOnCreate and superOnCreate, and stores its Future in
 * startupTask, which onBind blocks on before delegating. onStartCommand queues the superclass
 * start the same way and returns START_NOT_STICKY, while onStart runs on the caller's thread.
 */
package com.bytedance.bdauditsdkbase.keepalive;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bytedance.common.wschannel.client.WsClientService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MainProcessWsClientService extends WsClientService {
    // Hotfix redirect; when a patch supports a method, its result replaces the original body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds this instance's creation Future and starts null; onBind calls get on it, so onCreate
     * must have run on this instance before any bind.
     */
    Future<?> startupTask = null;

    /**
     * Static so a patch can replace the superclass start call alone; the Runnable throws away its
     * int result.
     */
    static int runSuperOnStartCommand(MainProcessWsClientService service, Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service, intent, new Integer(flags), new Integer(startId)}, null,
                changeQuickRedirect, true, 18337);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return service.superOnStartCommand(intent, flags, startId);
    }

    /**
     * Entry point for the creation task; it runs WsClientService.onCreate through the private
     * superOnCreate unless a patch takes over.
     */
    static void runSuperOnCreate(MainProcessWsClientService service) {
        if (PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 18342).isSupported) {
            return;
        }
        service.superOnCreate();
    }

    public MainProcessWsClientService() {
        Log.i("keep_alive", "MainProcessWsClientService enter <init>()");
        Log.i("keep_alive", "MainProcessWsClientService leave <init>()");
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18339).isSupported) {
            return;
        }
        Log.i("keep_alive", "MainProcessWsClientService enter onCreate()");
        // The task is submitted and its Future kept, so onCreate can return immediately while
        // onBind can still wait for the superclass to finish creating.
        startupTask = KeepAliveExecutorProvider.getInstance().getExecutorService().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18335).isSupported) {
                    return;
                }
                MainProcessWsClientService.runSuperOnCreate(MainProcessWsClientService.this);
            }
        });
        Log.i("keep_alive", "MainProcessWsClientService leave onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18338);
        if (result.isSupported) {
            return (IBinder) result.result;
        }
        try {
            // Blocks binding until creation completes; ExecutionException and InterruptedException
            // are only printed, after which super.onBind is called as normal.
            startupTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return super.onBind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 18340).isSupported) {
            return;
        }
        Log.i("keep_alive", "MainProcessWsClientService enter onStart()");
        // Inline call with entry and exit logs. Because Android's default onStartCommand delegates
        // to onStart, this may also run from the queued start task if the superclass chain reaches
        // that default.
        super.onStart(intent, startId);
        Log.i("keep_alive", "MainProcessWsClientService leave onStart()");
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this,
                changeQuickRedirect, false, 18341);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Log.i("keep_alive", "MainProcessWsClientService enter onStartCommand()");
        // Nothing here waits on startupTask, so the relative order of creation and start work
        // depends on the executor service's scheduling.
        KeepAliveExecutorProvider.getInstance().getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18336).isSupported) {
                    return;
                }
                MainProcessWsClientService.runSuperOnStartCommand(MainProcessWsClientService.this, intent, flags,
                        startId);
            }
        });
        Log.i("keep_alive", "MainProcessWsClientService leave onStartCommand()");
        // The superclass's result is discarded; with this value a killed process does not bring
        // the service back until it is started again.
        return START_NOT_STICKY;
    }

    /**
     * Reaches the inherited start logic; going through the public override would recurse into
     * another queued task.
     */
    private int superOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Creation bridge for the same reason: a virtual onCreate call would submit another task
     * instead of running WsClientService's body.
     */
    private void superOnCreate() {
        super.onCreate();
    }
}
