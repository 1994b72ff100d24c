package com.quatetix.aurora_local_push

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ForegroundService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

     /**
      * Any extra not set on the intent arrives as null and is passed on unchanged to the
      * notification builder.
      */
     override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
         // A sticky restart after the process was killed brings no intent, so there is no
         // notification to show and the service stops.
         if (intent == null) {
             stopSelf(startId)
             return START_NOT_STICKY
         }

         val title = intent.getStringExtra("title")
         val content = intent.getStringExtra("content")
         val icon = intent.getStringExtra("icon")
         val activity = intent.getStringExtra("activityName")

         //通知
         startForeground(
             1538,
            LocalPushHelper.buildNotification(this, title, content, icon, activity))
        // Returns whatever the base Service chooses, which tells the system whether to restart the
        // service after it is killed.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true)
        super.onDestroy()
    }

    companion object
}
