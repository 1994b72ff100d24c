/*
 * Runs one background thread. Each time a pack arrives or the batch interval passes, it packs the
 * database's stored rows with the current header and posts them to each log URL in turn until one
 * answers success. Producers share the pack queue and also use it as the monitor they notify. A
 * set lock flag or a disallowed upload skips the round and leaves the rows for later. Only an
 * accepted upload deletes its rows and tells the listeners about the session or the batch.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.util.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The log reaper: waits for packs (or the batch interval), packs what the database holds with the
 * header and uploads it to the log URLs; rows are deleted once the server answers success.
 */
class Sender extends Thread {
    private final Context context;
    private final LinkedList<EventPack> packQueue;
    private final AtomicBoolean lock;
    private final List<AppLog.EventListener> listeners;
    private final ConcurrentHashMap<String, String> blockedV1;
    private final ConcurrentHashMap<String, String> blockedV3;
    private volatile JSONObject header;
    private volatile JSONObject timeSync;
    private volatile Session session;
    /**
     * The longest wait in ms for a pack before an upload round starts anyway: 60 seconds unless
     * changed.
     */
    private volatile long batchInterval = 60000L;
    /**
     * Any value above 0 adds the launch entry for a session pack.
     */
    private volatile int sendLaunchTimely = 1;

    Sender(Context context, JSONObject header, LinkedList<EventPack> packQueue, AtomicBoolean lock,
           List<AppLog.EventListener> listeners, Session session, ConcurrentHashMap<String, String> blockedV1,
           ConcurrentHashMap<String, String> blockedV3) {
        super("LogSender");
        this.context = context;
        this.header = header;
        this.packQueue = packQueue;
        this.lock = lock;
        this.listeners = listeners;
        this.session = session;
        this.blockedV1 = blockedV1;
        this.blockedV3 = blockedV3;
    }

    void updateHeader(JSONObject header) {
        this.header = header;
    }

    void setTimeSync(JSONObject timeSync) {
        this.timeSync = timeSync;
    }

    void setBatchInterval(long interval) {
        this.batchInterval = interval;
    }

    void setSendLaunchTimely(int sendLaunchTimely) {
        this.sendLaunchTimely = sendLaunchTimely;
    }

    /** The header was reloaded without the phone details; the next upload carries the new one. */
    void onPhoneDetailChanged() {
        synchronized (packQueue) {
            // Wakes the waiting loop early; poll then yields null, and the round packs with
            // whatever header is set at that moment.
            packQueue.notify();
        }
    }

    @Override
    public void run() {
        while (!AppLog.stopped) {
            EventPack pack;
            synchronized (packQueue) {
                if (packQueue.isEmpty()) {
                    try {
                        // A timeout leaves the queue empty, so poll returns null and the round
                        // still uploads whatever the database holds. An interrupt ends the thread.
                        packQueue.wait(batchInterval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                pack = packQueue.poll();
            }
            if (pack instanceof SessionPack && ((SessionPack) pack).currentSession != null) {
                // Later rounds use this session's uuid for page entries and for listener
                // callbacks.
                session = ((SessionPack) pack).currentSession;
            }
            if (AppLog.isUploadAllowed() && !lock.get()) {
                upload(pack);
            }
        }
    }

    private void upload(EventPack pack) {
        Session current = session;
        String uuid = current != null ? current.uuid : "";
        try {
            List<String[]> ids = new ArrayList<>();
            JSONObject body = EventDatabase.getInstance(context).packAll(uuid, ids);
            if (pack instanceof SessionPack && ((SessionPack) pack).currentSession != null && sendLaunchTimely > 0) {
                Session s = ((SessionPack) pack).currentSession;
                body.put("launch", new org.json.JSONArray().put(new JSONObject().put("session_id", s.uuid)
                        .put("datetime", AppLog.formatTime(s.startTime))));
            }
            // With nothing stored and no launch entry, no request is sent.
            if (body.length() == 0) {
                return;
            }
            body.put("magic_tag", "ss_app_log");
            body.put("header", header);
            if (timeSync != null) {
                body.put("time_sync", timeSync);
            }
            body.put("_gen_time", System.currentTimeMillis());
            String[] urls = AppLog.getLogUrls();
            for (int i = 0; urls != null && i < urls.length; i++) {
                try {
                    String response = HttpSender.post(HttpSender.addCommonParams(urls[i], true), body.toString().getBytes("UTF-8"),
                            true, "application/json; charset=utf-8", false, false, false);
                    // Only a JSON reply whose message is success deletes the packed rows. Any
                    // other reply or failure moves on to the next URL, and if none succeeds the
                    // rows stay for the next round.
                    if (response != null && "success".equals(new JSONObject(response).optString("message"))) {
                        EventDatabase.getInstance(context).delete(ids);
                        notifyListeners(pack, current, body);
                        return;
                    }
                } catch (Exception e) {
                    Logger.e("upload to " + urls[i] + " failed", e);
                }
            }
        } catch (Exception e) {
            Logger.e("pack failed", e);
        }
    }

    private void notifyListeners(EventPack pack, Session current, JSONObject body) {
        // Without a known session there is no id to report, so the listeners are skipped.
        if (current == null) {
            return;
        }
        synchronized (listeners) {
            for (AppLog.EventListener l : listeners) {
                // A session pack with a previous session and without flushOnly reports that
                // session as terminated; everything else reports a batch for the current session.
                if (pack instanceof SessionPack && ((SessionPack) pack).lastSession != null && !((SessionPack) pack).flushOnly) {
                    Session last = ((SessionPack) pack).lastSession;
                    l.onSessionTerminate(last.id, last.uuid, body);
                } else {
                    l.onSessionBatchEvent(current.id, current.uuid, body);
                }
            }
        }
    }
}
