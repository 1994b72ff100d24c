/*
 * Counts pipeline outcomes per Key and State and reports them through a ReportSender once at least
 * a day has passed since the current period began. The public add methods only post messages to a
 * Handler. handleMessage runs on that looper's thread and is the only path that reads or changes
 * stateMaps, reportPending, resetTime and installTime, so callers need no locking. Each stat arms
 * one delayed check, which reports, clears the counts only on a successful send, and always
 * persists them through MonitorStorage. Message 1 reloads saved counts and the install time, and a
 * context is needed before anything is scheduled, reported or saved. Every method first offers the
 * call to PatchProxy and returns early, with the redirect's result where it has one, when
 * isSupported is true.
 */
package com.bytedance.applog.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.List;

public class Monitor implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); checkReport waits at least this long between
     * successful reports.
     */
    private static final int MILLS_OF_DAY = 86400000;

    /**
     * Number of Key constants, which fixes the length of stateMaps.
     */
    static final int keyCount = Key.values().length;

    private final Handler handler;
    private MonitorStorage storage;
    private Context context;
    /**
     * Indexed by Key ordinal; each entry maps a State ordinal (boxed Integer) to its Counter and
     * is created on the first stat for that key, so slots may be null.
     */
    private HashMap[] stateMaps = new HashMap[keyCount];
    /**
     * Start of the current reporting period in epoch ms; restored from storage and set to the
     * current time after each successful report.
     */
    private long resetTime;
    /**
     * Read on the handler thread in reportData; while it is null nothing is sent and counts keep
     * accumulating.
     */
    private volatile ReportSender reporter;
    private final String namespace;
    /**
     * Epoch ms of first run as set by loadInstallTime; it stays 0 until restore runs, and since
     * addCountAt needs a positive timestamp below it, no drop state is chosen before then.
     */
    private long installTime = 0;
    /**
     * True while a message 4 is scheduled, so later stats do not push the check further back.
     */
    private boolean reportPending;

    /**
     * Outcomes counted per key; the ordinal is the id carried in messages and used as the map key
     * that persist() serializes. Only init and success have _today, _old and _drop variants, so
     * the suffix lookups below return null for every other state.
     */
    public static enum State {
        monitor_default,
        init,
        f_block,
        f_cache,
        f_filter,
        f_db_insert,
        f_db_delete,
        f_to_pack,
        success,
        f_net,
        f_to_bytes,
        f_to_bytes_null,
        f_to_bytes_compress,
        f_to_bytes_encrypt,
        f_send_check,
        f_split_terminate,
        f_filter_terminate,
        f_congestion_control,
        f_backoff_ratio,
        f_device_none,
        f_resp_error,
        f_load,
        f_not_init,
        f_no_session,
        s_rt_net,
        f_rt_to_bytes,
        f_size_limit,
        f_log_size_limit,
        f_overflow,
        f_log_overflow,
        f_stop,
        f_expire,
        f_no_network,
        f_exception,
        total_success,
        before_send,
        f_net_minus,
        f_net_zero,
        f_net_10,
        f_net_11,
        f_net_12,
        f_net_13,
        f_net_14,
        f_net_1xx,
        f_net_2xx,
        f_net_3xx,
        f_net_4xx,
        f_net_5xx,
        init_middle1,
        init_middle2,
        init_middle3,
        init_today,
        success_today,
        init_old,
        success_old,
        init_drop,
        success_drop,
        is_first_launch,
        repeat_first_launch;

        public static ChangeQuickRedirect changeQuickRedirect;
        private static HashMap<String, State> nameMap = new HashMap<>();
        private static HashMap<Integer, State> idMap = new HashMap<>();

        static {
            // Built once so name and ordinal lookups are plain map reads; a name or id with no
            // entry yields null.
            for (State s : State.values()) {
                nameMap.put(s.name(), s);
                idMap.put(s.ordinal(), s);
            }
        }

        /**
         * Gives the variant for counts from an earlier day, e.g. success → success_old; null for
         * null input or when no such constant exists, as for f_net.
         */
        public static State getOldState(State s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 17486);
            if (result.isSupported) {
                return (State) result.result;
            }
            if (s == null) {
                return null;
            }
            return getStateByName(s.name() + "_old");
        }

        /**
         * Same lookup with the _drop suffix, used for events stamped before installTime; init
         * gives init_drop.
         */
        public static State getDropState(State s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 17492);
            if (result.isSupported) {
                return (State) result.result;
            }
            if (s == null) {
                return null;
            }
            return getStateByName(s.name() + "_drop");
        }

        /**
         * Same lookup with the _today suffix; for init_today itself it gives null, since
         * init_today_today does not exist.
         */
        public static State getTodayState(State s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 17491);
            if (result.isSupported) {
                return (State) result.result;
            }
            if (s == null) {
                return null;
            }
            return getStateByName(s.name() + "_today");
        }

        /**
         * Reverse of ordinal(); ids outside the enum give null.
         */
        public static State getStateById(int stateId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(stateId)}, null, changeQuickRedirect,
                    true, 17489);
            if (result.isSupported) {
                return (State) result.result;
            }
            return idMap.get(stateId);
        }

        public static State getStateByName(String stateName) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{stateName}, null, changeQuickRedirect, true,
                    17488);
            if (result.isSupported) {
                return (State) result.result;
            }
            return nameMap.get(stateName);
        }
    }

    /**
     * Kinds of data that stats are grouped by; the ordinal selects the stateMaps slot.
     */
    public static enum Key {
        monitor_default,
        event,
        event_v3,
        log_data,
        item_impression,
        launch,
        terminate,
        real_event,
        pack,
        database,
        register,
        active,
        config,
        ab_config;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * @param looper looper for handling stat and report.
     * @param reporter a ReportSender interface for sending reports.
     */
    public Monitor(Looper looper, ReportSender reporter, final String namespace) {
        this.namespace = namespace;
        this.reporter = reporter;
        // With no looper, a dedicated thread named bd_monitor_wt is started and its looper serves
        // all messages.
        if (looper == null) {
            HandlerThread thread = new HandlerThread("bd_monitor_wt");
            thread.start();
            looper = thread.getLooper();
        }
        // This object is the handler's callback, so every message lands in handleMessage.
        handler = new Handler(looper, this);
    }

    /**
     * Record event {@link State} for a {@link Key}, will trigger a report if necessary.
     * internally this is delegated to {@link #addCount(Key, State, int)}
     * with fixed count 1
     *
     * @param key
     * @param state
     */
    public void addCountEvent(Key key, State state) {
        if (PatchProxy.proxy(new Object[]{key, state}, this, changeQuickRedirect, false, 17501).isSupported) {
            return;
        }
        addCount(key, state, 1);
    }

    /**
     * Record count {@link State} for a {@link Key}, will trigger a report if necessary.
     *
     * @param key
     * @param state
     * @param count
     */
    public void addCount(Key key, State state, int count) {
        if (PatchProxy.proxy(new Object[]{key, state, new Integer(count)}, this, changeQuickRedirect, false,
                17506).isSupported) {
            return;
        }
        // Null key or state and counts of zero or less are ignored; message 2 carries the key and
        // state ordinals in arg1/arg2 and the count as an Integer in obj.
        if (key != null && state != null && count > 0) {
            handler.obtainMessage(2, key.ordinal(), state.ordinal(), Integer.valueOf(count)).sendToTarget();
        }
    }

    /**
     * Record count {@link State} for a {@link Key}, will trigger a report if necessary.
     *
     * @param key
     * @param state
     * @param count
     * @param timestamp millisecond
     */
    public void addCountAt(Key key, State state, int count, long timestamp) {
        if (PatchProxy.proxy(new Object[]{key, state, new Integer(count), new Long(timestamp)}, this,
                changeQuickRedirect, false, 17496).isSupported) {
            return;
        }
        if (key != null && state != null && count > 0) {
            boolean saveStateOld = false;
            // Events stamped before installTime are counted only under the _drop variant, e.g.
            // init stamped before install becomes a single message 5 for init_drop; states with no
            // drop variant fall through to the checks below.
            if (timestamp > 0 && timestamp < installTime) {
                State stateDrop = State.getDropState(state);
                if (stateDrop != null) {
                    handler.obtainMessage(5, key.ordinal(), stateDrop.ordinal(), Integer.valueOf(count)).sendToTarget();
                    return;
                }
            }
            // Non-positive timestamps skip both checks and are recorded like addCount. For init
            // stamped yesterday, this posts init_old here and then init below, both as message 5,
            // so init_today is not touched.
            if (timestamp > 0 && !DateUtils.isToday(timestamp)) {
                //如果不是当天的来源
                State stateOld = State.getOldState(state);
                if (stateOld != null) {
                    handler.obtainMessage(5, key.ordinal(), stateOld.ordinal(), Integer.valueOf(count)).sendToTarget();
                    saveStateOld = true;
                }
            }
            // The plain state goes as 5 only when an _old copy was posted; otherwise message 2
            // lets recordMessage update the today counter, as for f_net from any day or init
            // stamped today.
            if (saveStateOld) {
                handler.obtainMessage(5, key.ordinal(), state.ordinal(), Integer.valueOf(count)).sendToTarget();
            } else {
                handler.obtainMessage(2, key.ordinal(), state.ordinal(), Integer.valueOf(count)).sendToTarget();
            }
        }
    }

    /**
     * Record event {@link State} for a {@link Key}, will trigger a report if
     * necessary.
     *
     * @param key
     * @param state
     * @param duration duration in millisecond.
     */
    public void addDuration(Key key, State state, long duration) {
        if (PatchProxy.proxy(new Object[]{key, state, new Long(duration)}, this, changeQuickRedirect, false,
                17497).isSupported) {
            return;
        }
        // Zero or negative durations are dropped; message 3 carries the duration as a Long, which
        // recordMessage adds to total while raising count by one.
        if (key != null && state != null && duration > 0) {
            handler.obtainMessage(3, key.ordinal(), state.ordinal(), Long.valueOf(duration)).sendToTarget();
        }
    }

    /**
     * Restores persisted stats.
     */
    private void restore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17493).isSupported) {
            return;
        }
        // Runs for message 1; a context is needed to open storage and shared preferences.
        if (context == null) {
            return;
        }
        if (storage == null) {
            storage = new MonitorStorage(context, namespace);
        }
        // deserialize data.
        MonitorStorage.StoredData data = storage.load();
        // Loaded maps are combined through MapUtils.merge with any counts already recorded in
        // memory before restore ran.
        stateMaps = MapUtils.merge(MapUtils.deserialize(data.data), stateMaps);
        // The stored time lets the reporting period continue across restarts.
        resetTime = data.time;
        loadInstallTime();
    }

    private void loadInstallTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17498).isSupported) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(namespace + "monitor", Context.MODE_PRIVATE);
        installTime = sp.getLong("monitor_install_time3", 0);
        // A missing, zero or future install time is replaced by the current time and saved, so
        // after loading it never lies ahead of the clock.
        if (installTime <= 0 || installTime > System.currentTimeMillis()) {
            installTime = System.currentTimeMillis();
            sp.edit().putLong("monitor_install_time3", installTime).apply();
        }
        Log.d("Monitor", "loadInstallTimeOrSaveNow[:296]: mInstallTime = " + installTime);
    }

    private void checkReport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17503).isSupported) {
            return;
        }
        // Nothing is reported or saved until a context is available.
        if (context == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // check if we need reset monitor.
        if (Math.abs(time - resetTime) >= MILLS_OF_DAY
                && reportData()) {
            resetTime = time;
            stateMaps = new HashMap[keyCount];
        }
        // Cleared before persisting so that the next stat schedules a new check.
        reportPending = false;
        // Saved after every check, whether or not a report went out.
        persist();
    }

    private void persist() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17505).isSupported) {
            return;
        }
        if (storage == null) {
            storage = new MonitorStorage(context, namespace);
        }
        // The store is wiped and rewritten with the whole current state each time.
        storage.clear();
        storage.save(resetTime, MapUtils.serialize(stateMaps));
    }

    /**
     * Report data. return result.
     *
     * @return boolean send result.
     */
    private boolean reportData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17495);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // No reporter or an empty list counts as failure, so checkReport keeps both the counts and
        // the period.
        List dataLists = MapUtils.toReportList(stateMaps);
        if (reporter == null || dataLists.size() == 0) {
            return false;
        }
        Log.i("Monitor", "[report]: reportDataLists:" + dataLists.size());

        // The reporter's boolean decides whether checkReport starts a new period.
        return reporter.report(dataLists);
    }

    /**
     * Applies one stat message to stateMaps; oldState is true for message 5, which skips the today
     * copy.
     */
    private void recordMessage(Message msg, boolean oldState) {
        if (PatchProxy.proxy(new Object[]{msg, new Byte(oldState ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 17499).isSupported) {
            return;
        }
        // Only the first stat after a check schedules message 4, so the check runs
        // REPORTING_INTERVAL after that stat, not after the latest one.
        if (context != null && !reportPending) {
            // there're new stats, we should schedule a report in
            // REPORTING_INTERVAL; remove any pending reporting message first.
            reportPending = true;
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, Monitor.REPORTING_INTERVAL);
        }

        int key = msg.arg1;
        int state = msg.arg2;
        HashMap stateMap = stateMaps[key];
        if (stateMap == null) {
            stateMap = new HashMap(4);
            stateMaps[key] = stateMap;
        }
        // Counters are looked up by the boxed state ordinal, the same key that the put below uses.
        Counter counter = (Counter) stateMap.get(state);
        if (counter == null) {
            counter = new Counter();
        }

        if (!oldState) {
            // 单独记录本日来源
            recordTodayState(state, stateMap, msg);
        }

        // Example: counts of 3 then 2 give count 5 and total -1; durations of 100 then 50 ms give
        // total 150 and count 2.
        if (msg.what == 2 || msg.what == 5) {
            counter.count += ((Integer) msg.obj).intValue();
            //count事件计入count，total记为-1
            counter.total = -1;
        } else if (msg.what == 3) {
            counter.total += ((Long) msg.obj).longValue();
            //duration事件计入total和count
            counter.count += 1;
        }
        // Storing back is what adds a newly created counter; for an existing one it replaces the
        // entry with itself.
        stateMap.put(state, counter);
    }

    /**
     * Keeps a parallel _today counter for init and success holding only stats of the current
     * calendar day.
     */
    private void recordTodayState(int state, HashMap stateMap, Message msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), stateMap, msg}, this, changeQuickRedirect, false,
                17494).isSupported) {
            return;
        }
        State stateEnum = State.getStateById(state);
        State todayState = State.getTodayState(stateEnum);
        State oldState = State.getOldState(stateEnum);
        if (todayState == null || oldState == null) {
            // 只有init、success需要增加_today
            return;
        }
        Counter counterToday = (Counter) stateMap.get(todayState.ordinal());
        if (counterToday == null) {
            counterToday = new Counter();
        }
        // A new Counter is stamped with the current time, so rollover only happens when the stored
        // today counter was created on an earlier day; rolloverStates then moves the stale today
        // counters of every key into _old before this one restarts.
        if(!DateUtils.isToday(counterToday.createdAt)){
            //判断时间，如果之前的状态不是今天的，rollover到_old
            rolloverStates();
            counterToday = new Counter();
        }
        // Message 5 never reaches here, since recordMessage skips this call for it.
        if (msg.what == 2) {
            counterToday.count += ((Integer) msg.obj).intValue();
            //count事件计入count，total记为-1
            counterToday.total = -1;
        } else if (msg.what == 3) {
            counterToday.total += ((Long) msg.obj).longValue();
            //duration事件计入total和count
            counterToday.count += 1;
        }
        stateMap.put(todayState.ordinal(), counterToday);
    }

    /**
     * For each key's init and success pair, a today counter created before today is merged with
     * the _old counter via MapUtils.mergeCounters, stored as _old, and replaced by a new today
     * counter.
     */
    private void rolloverStates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17504).isSupported) {
            return;
        }
        Key[] keys = Key.values();
        State[] states = new State[]{State.init, State.success};
        for (Key key : keys) {
            HashMap stateMap = stateMaps[key.ordinal()];
            // Keys with no stats yet have nothing to roll over.
            if (stateMap == null) {
                continue;
            }
            for (State state : states) {
                State todayState = State.getTodayState(state);
                State stateOld = State.getOldState(state);
                if (todayState == null || stateOld == null) {
                    continue;
                }
                Counter counterToday = (Counter) stateMap.get(todayState.ordinal());
                Counter counterOld = (Counter) stateMap.get(stateOld.ordinal());
                if (counterToday != null) {
                    if (!DateUtils.isToday(counterToday.createdAt)) {
                        counterToday = MapUtils.mergeCounters(counterToday, counterOld);
                        stateMap.put(stateOld.ordinal(), counterToday);
                        counterToday = new Counter();
                        stateMap.put(todayState.ordinal(), counterToday);
                    }
                }
            }
        }
    }

    /**
     * message handling:
     * 1: {@link #restore()}.
     * 2/3: {@link #recordMessage(Message, boolean)} upon
     * {@link Monitor#addCountEvent(Key, State)}/
     * {@link Monitor#addCount(Key, State, int)}/
     * {@link Monitor#addCountAt(Key, State, int, long)} and
     * {@link Monitor#addDuration(Key, State, long)}.
     * 4: {@link #checkReport()} every {@link #REPORTING_INTERVAL} to report data during running.
     * 5: {@link #recordMessage(Message, boolean)} for states recorded by
     * {@link Monitor#addCountAt(Key, State, int, long)} without a today copy.
     */
    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17500);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unknown codes are ignored but still reported as handled by returning true.
        switch (msg.what) {
            case 1:
                restore();
                break;
            case 2:
            case 3:
                recordMessage(msg, false);
                break;
            case 4:
                checkReport();
                break;
            case 5:
                recordMessage(msg, true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Delay between the first stat after a check and the next checkReport: 10 seconds.
     */
    private static final int REPORTING_INTERVAL = 10000; // in ms.

    /**
     * Per-state tally: count of events, total of durations or -1 for count stats, and the creation
     * time that the today checks compare against.
     */
    static class Counter {
        int count;

        long total;
        long createdAt;

        public Counter(long createdAt){
            this.createdAt = createdAt;
        }

        /**
         * Stamped with the current time, so a newly created counter always counts as today's.
         */
        public Counter(){
            this.createdAt = System.currentTimeMillis();
        }
    }
}
