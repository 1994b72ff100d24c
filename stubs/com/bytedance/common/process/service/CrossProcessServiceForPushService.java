// Stand-in for the push SDK cross-process service: a plain push-service base (the push service is not rebuilt here).
package com.bytedance.common.process.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class CrossProcessServiceForPushService extends Service {
    private static final String TAG = "CrossProcessServiceForPushService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand " + startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
