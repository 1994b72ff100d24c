/*
 * Keeps local message data in step with the server through a singleton that runs polling, inbox
 * pulls and per-conversation repair. Polling and inbox pulls run on one private HandlerThread:
 * startAutoPolling or startTriggerPolling set a shared per-inbox message count and schedule a
 * self-reposting task that asks IMHandlerCenter for messages in every inbox, while stopPolling and
 * release cancel it. Per-conversation repair runs on the default executor, gated by cloud config,
 * a per-conversation time throttle kept in SPUtils and, once the recent link has been used,
 * checked index ranges, before it hands off to MessageRepairTask. repairAllConversations starts
 * auto polling and, at most once per repair interval, schedules inbox pulls. Every method first
 * offers the call to PatchProxy and returns early when the proxy reports it supported.
 */
package com.bytedance.im.core.repair;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.IMConstants;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.model.CheckedRangeStore;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.Range;
import com.bytedance.im.core.model.RangeList;
import com.bytedance.im.core.handler.pull.InboxMessagePuller;
import com.bytedance.im.core.handler.pull.MessageRepairTask;

public class RepairManager {

    /**
     * Lazily created in getInstance by double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile RepairManager instance;

    /**
     * Handed to every PatchProxy.proxy call together with a per-method number.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only the constructor sets this here, so releaseIfEnabled does not build the singleton merely
     * to release it.
     */
    public static boolean enabled;
    /**
     * Seconds between polls; 0 or less means the CloudConfig default applies, and stopPolling
     * resets it to 0.
     */
    private long pollingInterval;
    /**
     * Messages requested per inbox on each poll; static and shared, rewritten to 8 or 10 by the
     * start methods and read by the polling task on every run.
     */
    private static int messageCount = 8;

    /**
     * Bound to a dedicated HandlerThread's looper, so polling and inbox pulls run serially off the
     * caller's thread.
     */
    private Handler handler;
    /**
     * Current polling Runnable, or null when polling is stopped; guarded by the instance lock in
     * startPolling, stopPolling and the task's reschedule check.
     */
    private Runnable pollingTask;

