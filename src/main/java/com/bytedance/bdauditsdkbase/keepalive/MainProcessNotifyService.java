/*
 * Defers the notify service's creation and start handling to the keep-alive executor service while
 * keeping binding ordered after creation. onCreate submits a task that runs NotifyService.onCreate
 * through runSuperOnCreate and superOnCreate, and stores that task's Future in startupTask; onBind
 * waits on the Future before delegating, so binding proceeds only after the superclass creation
 * task has ended. onStartCommand queues its superclass call in the same way and answers
 * START_NOT_STICKY, while onStart runs inline.
 */
package com.bytedance.bdauditsdkbase.keepalive;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.message.NotifyService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MainProcessNotifyService extends NotifyService {
    // Hotfix redirect; when a patch supports a method, its result replaces the original body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every instance shares it; each onCreate overwrites it with its own creation
     * task's Future, and onBind waits on whatever was stored last.
     */
    public static Future<?> startupTask;

    /**
     * Static step that a patch can replace; the queued start task discards the int it returns.
     */
    static int runSuperOnStartCommand(MainProcessNotifyService service, Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service, intent, new Integer(flags), new Integer(startId)}, null,
                changeQuickRedirect, true, 18322);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return service.superOnStartCommand(intent, flags, startId);
    }

    /**
     * Static counterpart for creation, called from the submitted task; it reaches
     * NotifyService.onCreate through the private superOnCreate bridge.
     */
    static void runSuperOnCreate(MainProcessNotifyService service) {
        if (PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 18320).isSupported) {
            return;
        }
        service.superOnCreate();
    }

    public MainProcessNotifyService() {
        Log.i("keep_alive", "MainProcessNotifyService enter <init>()");
        Log.i("keep_alive", "MainProcessNotifyService leave <init>()");
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18319).isSupported) {
            return;
        }
        Log.i("keep_alive", "MainProcessNotifyService enter onCreate()");
        // submit rather than execute, because onBind needs a Future to wait on; onCreate itself
        // returns as soon as the task is queued, possibly before the superclass has been created.
        startupTask = KeepAliveExecutorProvider.getInstance().getExecutorService().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18316).isSupported) {
                    return;
                }
                MainProcessNotifyService.runSuperOnCreate(MainProcessNotifyService.this);
            }
        });
        Log.i("keep_alive", "MainProcessNotifyService leave onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18318);
        if (result.isSupported) {
            return (IBinder) result.result;
        }
        Log.i("keep_alive", "MainProcessNotifyService enter onBind()");
        try {
            // Blocks the binding thread until the creation task ends; if that task threw or the
            // wait is interrupted, the stack trace is printed and binding goes ahead anyway.
            startupTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.i("keep_alive", "MainProcessNotifyService leave onBind()");
        return super.onBind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 18321).isSupported) {
            return;
        }
        Log.i("keep_alive", "MainProcessNotifyService enter onStart()");
        // Runs on the calling thread. Android's default Service.onStartCommand calls onStart, so
        // if the superclass chain reaches it, this override runs inside the queued start task.
        super.onStart(intent, startId);
        Log.i("keep_alive", "MainProcessNotifyService leave onStart()");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this,
                changeQuickRedirect, false, 18323);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Log.i("keep_alive", "MainProcessNotifyService enter onStartCommand()");
        // Uses the same executor service as onCreate, but nothing here waits on startupTask, so
        // the order of the creation and start tasks depends on that executor.
        KeepAliveExecutorProvider.getInstance().getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18317).isSupported) {
                    return;
                }
                MainProcessNotifyService.runSuperOnStartCommand(MainProcessNotifyService.this, intent, flags, startId);
            }
        });
        Log.i("keep_alive", "MainProcessNotifyService leave onStartCommand()");
        // The superclass's return value is dropped, so a killed process does not recreate this
        // service until it is started again.
        return START_NOT_STICKY;
    }

    /**
     * Reaches the inherited body; calling onStartCommand on the service would re-enter the
     * override and queue another task.
     */
    private int superOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Same reason as superOnStartCommand: a plain onCreate call on the service would submit
     * another creation task instead of running NotifyService's.
     */
    private void superOnCreate() {
        super.onCreate();
    }
}
