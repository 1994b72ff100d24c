/*
 * Turns app lifecycle messages on a Handler's queue into sync events. Login, startup and
 * foreground messages each send the current device and user sync cursors to the dispatcher.
 * Startup and foreground also post a block-end message two seconds later, and until it is handled
 * every message except login is dropped. Foreground messages come from ON_START, which debounces
 * them by 500 ms and skips them while a startup message is pending.
 */
package com.bytedance.sync;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.sync.identity.IdentityProvider;
import com.bytedance.sync.log.Logger;
import com.bytedance.sync.model.SyncInfo;
import com.bytedance.sync.persistence.SyncInfoDao;
import com.bytedance.sync.protocal.AppEventType;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.EventDispatcher;
import com.ss.android.ug.bus.ServiceBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LifeCycleUploader implements Handler.Callback, LifecycleObserver {

    private IdentityProvider cursorProvider;

    private LazyHolder<Handler> handlerHolder;

    private EventDispatcher dispatcher;

    @Override
    public boolean handleMessage(Message msg) {
        // Every branch returns false, so Android still passes the message on to the Handler's own
        // handleMessage.
        if (msg == null) {
            return false;
        }
        // login event
        if (msg.what == 1005) {
            dispatchEvent(cursorProvider.getCurrent(), AppEventType.Login);
            return false;
        }

        // block all life cycle events while the block message is pending
        if (handlerHolder.getValue().hasMessages(1004)) {
            Logger.debug("find block event,ignore event " + msg.what);
            //discard event
            return false;
        }
        // stop to block life cycle events
        if (msg.what == 1004) {
            Logger.debug("finish block life cycle event");
            return false;
        }

        // startup event
        if (msg.what == 1001) {
            // A startup message without an identity is dropped and starts no block.
            IdentityProvider.Identity p = (IdentityProvider.Identity) msg.obj;
            if (p == null) {
                return false;
            }
            dispatchEvent(p, AppEventType.Startup);
            scheduleBlockEnd();
            return false;
        }

        // switch to foreground event
        if (msg.what == 1003) {
            dispatchEvent(cursorProvider.getCurrent(), AppEventType.Switch2Foreground);
            scheduleBlockEnd();
        }

        return false;
    }

    private void scheduleBlockEnd() {
        //postDelayed to block other event
        Message blockEndMsg = handlerHolder.getValue().obtainMessage(1004);
        handlerHolder.getValue().sendMessageDelayed(blockEndMsg, 2 * 1000);
        Logger.debug("start send startup event and start to block life cycle event");
    }

    private void dispatchEvent(IdentityProvider.Identity seqs, AppEventType type) {
        SyncInfoDao dao = ServiceBus.getService(SyncInfoDao.class);
        Collection<SyncInfo> seqInfo;
        // If the query throws, the error is reported and no event is dispatched.
        try {
            seqInfo = dao.queryCurrentSyncIdAndCursor(seqs.deviceId, seqs.userId);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(e, "execute sql failed when queryCurrentSyncIdAndCursor.");
            return;
        }
        // The list always holds two entries, device first then user, whatever the query returned.
        List<SyncInfo> list = new ArrayList<>();
        list.add(findOrCreateSyncInfo(seqInfo, Bucket.Device));
        list.add(findOrCreateSyncInfo(seqInfo, Bucket.User));
        dispatcher.dispatch(seqs, list, type);
    }

    private SyncInfo findOrCreateSyncInfo(Collection<SyncInfo> seqInfo, Bucket bucket) {
        SyncInfo deviceSeq = null;
        if (seqInfo != null) {
            for (SyncInfo db : seqInfo) {
                if (db.bucket == bucket) {
                    deviceSeq = db;
                    break;
                }
            }
        }

        // A bucket with no stored row gets a fresh SyncInfo carrying only that bucket, so the
        // dispatcher still sees both buckets.
        if (deviceSeq == null) {
            deviceSeq = new SyncInfo();
            deviceSeq.bucket = bucket;
        }
        return deviceSeq;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (handlerHolder.getValue().hasMessages(1001)) {
            Logger.debug("there is startup event in message queue,don't send AppForeground event");
            return;
        }
        // Removing the queued foreground message first means several ON_START calls within 500 ms
        // send one event.
        handlerHolder.getValue().removeMessages(1003);
        Message msg = handlerHolder.getValue().obtainMessage(1003);
        handlerHolder.getValue().sendMessageDelayed(msg, 500);
    }
}