    private RepairManager() {
        HandlerThread mHandlerThread = new HandlerThread("RepairManager-Thread");
        // The thread must be started before getLooper so the Handler can bind to its looper.
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());
        enabled = true;
    }

    public static RepairManager getInstance() {
        // A supported proxy result replaces the singleton; otherwise the instance is built once
        // under the class lock.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],  null, patchRedirect, true, 41895);
        if (result.isSupported) {
            return (RepairManager) result.result;
        }

        if (instance == null) {
            synchronized (RepairManager.class) {
                if (instance == null) {
                    instance = new RepairManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the interval in seconds and, if polling is running, cancels the pending run and
     * reschedules it from now; e.g. 30 gives a 30000 ms delay.
     */
    public void setPollingInterval(long pollingInterval) {
        if (PatchProxy.proxy(new Object[]{new Long(pollingInterval)}, this, patchRedirect, false, 41887).isSupported) {
            return;
        }

        this.pollingInterval = pollingInterval;
        if (pollingTask != null) {
            handler.removeCallbacks(pollingTask);
            handler.postDelayed(pollingTask, getPollingInterval() * 1000);
        }
    }

    public long getPollingInterval() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41888);
        if (result.isSupported) {
            return (Long) result.result;
        }

        return pollingInterval <= 0 ? CloudConfig.getDefaultPollingMsgInterval() : pollingInterval;
    }

    public static void startAutoPolling() {
        if (PatchProxy.proxy(new Object[0],  null, patchRedirect, true, 41896).isSupported) {
            return;
        }

        // Runs only when the client is ready and auto polling is enabled in cloud config; if a
        // task already exists, startPolling does nothing.
        if (IMClient.getInstance().isReady() && CloudConfig.isAutoPollingMsgEnabled()) {
            // Set before startPolling; an already scheduled task also picks up the new count on
            // its next run.
            messageCount = 8;
            getInstance().startPolling();
        }
    }

    /**
     * Synchronized with stopPolling so at most one task exists; the first run comes one interval
     * after the call, not at once.
     */
    private synchronized void startPolling() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41894).isSupported) {
            return;
        }

        if (pollingTask == null) {
            pollingTask = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41884).isSupported) {
                        return;
                    }

                    // A null inbox list returns before the reschedule below, so runs stop while
                    // pollingTask stays set; startPolling then does nothing, and only
                    // setPollingInterval, or stopPolling followed by a start, resumes polling.
                    int[] inboxes = CommonUtil.getInboxes();
                    if (inboxes == null) {
                        return;
                    }

                    for (int inbox : inboxes) {
                        // Asks IMHandlerCenter for messageCount messages for each inbox.
                        IMHandlerCenter.inst().getMessageByUser(inbox, messageCount);
                    }
                    synchronized (RepairManager.this) {
                        // The identity check under the instance lock stops a cancelled or replaced
                        // task from reposting itself: stopPolling nulls pollingTask, so a run
                        // already in progress ends the chain.
                        if (pollingTask == this) {
                            handler.postDelayed(this, getPollingInterval() * 1000);
                        }
                    }
                }
            };
            handler.postDelayed(pollingTask, getPollingInterval() * 1000);
        }
    }

    public static void startTriggerPolling() {
        if (PatchProxy.proxy(new Object[0],  null, patchRedirect, true, 41897).isSupported) {
            return;
        }

        // Runs when ready and either trigger polling or autoPollingWhenNoWs is enabled;
        // autoPollingWhenNoWs takes priority and asks for 10 messages per inbox, otherwise 8.
        if (IMClient.getInstance().isReady() && (CloudConfig.isTriggerPollingMsgEnabled() || CloudConfig.autoPollingWhenNoWs())) {
            if (CloudConfig.autoPollingWhenNoWs()) {
                messageCount = 10;
            } else {
                messageCount = 8;
            }
            getInstance().startPolling();
        }
    }

    public static void checkPollingState() {
        if (PatchProxy.proxy(new Object[0],  null, patchRedirect, true, 41898).isSupported) {
            return;
        }

        // Acts only when trigger or autoPollingWhenNoWs polling is configured, and then stops a
        // running task unless auto polling is enabled, so polling continues only under auto
        // polling.
        if (CloudConfig.isTriggerPollingMsgEnabled() || CloudConfig.autoPollingWhenNoWs()) {
            getInstance().stopPollingIfDisabled();
        }
    }

    private void stopPollingIfDisabled() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41892).isSupported) {
            return;
        }

        if (pollingTask != null && !CloudConfig.isAutoPollingMsgEnabled()) {
            stopPolling();
        }
    }

    /**
     * Cancels the pending run, clears the task so a later start builds a fresh one, and resets the
     * interval to 0 so the cloud default applies next time.
     */
    public synchronized void stopPolling() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41893).isSupported) {
            return;
        }

        if (pollingTask != null) {
            handler.removeCallbacks(pollingTask);
            pollingTask = null;
            pollingInterval = 0;
        }
    }

    public static void releaseIfEnabled() {
        if (PatchProxy.proxy(new Object[0],  null, patchRedirect, true, 41891).isSupported) {
            return;
        }

        if (enabled) {
            RepairManager.getInstance().release();
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41899).isSupported) {
            return;
        }

        stopPolling();
        // Also drops pending repairInboxes jobs; the HandlerThread keeps running, so the instance
        // stays usable after release.
        handler.removeCallbacksAndMessages(null);
    }

    public void repairInboxes() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41900).isSupported) {
            return;
        }

        // One-shot job on the handler thread, 2000 ms later, running a new InboxMessagePuller for
        // every inbox; each call posts another job.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41885).isSupported) {
                    return;
                }

                int[] inboxes = CommonUtil.getInboxes();
                if (inboxes == null) {
                    return;
                }
                for (int inbox : inboxes) {
                    new InboxMessagePuller().pull(inbox);
                }
            }
        }, 2000);
    }

    public static void repairConversation(final String conversationId) {
        if (PatchProxy.proxy(new Object[]{conversationId},  null, patchRedirect, true, 41889).isSupported) {
            return;
        }

        // These checks run on the caller's thread before any work is queued: an empty id, repair
        // disabled, a message pull in progress, message init not finished, an unknown
        // conversation, or a dissolved or non-member one each return quietly.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        if (!CloudConfig.isRepairEnabled()) {
            return;
        }
        if (WaitChecker.isPullingMsg()) {
            return;
        }
        if (!ObserverUtils.sMsgInitFinished) {
            return;
        }

        final Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        if (conversation.isDissolved() || !conversation.isMember()) {
            return;
        }

        ExecutorFactory.getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // set when a non-empty checked range list passed the checks below
                boolean isRangeChecked = false;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 41886).isSupported) {
                    return;
                }

                long now = System.currentTimeMillis();
                // Per-conversation throttle in milliseconds: with an interval of 60000 and a last
                // check at T, any call up to T+60000 returns.
                if (now - SPUtils.get().getConversationCheckTime(conversationId) <= CloudConfig.getConversationMsgRepairInterval()) {
                    return;
                }

                // Once the recent link has been used, repair goes on only when the configured
                // repair start is 0 and the checked ranges pass the tests below.
                if (SPUtils.get().isEverUseRecentLink()) {
                    if (CloudConfig.getConversationMsgRepairStart() != 0) {
                        IMLog.i("RepairManager checkConversationMsg recent mode but repair mode not 0");
                        return;
                    }

                    RangeList checkedRangeList = CheckedRangeStore.get(conversationId).copy();
                    long indexV2 = SPUtils.get().getBaseMsgIndexV2();
                    if (checkedRangeList.isRangeListNullOrEmpty()) {
                        // With no checked ranges, a conversation whose max indexV2 exceeds the
                        // base index is skipped; e.g. 120 against base 100 returns, while 100
                        // against 100 continues with isRangeChecked false.
                        if (conversation.getMaxIndexV2() > indexV2) {
                            IMLog.i("RepairManager checkConversationMsg cid:"
                                    + conversationId + ", checkedRangeList empty but conv has valid indexV2:" + conversation.getMaxIndexV2() + ", baseIndexV2:" + indexV2);
                            return;
                        }
                    } else {
                        // skip when the max range starts above the base index and is shorter than the repair count
                        Range range = checkedRangeList.getMaxRange();
                        // E.g. base 100, max range 150 to 160 and repair count 20: the start is
                        // above the base and the length 10 is under 20, so it returns; a range
                        // starting at or below 100 passes.
                        if (range.start > indexV2 && (range.end - range.start < CloudConfig.getConversationMsgRepairCount())) {
                            IMLog.i("RepairManager checkConversationMsg cid:"
                                    + conversationId + ", range not checked, rangeList:" + checkedRangeList + ", baseIndexV2:" + indexV2 + ", count:" + CloudConfig.getConversationMsgRepairCount());
                            return;
                        }

                        isRangeChecked = true;
                    }
                }
                // The check time is saved only after the gates pass, so a skipped conversation is
                // checked again on the next call, while a repair that fails from here still waits
                // a full interval.
                SPUtils.get().setConversationCheckTime(conversationId, now);
                long minIndex = IMMsgDao.getLegalOldestIndex(conversationId);
                // An oldest index at or below MIN_SERVER_INDEX_IN_CONVERSATION ends the repair.
                if (minIndex <= IMConstants.MIN_SERVER_INDEX_IN_CONVERSATION) {
                    IMLog.i("RepairManager checkConversationMsg cid:" + conversationId + ", minIndex invalid:" + minIndex);
                    return;
                }
                // Repairs with the cloud-configured start and count, the oldest legal local index,
                // and whether ranges were checked.
                new MessageRepairTask(isRangeChecked).repair(conversationId, CloudConfig.getConversationMsgRepairStart(), CloudConfig.getConversationMsgRepairCount(), minIndex);
            }
        });
    }

    public static void repairAllConversations() {
        if (PatchProxy.proxy(new Object[0],  null, patchRedirect, true, 41890).isSupported) {
            return;
        }

        // Auto polling is started even when repair is disabled, since it runs before that check.
        startAutoPolling();

        if (!CloudConfig.isRepairEnabled()) {
            return;
        }

        long now = System.currentTimeMillis();
        // Global throttle using the same repair interval but its own timestamp; the time is saved
        // before the pull is queued, so a failed pull still waits a full interval.
        if (now - SPUtils.get().getAllConversationCheckTime() <= CloudConfig.getConversationMsgRepairInterval()) {
            return;
        }
        SPUtils.get().setAllConversationCheckTime(now);

        // Inbox pulls start 2000 ms later on the handler thread.
        RepairManager.getInstance().repairInboxes();
    }
}
