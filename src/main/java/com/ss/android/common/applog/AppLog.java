package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.applog.monitor.Monitor;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkTypeDetector;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.service.middleware.applog.AppLogService;
import com.ss.android.common.AppInfoProvider;
import com.ss.android.common.applog.filter.EventFilter;
import com.ss.android.common.applog.session.SessionStore;
import com.ss.android.common.monitor.RegisterEventReporter;
import com.ss.android.common.task.ReportScheduler;
import com.ss.android.common.util.LogListener;
import com.ss.android.common.util.Logger;
import com.ss.android.deviceregister.DeviceRegister;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.DeviceRegisterParams;
import com.ss.android.deviceregister.core.ConfigSource;
import com.ss.android.deviceregister.core.DeviceInfoHelper;
import com.ss.android.deviceregister.core.PrefsNames;
import com.ss.android.deviceregister.core.ResultCallback;
import com.ss.android.deviceregister.service.ThrottleConfig;
import com.ss.android.deviceregister.service.crypto.keys.CryptoKeys;
import com.ss.android.deviceregister.util.HarmonyChecker;
import com.ss.android.deviceregister.util.HarmonyProps;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AppLog {
    /**
     * Set to 1 by init; startSession raises any value of zero or below to 6 when it queues a
     * session pack.
     */
    public static int sessionState;
    /**
     * Forwarded to DeviceRegisterManager.init in startLogReaper.
     */
    private static boolean debugMode;
    /**
     * Added to event ext_json by addAbSdkVersion when the caller did not set ab_sdk_version
     * itself; getAbSdkVersion returns it only when no idTransformer is installed.
     */
    private static volatile String abSdkVersion;
    private static long sessionEventTime = -1L;
    /**
     * Passed to DeviceInfoHelper.loadHeader, DeviceRegisterManager.init and
     * ReportScheduler.schedule; when true, updateGoogleAid still persists the id but leaves it out
     * of headerParams.
     */
    private static volatile boolean sendDisabled;
    private static boolean reportDisabled;
    /**
     * Sees every event that reaches handleEvent, before session assignment and before the
     * realtime-or-database decision.
     */
    private static EventInterceptor eventInterceptor;
    private static volatile AppLogService appLogService;
    private static String userUniqueId;
    /**
     * filter applies only to event_v3 events and only while eventFilterMode is above zero, and it
     * is rebuilt from each config response. filterNew, when set, is checked for every category
     * regardless of mode, and a rejection there drops the event without a monitor report.
     */
    private static volatile EventFilter filter;
    private static volatile EventFilter filterNew;
    /**
     * Start of the first config attempt in a series; tryUpdateConfig reports total_success latency
     * from it and resets it to 0, so failed attempts before a success are included in that total.
     */
    private static volatile long lastConfigRequestTime;
    private static volatile boolean forceFlush;
    /**
     * handleAction drops page, event and misc-log actions only while collection is paused and also
     * not allowed; either flag alone lets them through.
     */
    private static volatile boolean collectionPaused;
    private static volatile boolean collectionAllowed = true;
    /**
     * Each enabled push type adds its number to the header's push_sdk array in fillHeader; with
     * all five enabled the array is [1,2,7,8,9].
     */
    private static boolean pushType1Enabled = true;
    private static boolean pushType2Enabled = true;
    private static boolean pushType7Enabled = true;
    private static boolean pushType8Enabled = true;
    private static boolean pushType9Enabled = true;
    /**
     * The inverse of init's enableRealtime; when true, onActivityResume skips scheduleReport.
     */
    private static boolean realtimeDisabled;
    /**
     * Required by init; the URL getters below read it without a null check, so they assume init
     * has run.
     */
    private static UrlConfig urlConfig;
    /**
     * Handed to every PatchProxy.proxy call; when the proxy result reports isSupported, the
     * calling method returns that result or returns early instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppInfoProvider appInfoProvider;
    /**
     * Set by init; setDeviceInfoOverride throws once this is true.
     */
    private static volatile boolean initialized;
    /**
     * When this is true and a provider is set, the provider's JSON is added as photoinfo to each
     * config request body.
     */
    private static volatile boolean photoInfoEnabled;
    private static volatile PhotoInfoProvider photoInfoProvider;
    /**
     * Time of the last config upload; doUpdateConfig marks a request sent within 10 minutes
     * (600,000 ms) of the previous one as a retry.
     */
    private static volatile long lastConfigSendTime;
    /**
     * Guards the PreInitCache flush so events cached before init are replayed only on the first
     * init call.
     */
    private static boolean started;
    /**
     * Singleton created lazily under staticLock by getInstance; static helpers read it without the
     * lock and do nothing while it is null.
     */
    private static volatile AppLog instance;
    /**
     * 432,000,000 ms equals five days.
     */
    static volatile long dataExpireMillis = 432000000L;
    /**
     * When set, getAbSdkVersion returns its transform of the user id instead of abSdkVersion.
     */
    private static volatile IdTransformer idTransformer;
    static volatile int maxRetryCount = 10;
    /**
     * Null means every switch reads as enabled; see isEncryptAllowed, isUploadAllowed and
     * isBlockListEnabled.
     */
    static ReportSwitches switches;
    static ConfigHolder configHolder;
    /**
     * Updated by onActivityCreate and onPageResume; the tag forms append the current epoch millis
     * in parentheses, for example Main(12345).
     */
    static String sLastActivityName;
    static String sLastEventName;
    static String sLastActivityTag;
    static String sLastEventTag;
    /**
     * Names of the fields a request header may carry; push_sdk, user_unique_id, platform and the
     * three harmony_* keys are among them and are filled by fillHeader and addHarmonyInfo.
     */
    public static final String[] HEADER_KEYS = {"appkey", "openudid", "sdk_version", "package", "channel",
            "display_name", "app_version", "version_code", "timezone", "access", "os", "os_version", "os_api",
            "device_model", "device_brand", "device_manufacturer", "language", "resolution", "display_density",
            "density_dpi", "carrier", "mcc_mnc", "clientudid", "install_id", "device_id", "sig_hash", "aid",
            "push_sdk", "rom", "release_build", "update_version_code", "manifest_version_code", "app_version_minor",
            "cpu_abi", "app_track", "not_request_sender", "rom_version", "region", "tz_name", "tz_offset",
            "sim_region", "custom", "google_aid", "app_language", "app_region", "ab_sdk_version", "user_unique_id",
            "platform", "harmony_os_api", "harmony_os_version", "harmony_release_type"};
    /**
     * Used by formatTime for the datetime field of realtime events; Locale.US keeps digits and
     * separators fixed whatever the device locale, while the time zone is the default one.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Serialises singleton creation and the reads of stopped in getInstance and addUserIdParam,
     * and also guards allowPushList while it is rebuilt.
     */
    private static final Object staticLock = new Object();
    /**
     * Once true, getInstance returns null, enqueueAction rejects items with an f_stop report,
     * handleAction drops them and the reaper loop exits.
     */
    static volatile boolean stopped = false;
    /**
     * Current user id, 0 until setUserId is called; recordEvent copies it into each event and
     * addUserIdParam sends it as user_id.
     */
    static AtomicLong userId = new AtomicLong();
    /**
     * Fallback login fields copied onto an event when uid mode is on, no user id is set and
     * userIsLogin is 0.
     */
    static volatile long loginUserId = 0L;
    static volatile int userType = 0;
    static volatile int userIsLogin = 0;
    static volatile int userIsAuth = 0;
    static String customTag = "";
    /**
     * Shared with the Sender; notifyEventListeners iterates it while holding the list's own
     * monitor, so code that adds listeners should synchronise on the list as well.
     */
    static final List<EventListener> eventListeners = new ArrayList<>(2);
    static String pendingTag = null;
    /**
     * Snapshot of headerParams published by refreshHeaderJson for getHeaderJson; each refresh
     * replaces it with a new object.
     */
    private static volatile JSONObject headerJson = null;
    /**
     * Read from prefs key event_filter in restoreSession; above zero it enables filter for
     * event_v3, adds event_filter to the config request and makes startLogReaper build the filter.
     */
    private static volatile int eventFilterMode = 0;
    /**
     * Set when init receives an Activity context; passed to DeviceRegisterManager.init and, while
     * false, allows the config fetch interval to double.
     */
    private static boolean foreground = false;
    static int launchCount = 0;
    /**
     * Sent as extra HTTP headers with each realtime event post; getCustomParams exposes the live
     * map, so callers add to it directly.
     */
    private static final ConcurrentHashMap<String, String> customParams = new ConcurrentHashMap<>();
    /**
     * Custom header values gathered before the Sender exists; startLogReaper copies them under
     * this bundle's monitor into the header's custom object.
     */
    private static final Bundle customBundle = new Bundle();
    /**
     * tryUpdateConfig clears configInFlight and calls notifyAll on this lock, so a thread waiting
     * here wakes when a config request ends.
     */
    private static final Object configLock = new Object();
    /**
     * Set to TRUE on the thread that runs tryUpdateConfig for the duration of the request and
     * removed afterwards.
     */
    private static final ThreadLocal<Boolean> configThreadFlag = new ThreadLocal<>();
    /**
     * Weak, so a registered listener does not keep its owner alive; the notify methods skip it
     * once it has been collected.
     */
    private static WeakReference<SessionListener> sessionListenerRef = null;
    /**
     * deviceIdReady becomes true in onDeviceRegisterDone; until then scheduleReport only sets
     * pendingDeviceIdTask, and that callback replays the schedule.
     */
    private static volatile boolean deviceIdReady = false;
    private static volatile boolean pendingDeviceIdTask = false;
    private static boolean reportScheduled = false;
    /**
     * Last time ReportScheduler.schedule ran; scheduleReport waits 15 minutes (900,000 ms) between
     * runs.
     */
    private static long lastReportTime = 0L;
    /**
     * -1 fails isBatchIntervalValid, so by default the server's batch interval is used; a value
     * from 10,000 to 300,000 ms overrides it.
     */
    private static long batchIntervalOverride = -1L;
    /**
     * When true, sendConfigRequestInternal returns after its throttle checks without sending.
     */
    private static volatile boolean configDisabled = false;
    static volatile boolean verboseLog = false;
    /**
     * Switches recordEvent to the login-field rules and makes buildEncryptKeys add uid_enable in
     * uid mode.
     */
    private static volatile boolean uidEnabled = false;
    /**
     * App version code at the last successful config; compared with appVersionCode to decide
     * whether the saved config time still counts and how long the retry gap is.
     */
    private int lastConfigVersion;
    /**
     * Set when a realtime post fails with an HTTP 5xx; tryBatchEvent sends no realtime events for
     * 15 minutes (900,000 ms) after it.
     */
    private volatile long lastRealtimeFailTime;
    /**
     * Session used by the reaper thread; null when none is open or its database insert failed.
     * getSessionId reads it from other threads.
     */
    private Session currentSession;
    /**
     * Page last resumed and not yet paused; stopPage compares its pageHash with the page being
     * paused.
     */
    PageSession pageSession;
    /**
     * Loaded from prefs in initState and updated by config; passed to DeviceRegisterManager.init.
     */
    private boolean phoneDetailForbidden = false;
    /**
     * Set by onDeviceIdChanged so the next onSyncRequest is skipped, because the DEVICE_ID_UPDATE
     * action already forces a config request through updateDeviceIds.
     */
    private boolean deviceIdPending = false;
    /**
     * Defaults to 1 and is replaced by the AppInfoProvider's version code in loadPrefs when a
     * provider was set before construction.
     */
    private int appVersionCode = 1;
    /**
     * True from the constructor onward; the reaper thread then replaces it with the result of
     * fillHeader, and recordEvent, startPage, stopPage and handleAction do nothing while it is
     * false.
     */
    volatile boolean ready = false;
    /**
     * Filled by enqueueAction from any thread and drained by the ActionReaper; access holds the
     * list's monitor. Capped at 2000 items by dropping the oldest.
     */
    final LinkedList<ActionItem> actionQueue = new LinkedList<>();
    /**
     * Handed to the Sender; enqueuePack caps it at 2000 by dropping the oldest and notifies on it
     * after each add.
     */
    final LinkedList<EventPack> packQueue = new LinkedList<>();
    /**
     * Null until startLogReaper builds it; header, time-sync and interval updates check it first.
     */
    volatile Sender logReaper = null;
    /**
     * Start time of the current page, used by stopPage to compute the page duration.
     */
    private long pageStartTime = 0L;
    private boolean configSyncRequired = false;
    private boolean deviceInfoReported = false;
    private boolean configSynced = false;
    /**
     * Positive push types from the config's allow_push_list, rebuilt under staticLock; the JSON
     * text is kept alongside it for persistence.
     */
    private final HashSet<Integer> allowPushList = new HashSet<>();
    private String allowPushListJson = "";
    /**
     * When false, flushImageSamples stores no individual samples, only the success and failure
     * counts.
     */
    private volatile boolean allowOldImageSample = false;
    private final AtomicBoolean reaperLock = new AtomicBoolean();
    /**
     * Defaults: 30 s session gap, 60 s batch interval and 6 h (21,600,000 ms) config fetch
     * interval; updateConfig and restoreSession replace them.
     */
    private long sessionIntervalMillis = 30000L;
    private long batchEventIntervalMillis = 60000L;
    private volatile long fetchIntervalMillis = 21600000L;
    /**
     * Defaults to 1 and follows the config's send_launch_timely; forwarded to the Sender.
     */
    private int sendLaunchTimely = 1;
    private int httpMonitorPort = 0;
    /**
     * server_time and local_time from the latest config; added to realtime event bodies and given
     * to the Sender.
     */
    private JSONObject timeSyncJson = null;
    private Random random = new Random();
    /**
     * Image load counters; flushImageSamples reads and zeroes them, endPage snapshots them to
     * prefs.
     */
    private AtomicInteger successCount = new AtomicInteger();
    private AtomicInteger failureCount = new AtomicInteger();
    /**
     * Recent image samples, at most five; addImageSample drops the oldest.
     */
    private LinkedList<ImageSample> imageSamples = new LinkedList<>();
    /**
     * Time of the last enqueuePack or idle nudge; notifyIfIdle wakes the pack queue once 60 s have
     * passed since then.
     */
    private long lastPackTime = System.currentTimeMillis();
    /**
     * lastConfigTime is the last successful or 5xx-answered config, lastConfigQueryTime the last
     * attempt, and configInFlight blocks a second request until tryUpdateConfig finishes.
     */
    private volatile long lastConfigTime = 0L;
    private volatile long lastConfigQueryTime = 0L;
    private volatile boolean configInFlight = false;
    /**
     * Event names checked by recordEvent: v3 keys are event names, v1 keys are the action followed
     * by the label.
     */
    private final ConcurrentHashMap<String, String> blockedEventsV1 = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> blockedEventsV3 = new ConcurrentHashMap<>();
    /**
     * Event names from config real_time_events that tryBatchEvent posts immediately; every value
     * stored is the string timely.
     */
    private final ConcurrentHashMap<String, String> realtimeEvents = new ConcurrentHashMap<>();
    /**
     * eventCount numbers event_v3 events and tea_event_index, eventCountV1 numbers other
     * categories; both restart at 0 for each new session.
     */
    private final AtomicLong eventCount = new AtomicLong();
    private final AtomicLong eventCountV1 = new AtomicLong();
    private final Context appContext;
    /**
     * Mutable request header, filled by fillHeader and the update methods and changed mostly on
     * the reaper thread; copies made through HeaderBuilder.COPY_KEYS go to the Sender and to
     * headerJson.
     */
    private final JSONObject headerParams;
    private final NetworkTypeDetector networkTypeDetector;

    /**
     * Prefs and counters load before ready is set and the reaper thread starts, because
     * startLogReaper later relies on lastConfigVersion and the other values loaded here.
     */
    private AppLog(Context context) {
        DeviceRegister.setSdkVersion("2.15.0");
        this.appContext = context.getApplicationContext();
        DeviceRegister.setContext(this.appContext);
        this.headerParams = new JSONObject();
        initState(context);
        this.ready = true;
        // The reaper does device registration, header building and session restore off the
        // caller's thread; until it is done, queued actions simply wait in actionQueue.
        new ActionReaper().start();
        this.networkTypeDetector = new NetworkTypeDetector(this.appContext);
    }

    public static long getEventTime() {
        return sessionEventTime;
    }

    /**
     * These URL getters dereference urlConfig, so they may only run after init.
     */
    static String[] getRealtimeUrls() {
        return urlConfig.realtimeUrls;
    }

    static String[] getLogUrls() {
        return urlConfig.logUrls;
    }

    static String getConfigUrl() {
        return urlConfig.configUrl;
    }

    static String getRetryUrl() {
        return urlConfig.configRetryUrl;
    }

    static String getReportUrl() {
        return urlConfig.reportUrl;
    }

    private static void setDeviceRegisterUrls(String[] urls) {
        if (!PatchProxy.proxy(new Object[]{urls}, null, changeQuickRedirect, true, 61801).isSupported) {
            DeviceRegister.setRegisterUrls(urls);
        }
    }

    /**
     * Must be set before the instance is built for loadPrefs to pick up the app version code.
     */
    public static void setAppInfoProvider(AppInfoProvider provider) {
        if (!PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 61773).isSupported) {
            appInfoProvider = provider;
            DeviceRegister.setAppInfoProvider(provider);
        }
    }

    /**
     * Requires a non-null UrlConfig and throws IllegalArgumentException otherwise, before any
     * state changes.
     */
    public static void init(Context context, boolean enableRealtime, UrlConfig config) {
        if (!PatchProxy.proxy(new Object[]{context, Byte.valueOf(enableRealtime ? (byte) 1 : 0), config}, null, changeQuickRedirect, true, 61716).isSupported) {
            if (config != null) {
                urlConfig = config;
                setDeviceRegisterUrls(config.deviceRegisterUrls);
                initialized = true;
                if (context instanceof Activity) {
                    foreground = true;
                }
                // Creates the singleton, which starts the ActionReaper; events recorded before
                // this point were cached by PreInitCache.
                getInstance(context);
                // Replays cached pre-init events only once even if init is called again.
                if (!started) {
                    started = true;
                    PreInitCache.getInstance().flush();
                }
                realtimeDisabled = !enableRealtime;
                sessionState = 1;
                // Marks the service bridge ready and replays whatever it cached while AppLog was
                // not initialised.
                ApplogServiceImpl.isServicePrepared = true;
                ApplogServiceImpl.handleCachedData();
                return;
            }
            throw new IllegalArgumentException("urlConfig must not be null");
        }
    }

    /**
     * Adds the device register's common parameters plus user_id into params; does nothing when the
     * instance is missing or stopped.
     */
    public static void addUserIdParam(Map<String, String> params) {
        AppLog log;
        if (!PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 61752).isSupported) {
            // Reads instance under staticLock so a concurrent stop is seen consistently.
            synchronized (staticLock) {
                log = stopped ? null : instance;
            }
            if (log != null) {
                DeviceRegister.putCommonParams(params);
                String uidString = String.valueOf(userId.get());
                if (uidString != null) {
                    params.put("user_id", uidString);
                }
            }
        }
    }

    @Deprecated
    public static String getDeviceId() {
        // Returns null until the singleton exists, even if DeviceRegister already holds an id.
        if (instance != null) {
            return DeviceRegister.getDeviceId();
        }
        return null;
    }

    @Deprecated
    public static void setCustomTag(String tag) {
        customTag = tag;
    }

    @Deprecated
    public static String getCustomTag() {
        return customTag;
    }

    public static int getVersionCode() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61713);
        return proxy_result.isSupported ? ((Integer) proxy_result.result).intValue() : DeviceInfoHelper.getVersionCode();
    }

    /**
     * The text form of the numeric id, so "0" when none was set.
     */
    public static String getUserId() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61745);
        return proxy_result.isSupported ? (String) proxy_result.result : String.valueOf(userId.get());
    }

    @Deprecated
    public static String getInstallId() {
        if (instance != null) {
            return DeviceRegister.getInstallId();
        }
        return null;
    }

    @Deprecated
    public static String getClientUdid() {
        if (instance != null) {
            return DeviceRegister.getClientUdid();
        }
        return null;
    }

    /**
     * Delegates to HttpSender's check; sendConfigRequestInternal refuses to fetch config while the
     * header's device id fails it.
     */
    public static boolean isBadDeviceId(String deviceId) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{deviceId}, null, changeQuickRedirect, true, 61705);
        return proxy_result.isSupported ? ((Boolean) proxy_result.result).booleanValue() : HttpSender.isBadDeviceId(deviceId);
    }

    /**
     * Stores the id atomically and calls the session listener's onConfigUpdate; events recorded
     * afterwards carry the new id.
     */
    public static void setUserId(long uid) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(uid)}, null, changeQuickRedirect, true, 61655).isSupported) {
            userId.set(uid);
            AppLog log = instance;
            if (log != null) {
                log.notifySessionListener();
            }
        }
    }

    @Deprecated
    public static void setDeviceInfoOverride(String deviceInfo) {
        // Valid only before init; afterwards it throws IllegalStateException.
        if (initialized) {
            throw new IllegalStateException("please call before init");
        }
        DeviceRegister.setDeviceInfoOverride(deviceInfo);
    }

    /** The distribution channel, sent in the header. */
    public static void setChannel(String channel) {
        DeviceRegister.setChannel(channel);
    }

    /**
     * Replaces the switch set read by the three is*Allowed checks; null restores the all-enabled
     * default.
     */
    public static void setSwitches(ReportSwitches reportSwitches) {
        switches = reportSwitches;
    }

    /**
     * True unless a switch set exists and disables encryption; when false, config and realtime
     * requests are posted unencrypted.
     */
    static boolean isEncryptAllowed() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61722);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        ReportSwitches s = switches;
        return s != null ? s.isEncryptEnabled() : true;
    }

    /**
     * True when no switch set exists.
     */
    static boolean isUploadAllowed() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61706);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        ReportSwitches s = switches;
        return s != null ? s.isUploadEnabled() : true;
    }

    /**
     * Gates the block-list checks in recordEvent; true when no switch set exists.
     */
    static boolean isBlockListEnabled() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61769);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        ReportSwitches s = switches;
        return s != null ? s.isBlockListEnabled() : true;
    }

    /**
     * Routes an event: before init it goes to PreInitCache, an empty category or action is counted
     * and reported as blocked, otherwise recordEvent builds it.
     */
    public static void onEvent(Context context, String category, String action, String label, long value, long ext_value, boolean is_auto, JSONObject ext_json) {
        if (!PatchProxy.proxy(new Object[]{context, category, action, label, Long.valueOf(value), Long.valueOf(ext_value), Byte.valueOf(is_auto ? (byte) 1 : 0), ext_json}, null, changeQuickRedirect, true, 61772).isSupported) {
            MonitorReporter.report(category, Monitor.State.init);
            // ab_sdk_version is added before the init check, so cached pre-init events carry it
            // too; ext_json is modified in place.
            addAbSdkVersion(ext_json);
            AppLog log = instance;
            if (log == null) {
                PreInitCache.getInstance().cacheEvent(category, action, label, value, ext_value, is_auto, ext_json);
                Logger.w("onEvent before init, event: " + action);
            } else if (StringUtils.isEmpty(category) || StringUtils.isEmpty(action)) {
                AppLogStats.record(1, 0, null);
                MonitorReporter.report(category, Monitor.State.f_block);
            } else {
                if (log != null) {
                    log.recordEvent(category, action, label, value, ext_value, is_auto, ext_json);
                }
            }
        }
    }

    /** The device id that the register server assigned, or null before registration. */
    public static String getServerDeviceId() {
        return DeviceRegister.getDeviceId();
    }

    /** The signed-in user's session key, which the account glue sets through TeaAgent. */
    public static String getSessionKey() {
        return TeaAgent.getSessionKey();
    }

    public static String getCurrentSessionId() {
        return getSessionId();
    }

    /** Blocks the calling (network) thread up to 3 s until device registration has answered. */
    public static void tryWaitDeviceInit() {
        // Polls deviceIdReady every 20 ms, at most 150 times; an interrupt ends the wait early.
        for (int waited = 0; !deviceIdReady && waited < 3000; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Reads currentSession from the caller's thread, so the result can lag behind a session the
     * reaper is just starting.
     */
    public static String getSessionId() {
        if (instance != null && instance.currentSession != null) {
            return instance.currentSession.uuid;
        }
        return null;
    }

    /**
     * Fills ab_sdk_version only when the caller did not set one and a non-empty version is known;
     * a null json is ignored.
     */
    private static void addAbSdkVersion(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 61795).isSupported && json != null) {
            if (!json.has("ab_sdk_version") && !TextUtils.isEmpty(abSdkVersion)) {
                try {
                    json.put("ab_sdk_version", abSdkVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as the full overload with is_auto set to false.
     */
    public static void onEvent(Context context, String category, String action, String label, long value, long ext_value, JSONObject ext_json) {
        if (!PatchProxy.proxy(new Object[]{context, category, action, label, Long.valueOf(value), Long.valueOf(ext_value), ext_json}, null, changeQuickRedirect, true, 61688).isSupported) {
            onEvent(context, category, action, label, value, ext_value, false, ext_json);
        }
    }

    /**
     * Queues a miscellaneous log under logType. An empty type, null or empty JSON, or a stopped
     * logger is reported as blocked; before init it is reported as not initialised and dropped.
     */
    public static void onLogData(Context context, String logType, JSONObject logJson) {
        if (!PatchProxy.proxy(new Object[]{context, logType, logJson}, null, changeQuickRedirect, true, 61776).isSupported) {
            MonitorReporter.report(Monitor.Key.log_data, Monitor.State.init);
            if (!stopped && !StringUtils.isEmpty(logType) && logJson != null && logJson.length() > 0) {
                AppLog log = instance;
                if (log == null) {
                    MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_not_init);
                    return;
                }
                try {
                    // When the recorder is enabled, logJson itself gains log_type, which then also
                    // reaches the queued payload.
                    if (LogRecorder.getInstance().isEnabled()) {
                        logJson.put("log_type", logType);
                        JSONArray dataJsonArray = new JSONArray();
                        dataJsonArray.put(logJson);
                        LogRecorder.getInstance().recordLog("log_data", dataJsonArray);
                    }
                } catch (Exception e) {
                }
                // Storage happens later on the reaper thread in saveMiscLog; actionTag carries the
                // log type.
                ActionItem action = new ActionItem(ActionQueueType.SAVE_MISC_LOG);
                action.actionTag = logType;
                action.payload = logJson;
                log.enqueueAction(action);
                return;
            }
            MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_block);
        }
    }

    public static void flushDeviceRegister() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61723).isSupported) {
            DeviceRegister.flush();
        }
    }

    @Deprecated
    public static String addCommonParams(String url, boolean isApi) {
        return HttpSender.addCommonParams(url, isApi);
    }

    /**
     * For Activities, records a page resume keyed by class name and instance hash, then, unless
     * realtime was disabled at init, attempts a throttled report schedule.
     */
    public static void onActivityResume(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 61738).isSupported) {
            if (context instanceof Activity) {
                onPageResume(context, context.getClass().getName(), context.hashCode());
            }
            if (!realtimeDisabled) {
                scheduleReport(context.getApplicationContext());
            }
        }
    }

    /**
     * Ignored for an empty page name; builds a PageSession, hands it to startPage, then tells
     * DeviceRegister the app resumed.
     */
    public static void onPageResume(Context context, String pageName, int pageHashCode) {
        if (!PatchProxy.proxy(new Object[]{context, pageName, Integer.valueOf(pageHashCode)}, null, changeQuickRedirect, true, 61729).isSupported && !TextUtils.isEmpty(pageName)) {
            sLastEventName = pageName;
            // Example: page Main at millis 12345 gives the tag Main(12345).
            sLastEventTag = sLastEventName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
            PageSession session = new PageSession(pageName, pageHashCode);
            // getInstance also creates the singleton here if init has not, and returns null once
            // stopped.
            AppLog log = getInstance(context);
            if (log != null) {
                log.startPage(session);
            }
            DeviceRegister.onResume();
        }
    }

    /**
     * Activity pauses use the same class name and hash as onActivityResume, so stopPage can match
     * the pair.
     */
    public static void onActivityPause(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 61793).isSupported) {
            if (context instanceof Activity) {
                onPagePause(context, context.getClass().getName(), context.hashCode());
            }
        }
    }

    /**
     * Mirror of onPageResume; the PageSession is matched against the resumed one by hash only.
     */
    public static void onPagePause(Context context, String pageName, int pageHashCode) {
        if (!PatchProxy.proxy(new Object[]{context, pageName, Integer.valueOf(pageHashCode)}, null, changeQuickRedirect, true, 61675).isSupported && !TextUtils.isEmpty(pageName)) {
            PageSession session = new PageSession(pageName, pageHashCode);
            AppLog log = getInstance(context);
            if (log != null) {
                log.stopPage(session);
            }
            DeviceRegister.onPause();
        }
    }

    /**
     * Only records the last created Activity's name and tag; nothing is queued.
     */
    public static void onActivityCreate(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 61710).isSupported) {
            if (context instanceof Activity) {
                sLastActivityName = context.getClass().getName();
                sLastActivityTag = sLastActivityName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
            }
        }
    }

    /**
     * Lazily builds the singleton under staticLock; returns null once stopped, even when an
     * instance exists.
     */
    public static AppLog getInstance(Context context) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 61719);
        if (proxy_result.isSupported) {
            return (AppLog) proxy_result.result;
        }
        synchronized (staticLock) {
            if (stopped) {
                return null;
            }
            if (instance == null) {
                instance = new AppLog(context);
                Logger.d(" AppLog = " + instance.toString() + " pid = " + android.os.Process.myPid());
            }
        }
        return instance;
    }

    /**
     * Adds the header fields owned by this class, then lets DeviceInfoHelper fill the device
     * fields; the returned flag becomes ready. Errors while adding the local fields are swallowed
     * so loadHeader still runs.
     */
    private boolean fillHeader(JSONObject params, Context context) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{params, context}, this, changeQuickRedirect, false, 61668);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        try {
            JSONArray pushTypes = new JSONArray();
            if (pushType1Enabled) {
                pushTypes.put(1);
            }
            if (pushType2Enabled) {
                pushTypes.put(2);
            }
            if (pushType7Enabled) {
                pushTypes.put(7);
            }
            if (pushType8Enabled) {
                pushTypes.put(8);
            }
            if (pushType9Enabled) {
                pushTypes.put(9);
            }
            params.put("push_sdk", pushTypes);
            // user_unique_id is added only when set; updateUserUniqueId keeps it current later.
            String uniqueId = getUserUniqueId();
            if (!TextUtils.isEmpty(uniqueId)) {
                params.put("user_unique_id", uniqueId);
            }
            addHarmonyInfo(params);
        } catch (Exception e) {
        }
        return DeviceInfoHelper.loadHeader(context, params, sendDisabled);
    }

    /**
     * platform is written on every call; the harmony_* fields are read from system properties only
     * when HarmonyChecker reports true, and a failure there is logged without affecting platform.
     */
    private void addHarmonyInfo(JSONObject params) {
        if (!PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 61661).isSupported) {
            boolean v = HarmonyChecker.isHarmonyOs();
            try {
                params.put("platform", v ? "Harmony" : "Android");
            } catch (JSONException e) {
                Logger.e("loadHarmonyInfo ", e);
            }
            if (v) {
                try {
                    params.put("harmony_os_api", HarmonyProps.get("hw_sc.build.os.apiversion"));
                    params.put("harmony_os_version", HarmonyProps.get("hw_sc.build.platform.version"));
                    params.put("harmony_release_type", HarmonyProps.get("hw_sc.build.os.releasetype"));
                } catch (Throwable th) {
                    Logger.e("loadHarmonyInfo ", th);
                }
            }
        }
    }

    /**
     * Formats epoch millis as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    static String formatTime(long millis) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{Long.valueOf(millis)}, null, changeQuickRedirect, true, 61689);
        return proxy_result.isSupported ? (String) proxy_result.result : DATE_FORMAT.format(new Date(millis));
    }

    /**
     * Runs in the constructor on the caller's thread: loads saved config state, zeroes the
     * counters and reads the saved forbid flag, where any positive value forbids.
     */
    private void initState(Context context) {
        boolean forbidden = false;
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 61806).isSupported) {
            loadPrefs();
            resetCounters();
            if (appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).getInt("forbid_report_phone_detail_info", 0) > 0) {
                forbidden = true;
            }
            this.phoneDetailForbidden = forbidden;
        }
    }

    /**
     * Adds an action for the reaper and wakes it; a null action is ignored, and when stopped the
     * action is reported with f_stop and dropped.
     */
    void enqueueAction(ActionItem action) {
        if (!PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 61739).isSupported && action != null) {
            synchronized (this.actionQueue) {
                if (stopped) {
                    reportAction(action, Monitor.State.f_stop);
                    return;
                }
                // Bound of 2000: the oldest queued action is removed and reported as overflow
                // before the new one is added, so the newest data wins.
                if (this.actionQueue.size() >= 2000) {
                    reportAction(this.actionQueue.poll(), Monitor.State.f_overflow);
                }
                this.actionQueue.add(action);
                // Wakes the reaper if it is waiting on this list.
                this.actionQueue.notify();
            }
        }
    }

    /**
     * Maps an action to the monitor key for its failure report; event actions report under their
     * own category, and types without a mapping report nothing.
     */
    private void reportAction(ActionItem action, Monitor.State status) {
        if (!PatchProxy.proxy(new Object[]{action, status}, this, changeQuickRedirect, false, 61756).isSupported && action != null) {
            switch (action.actionType) {
                case EVENT:
                    if (action.payload instanceof EventRecord) {
                        EventRecord event = (EventRecord) action.payload;
                        if (event != null) {
                            MonitorReporter.report(event.category, status);
                            return;
                        }
                        return;
                    }
                    return;
                case PAGE_START:
                    MonitorReporter.report(Monitor.Key.launch, status);
                    return;
                case PAGE_END:
                    MonitorReporter.report(Monitor.Key.terminate, status);
                    return;
                case SAVE_MISC_LOG:
                    MonitorReporter.report(Monitor.Key.log_data, status);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Queues a pack for the Sender and stamps lastPackTime, which postpones the next idle nudge;
     * overflow beyond 2000 drops the oldest pack with a report.
     */
    void enqueuePack(EventPack pack) {
        if (!PatchProxy.proxy(new Object[]{pack}, this, changeQuickRedirect, false, 61715).isSupported && pack != null) {
            this.lastPackTime = System.currentTimeMillis();
            synchronized (this.packQueue) {
                if (this.packQueue.size() >= 2000 && this.packQueue.poll() != null) {
                    MonitorReporter.report(Monitor.Key.pack, Monitor.State.f_log_overflow);
                }
                this.packQueue.add(pack);
                this.packQueue.notify();
            }
        }
    }

    /**
     * Wakes whoever waits on packQueue at most once per 60 s. Example: last pack at 100,000 ms and
     * now 150,000 ms gives 50,000, so no wake; at 170,000 ms it wakes and stamps 170,000.
     */
    void notifyIfIdle() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61721).isSupported) {
            long now = System.currentTimeMillis();
            if (now - this.lastPackTime > 60000) {
                this.lastPackTime = now;
                synchronized (this.packQueue) {
                    this.packQueue.notify();
                }
            }
        }
    }

    /**
     * Runs on the caller's thread: applies block lists and filters, builds an EventRecord with
     * network type, user fields and timestamp, then queues it as an EVENT action for handleEvent.
     */
    void recordEvent(String category, String action, String label, long value, long ext_value, boolean is_auto, JSONObject ext_json) {
        String eventKey = action;
        JSONObject eventParams = ext_json;
        if (PatchProxy.proxy(new Object[]{category, action, label, Long.valueOf(value), Long.valueOf(ext_value), Byte.valueOf(is_auto ? (byte) 1 : 0), ext_json}, this, changeQuickRedirect, false, 61737).isSupported) {
            return;
        }
        // Counted and reported as not initialised while ready is false.
        if (!this.ready) {
            AppLogStats.record(1, 3, null);
            MonitorReporter.report(category, Monitor.State.f_not_init);
            return;
        }
        try {
            if (isBlockListEnabled()) {
                // event_v3 events are blocked by action name alone.
                if ("event_v3".equalsIgnoreCase(category)) {
                    ConcurrentHashMap<String, String> blockedV3 = this.blockedEventsV3;
                    if (blockedV3 != null && blockedV3.size() > 0 && !StringUtils.isEmpty(action) && this.blockedEventsV3.containsKey(action)) {
                        AppLogStats.record(1, 2, null);
                        MonitorReporter.report(category, Monitor.State.f_filter);
                        return;
                    }
                } else {
                    ConcurrentHashMap<String, String> blockedV1 = this.blockedEventsV1;
                    if (blockedV1 != null && blockedV1.size() > 0) {
                        if (!StringUtils.isEmpty(label)) {
                            // Other categories use action plus label as the key; for example
                            // action click with label btn is looked up as clickbtn, and with an
                            // empty label just as click.
                            eventKey = action + label;
                        }
                        if (this.blockedEventsV1.containsKey(eventKey)) {
                            Logger.d("hit block event v1: " + eventKey);
                            AppLogStats.record(1, 2, null);
                            MonitorReporter.report(category, Monitor.State.f_filter);
                            return;
                        }
                    }
                }
            }
            // This filter runs only when config enabled event filtering, and only for event_v3.
            if (eventFilterMode > 0 && "event_v3".equalsIgnoreCase(category)) {
                EventFilter eventFilter = filter;
                if (eventFilter != null && !eventFilter.accept(action, ext_json)) {
                    MonitorReporter.report(category, Monitor.State.f_filter);
                    return;
                }
            }
            EventFilter newFilter = filterNew;
            if (newFilter != null && !newFilter.accept(action, ext_json)) {
                return;
            }
        } catch (Throwable th) {
        }
        EventRecord event = new EventRecord();
        event.category = category;
        event.tag = action;
        event.label = label;
        event.value = value;
        event.extValue = ext_value;
        // The network type is added as nt, creating ext params when the caller gave none; a
        // non-null ext_json is modified in place.
        NetworkUtils.NetworkType nt = this.networkTypeDetector.getNetworkType();
        if (nt != null) {
            if (ext_json == null) {
                eventParams = new JSONObject();
            }
            try {
                eventParams.put("nt", nt.getValue());
            } catch (Exception e) {
            }
        }
        long uid = userId.get();
        // In uid mode a positive user id marks the event as logged in and authorised with user
        // type 12; with no id and userIsLogin at 0 the static login fields are copied. Outside uid
        // mode only the id is set.
        if (uidEnabled) {
            if (uid > 0) {
                event.userIsLogin = 1;
                event.userIsAuth = 1;
                event.userType = 12;
                event.userId = uid;
            } else if (userIsLogin == 0) {
                event.userIsLogin = userIsLogin;
                event.userIsAuth = userIsAuth;
                event.userType = userType;
                event.userId = loginUserId;
            }
        } else {
            event.userId = uid;
        }
        // A caller-supplied timestamp in the reserved key replaces the current time and is removed
        // from the params so it is not uploaded; an unreadable value falls back to now.
        if (eventParams != null && eventParams.has("event_v3_reserved_field_time_stamp")) {
            try {
                event.timestamp = eventParams.getLong("event_v3_reserved_field_time_stamp");
            } catch (Throwable th) {
                th.printStackTrace();
                event.timestamp = System.currentTimeMillis();
            }
            eventParams.remove("event_v3_reserved_field_time_stamp");
        } else {
            event.timestamp = System.currentTimeMillis();
        }
        if (eventParams != null) {
            // Serialising can race with another thread editing the caller's JSON; one retry is
            // made, and a second failure is rethrown with the tag and label.
            try {
                event.extJson = eventParams.toString();
            } catch (ConcurrentModificationException e) {
                try {
                    event.extJson = eventParams.toString();
                } catch (Throwable th) {
                    throw new RuntimeException("ext json exception tag: " + action + ", label: " + label, th);
                }
            }
        }
        // Payloads over 50,000 characters are only counted and reported; the event is still
        // queued.
        if (event.extJson != null && event.extJson.length() > 50000) {
            AppLogStats.record(5, 0, new Object[]{category, action, label, Integer.valueOf(event.extJson.length())});
            MonitorReporter.report(category, Monitor.State.f_log_size_limit);
        }
        event.isAuto = is_auto;
        // Fresh events may go out in realtime; only the retry copies made by tryBatchEvent set
        // this to true.
        event.skipRealtime = false;
        try {
            if (LogRecorder.getInstance().isEnabled()) {
                LogRecorder.getInstance().recordEvent(category, action, label, value, ext_value, event.userId, event.timestamp, eventParams);
            }
        } catch (Exception e) {
        }
        // Everything after this runs on the reaper thread in handleEvent.
        ActionItem item = new ActionItem(ActionQueueType.EVENT);
        item.payload = event;
        enqueueAction(item);
    }

    /**
     * Records the page start time and queues PAGE_START with it; a page still open from an earlier
     * resume is only warned about and replaced.
     */
    void startPage(PageSession app) {
        if (!PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 61684).isSupported && this.ready && app != null) {
            if (this.pageSession != null) {
                Logger.w("onPause not call on " + this.pageSession.pageName);
            }
            long startTime = this.pageStartTime = System.currentTimeMillis();
            this.pageSession = app;
            Logger.d("onResume " + app.pageName);
            ActionItem item = new ActionItem(ActionQueueType.PAGE_START);
            item.actionTime = startTime;
            enqueueAction(item);
        }
    }

    /**
     * Computes the page duration in whole seconds and queues PAGE_END. Example: started at 10,000
     * ms and stopped at 12,500 ms gives 2 s; anything under a second is raised to 1.
     */
    void stopPage(PageSession app) {
        if (!PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 61727).isSupported && this.ready && app != null) {
            String pageName = app.pageName;
            long stopTime = System.currentTimeMillis();
            PageSession head = this.pageSession;
            // A pause without a matching resume fakes a start 1,010 ms back, so the duration comes
            // out as 1 s.
            if (head == null || (head != null && head.pageHash != app.pageHash)) {
                Logger.w("unmatched onPause: " + pageName + " " + (head != null ? head.pageName : "(null)"));
                this.pageStartTime = stopTime - 1010;
            }
            this.pageSession = null;
            int duration = (int) ((stopTime - this.pageStartTime) / 1000);
            if (duration <= 0) {
                duration = 1;
            }
            // Stored so a second pause without a resume still measures from here.
            this.pageStartTime = stopTime;
            Logger.v("onPause " + duration + " " + pageName);
            PageEvent lastPage = new PageEvent();
            lastPage.name = pageName;
            lastPage.duration = duration;
            ActionItem item = new ActionItem(ActionQueueType.PAGE_END);
            item.payload = lastPage;
            item.actionTime = stopTime;
            enqueueAction(item);
        }
    }

    /**
     * Forwards a user agent, queued as UA_UPDATE, to DeviceInfoHelper.
     */
    void notifyDeviceUserAgent(String userAgent) {
        if (!PatchProxy.proxy(new Object[]{userAgent}, this, changeQuickRedirect, false, 61711).isSupported) {
            DeviceInfoHelper.setUserAgent(this.appContext, userAgent);
        }
    }

    /**
     * Persists synchronously with commit on the reaper thread.
     */
    void saveDnsReportTime(long time) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(time)}, this, changeQuickRedirect, false, 61692).isSupported) {
            SharedPreferences.Editor editor = this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit();
            editor.putLong("dns_report_time", time);
            editor.commit();
        }
    }

    /**
     * Stores a misc log under the current session. Without a session id above 0, with an empty
     * type or a null json it is reported as blocked, or as not initialised when not ready; errors
     * are swallowed.
     */
    void saveMiscLog(String logType, JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{logType, json}, this, changeQuickRedirect, false, 61734).isSupported) {
            try {
                Session session = this.currentSession;
                long sessionId = session != null ? session.id : 0;
                if (this.ready && sessionId > 0 && !StringUtils.isEmpty(logType) && json != null) {
                    String value = json.toString();
                    long event_id = EventDatabase.getInstance(this.appContext).insertMiscLog(sessionId, logType, value);
                    // Oversized payloads are still inserted; the size is only reported.
                    if (value != null && value.length() > 50000) {
                        AppLogStats.record(5, 0, new Object[]{"misc", logType, "", Integer.valueOf(value.length())});
                        MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_log_size_limit);
                    }
                    // A negative row id means the insert failed.
                    if (event_id < 0) {
                        MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_db_insert);
                    }
                } else if (!this.ready) {
                    MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_not_init);
                } else {
                    MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_block);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches one queued action on the reaper thread; each branch checks the payload's type, so
     * an action with the wrong payload is skipped instead of failing.
     */
    void handleAction(ActionItem action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 61753).isSupported) {
            return;
        }
        // Collection types are dropped without a report only when paused and not allowed; config
        // and device updates still run.
        if (collectionPaused && !collectionAllowed && (ActionQueueType.PAGE_START == action.actionType || ActionQueueType.PAGE_END == action.actionType
                || ActionQueueType.EVENT == action.actionType || ActionQueueType.SAVE_MISC_LOG == action.actionType)) {
            return;
        }
        // Not ready or stopped: event actions report their category, others are dropped without a
        // report.
        if (!this.ready) {
            if (action != null && (action.payload instanceof EventRecord)) {
                EventRecord event = (EventRecord) action.payload;
                if (event != null) {
                    MonitorReporter.report(event.category, Monitor.State.f_not_init);
                }
            }
            return;
        }
        if (stopped) {
            if (action != null && (action.payload instanceof EventRecord)) {
                EventRecord event = (EventRecord) action.payload;
                if (event != null) {
                    MonitorReporter.report(event.category, Monitor.State.f_stop);
                }
            }
            return;
        }
        String emptySessionId = "";
        switch (action.actionType) {
            case EVENT:
                if (action.payload instanceof EventRecord) {
                    handleEvent((EventRecord) action.payload);
                }
                break;
            case PAGE_START: {
                // The page start opens or resumes a page session before the session store is told,
                // so the store sees the current uuid, or an empty uuid when no session exists.
                startSession(action.actionTime, false);
                long time = action.actionTime;
                Session session = this.currentSession;
                String sessionUuid = session != null ? session.uuid : emptySessionId;
                SessionStore.getInstance(this.appContext).onPageStart(time, sessionUuid);
                // A page boundary may wake the Sender if it has been idle for 60 s.
                notifyIfIdle();
                break;
            }
            case PAGE_END: {
                long time = action.actionTime;
                Session session = this.currentSession;
                String sessionUuid = session != null ? session.uuid : emptySessionId;
                // The store is told of the page end before endPage marks the session inactive.
                SessionStore.getInstance(this.appContext).onPageEnd(time, sessionUuid);
                if (action.payload instanceof PageEvent) {
                    endPage((PageEvent) action.payload, action.actionTime);
                }
                notifyIfIdle();
                break;
            }
            case SAVE_MISC_LOG:
                if (!StringUtils.isEmpty(action.actionTag) && (action.payload instanceof JSONObject)) {
                    saveMiscLog(action.actionTag, (JSONObject) action.payload);
                }
                break;
            case IMAGE_SAMPLE:
                if (action.payload instanceof ImageSample) {
                    addImageSample((ImageSample) action.payload);
                }
                break;
            case CONFIG_UPDATE:
                if (action.payload instanceof JSONObject) {
                    boolean preClear = false;
                    // actionTag holds String.valueOf(preClear); Boolean.valueOf reads true only
                    // for the text true.
                    try {
                        preClear = Boolean.valueOf(action.actionTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateConfig((JSONObject) action.payload, preClear);
                }
                // onConfigResult(true) fires even when the payload was not a JSON object.
                notifySessionChange(true);
                break;
            case UA_UPDATE:
                if (action.payload instanceof String) {
                    notifyDeviceUserAgent((String) action.payload);
                }
                break;
            case SAVE_DNS_REPORT:
                if (action.actionTime > 0) {
                    saveDnsReportTime(action.actionTime);
                }
                break;
            case CUSTOMER_HEADER_UPDATE:
                if (action.payload instanceof Bundle) {
                    updateCustomHeader((Bundle) action.payload);
                }
                break;
            case DEVICE_ID_UPDATE:
                if (action.payload instanceof JSONObject) {
                    updateDeviceIds((JSONObject) action.payload);
                }
                break;
            case UPDATE_GOOGLE_AID:
                if (action.payload instanceof String) {
                    updateGoogleAid((String) action.payload);
                }
                break;
            case UPDATE_APP_LANGUAGE_REGION:
                if (action.payload instanceof JSONObject) {
                    updateAppInfo((JSONObject) action.payload);
                }
                break;
            case CLEAR_WHEN_SWITCH_CHILD_MODE:
                // actionTime above 0 is the flag for a full clear; the latch lets a thread waiting
                // on the switch continue once the work is done.
                clearOnChildMode(action.actionTime > 0);
                if (action.completionLatch != null) {
                    action.completionLatch.countDown();
                }
                break;
            case RESET_WHEN_SWITCH_CHILD_MODE: {
                DeviceRegisterParams deviceRegisterParams = null;
                long switchChildModeWaitTime;
                // The payload is a Pair of register params and wait time; without one the reset
                // uses no params and no delay.
                if (action.payload instanceof Pair) {
                    deviceRegisterParams = (DeviceRegisterParams) ((Pair<?, ?>) action.payload).first;
                    switchChildModeWaitTime = (Long) ((Pair<?, ?>) action.payload).second;
                } else {
                    switchChildModeWaitTime = 0;
                }
                resetOnChildMode(action.actionTime > 0, switchChildModeWaitTime, deviceRegisterParams);
                if (action.completionLatch != null) {
                    action.completionLatch.countDown();
                }
                break;
            }
            // Queues a flush-only pack for the open session without ending it.
            case FLUSH_EVENT:
                flushEvents();
                break;
            case UPDATE_USER_UNIQUE_ID:
                // A null or empty payload removes user_unique_id from the header.
                updateUserUniqueId((String) action.payload);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores empty ids, does nothing before the Sender exists and skips unchanged ids; when
     * sending is disabled the id is persisted but left out of the header.
     */
    private void updateGoogleAid(String aid) {
        if (!PatchProxy.proxy(new Object[]{aid}, this, changeQuickRedirect, false, 61680).isSupported) {
            if (StringUtils.isEmpty(aid)) {
                return;
            }
            if (this.logReaper != null) {
                try {
                    if (!aid.equals(this.headerParams.optString("google_aid", null))) {
                        if (!sendDisabled) {
                            this.headerParams.put("google_aid", aid);
                            if (this.logReaper != null) {
                                JSONObject params = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                                this.logReaper.updateHeader(params);
                            }
                        }
                        this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit().putString("google_aid", aid).commit();
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Applies app_language and app_region from the payload; DeviceRegister re-reports device info
     * only if at least one of them changed.
     */
    private void updateAppInfo(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 61698).isSupported) {
            String appLanguage = json.optString("app_language", null);
            String appRegion = json.optString("app_region", null);
            // Both updates run before the check, so a changed region is stored even when the
            // language is unchanged.
            boolean languageChanged = updateAppLanguage(appLanguage);
            boolean regionChanged = updateAppRegion(appRegion);
            if (languageChanged || regionChanged) {
                DeviceRegister.updateDeviceInfo();
                Logger.d("updateDeviceInfo call device_register");
            }
        }
    }

    /**
     * Returns true only when a non-empty language differs from the header's and was stored in the
     * header, the Sender's header and prefs; any error returns false.
     */
    private boolean updateAppLanguage(String appLanguage) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{appLanguage}, this, changeQuickRedirect, false, 61720);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        } else if (StringUtils.isEmpty(appLanguage)) {
            return false;
        } else {
            try {
                if (appLanguage.equals(this.headerParams.optString("app_language", null))) {
                    return false;
                }
                this.headerParams.put("app_language", appLanguage);
                if (this.logReaper != null) {
                    JSONObject params = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                    this.logReaper.updateHeader(params);
                }
                this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit().putString("app_language", appLanguage).commit();
                return true;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    /**
     * Same rules as updateAppLanguage, for app_region.
     */
    private boolean updateAppRegion(String appRegion) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{appRegion}, this, changeQuickRedirect, false, 61757);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        } else if (StringUtils.isEmpty(appRegion)) {
            return false;
        } else {
            try {
                if (appRegion.equals(this.headerParams.optString("app_region", null))) {
                    return false;
                }
                this.headerParams.put("app_region", appRegion);
                if (this.logReaper != null) {
                    JSONObject params = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                    this.logReaper.updateHeader(params);
                }
                this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit().putString("app_region", appRegion).commit();
                return true;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    /**
     * Merges bundle entries into the header's custom object, keeping existing keys that the bundle
     * lacks; skipped for an empty bundle or before the Sender exists.
     */
    private void updateCustomHeader(Bundle args) {
        if (!PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 61731).isSupported && args != null && args.size() > 0 && this.logReaper != null) {
            try {
                JSONObject custom = this.headerParams.optJSONObject("custom");
                if (custom == null) {
                    custom = new JSONObject();
                }
                for (String key : args.keySet()) {
                    custom.put(key, args.get(key));
                }
                this.headerParams.put("custom", custom);
                if (this.logReaper != null) {
                    JSONObject params = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                    this.logReaper.updateHeader(params);
                }
                refreshHeaderJson();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Copies the new ids into the header, pushes it to the Sender and headerJson, then forces a
     * config fetch.
     */
    private void updateDeviceIds(JSONObject ids) {
        if (!PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 61741).isSupported) {
            if (ids == null) {
                return;
            }
            // Checked before the header is overwritten: if the old id was bad, the forced fetch
            // carries preClear, so updateConfig requests once more after applying.
            boolean wasBadDeviceId = isBadDeviceId(this.headerParams.optString("device_id", null));
            String udid = ids.optString("device_id", null);
            String iid = ids.optString("install_id", null);
            // Empty values leave the previous ids in place.
            if (!StringUtils.isEmpty(udid)) {
                try {
                    this.headerParams.put("device_id", udid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(iid)) {
                try {
                    this.headerParams.put("install_id", iid);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            if (this.logReaper != null) {
                try {
                    JSONObject params = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                    this.logReaper.updateHeader(params);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
            refreshHeaderJson();
            sendConfigRequestInternal(true, true, wasBadDeviceId);
        }
    }

    /**
     * Ends a page session that has been inactive for at least the session interval. Example: last
     * active 100,000 ms, interval 30,000 ms, now 130,000 ms expires it; at 129,999 it stays.
     * Non-page sessions are not expired here.
     */
    void checkSessionTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61749).isSupported) {
            Session session = this.currentSession;
            if (session != null && !session.nonPage) {
                long now = System.currentTimeMillis();
                if (!this.currentSession.active && now - this.currentSession.lastActiveTime >= this.sessionIntervalMillis) {
                    // Samples are flushed before currentSession is cleared because
                    // flushImageSamples needs the session id; the pack carries only the ended
                    // session.
                    Session expiredSession = this.currentSession;
                    flushImageSamples();
                    this.currentSession = null;
                    SessionPack pack = new SessionPack();
                    pack.lastSession = expiredSession;
                    enqueuePack(pack);
                }
            }
        }
    }

    /**
     * Writes image stats and samples as events of the current session, then empties the sample
     * list; the counters are zeroed even when the session has no database id.
     */
    void flushImageSamples() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61657).isSupported) {
            Session session = this.currentSession;
            if (session == null) {
                return;
            }
            EventDatabase db = EventDatabase.getInstance(this.appContext);
            int success = this.successCount.getAndSet(0);
            int failure = this.failureCount.getAndSet(0);
            if (session != null && session.id > 0) {
                // One stats event holds successes in value and failures in extValue, dated at the
                // session's last activity.
                if (success > 0 || failure > 0) {
                    EventRecord stats = new EventRecord();
                    stats.category = "image";
                    stats.tag = "stats";
                    stats.value = success;
                    stats.extValue = failure;
                    stats.timestamp = session.lastActiveTime;
                    stats.sessionId = session.id;
                    db.insertEvent(stats);
                }
                // Without allow_old_image_sample the list is emptied first, so no samples are
                // written.
                if (!this.allowOldImageSample) {
                    this.imageSamples.clear();
                }
                Iterator<ImageSample> it = this.imageSamples.iterator();
                int count = 0;
                // at most five samples are stored per session
                do {
                    if (!it.hasNext()) {
                        break;
                    }
                    ImageSample sample = it.next();
                    EventRecord record = new EventRecord();
                    record.category = "image";
                    record.tag = "sample";
                    record.label = sample.imageUrl;
                    record.value = sample.networkType;
                    record.extValue = sample.time;
                    record.timestamp = sample.timestamp;
                    record.sessionId = session.id;
                    db.insertEvent(record);
                } while (++count < 5);
            }
            this.imageSamples.clear();
        }
    }

    /**
     * Joins the current session or opens a new one. Joining needs a session that is active or idle
     * for less than the interval, and a page request cannot join a non-page session; e.g. a page
     * start 5 s after a non-page session opened starts a new session.
     */
    void startSession(long timeMillis, boolean nonPage) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(timeMillis), Byte.valueOf(nonPage ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61730).isSupported) {
            EventDatabase db = EventDatabase.getInstance(this.appContext);
            Session session = this.currentSession;
            if (session != null && (this.currentSession.active || timeMillis - this.currentSession.lastActiveTime < this.sessionIntervalMillis) && (!this.currentSession.nonPage || nonPage)) {
                // Non-page requests join without touching the session's activity state.
                if (!nonPage) {
                    this.currentSession.active = true;
                    this.currentSession.lastActiveTime = timeMillis;
                }
                return;
            }
            flushImageSamples();
            Session expiredSession = this.currentSession;
            Session newSession = new Session();
            newSession.uuid = createUuid();
            newSession.startTime = timeMillis;
            // Indices restart per session; the session takes index 0, so the next event_v3 event
            // gets 1.
            resetEventIndex();
            newSession.eventIndex = this.eventCount.getAndIncrement();
            newSession.lastActiveTime = newSession.startTime;
            newSession.duration = 0;
            newSession.appVersion = DeviceInfoHelper.getAppVersion();
            newSession.versionCode = DeviceInfoHelper.getAppVersionCode();
            newSession.nonPage = nonPage;
            if (!nonPage) {
                newSession.active = true;
            }
            // Only a positive row id makes the session current; a failed insert leaves no session,
            // and handleEvent then reports f_no_session.
            long sessionId = db.insertSession(newSession);
            if (sessionId > 0) {
                newSession.id = sessionId;
                this.currentSession = newSession;
                Logger.i("start new session " + newSession.uuid);
                notifyEventListeners(sessionId);
            } else {
                this.currentSession = null;
            }
            // A pack is queued when a session ended or began; a non-page session is not reported
            // as current in it.
            if (expiredSession != null || this.currentSession != null) {
                SessionPack pack = new SessionPack();
                pack.lastSession = expiredSession;
                if (sessionState <= 0) {
                    sessionState = 6;
                }
                Session current = this.currentSession;
                if (current != null && !current.nonPage) {
                    pack.currentSession = this.currentSession;
                }
                enqueuePack(pack);
            }
        }
    }

    /**
     * Calls onSessionStart for each listener while holding the list lock, on the reaper thread.
     */
    private void notifyEventListeners(long session_id) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(session_id)}, this, changeQuickRedirect, false, 61664).isSupported) {
            List<EventListener> list = eventListeners;
            if (list != null) {
                synchronized (list) {
                    for (EventListener listener : list) {
                        listener.onSessionStart(session_id);
                    }
                }
            }
        }
    }

    /**
     * Marks the page session inactive at the pause time, stores the page row and snapshots the
     * image stats to prefs under stats_value, so restoreSession can recover them for the same
     * session uuid after a restart.
     */
    void endPage(PageEvent e, long timeMillis) {
        if (!PatchProxy.proxy(new Object[]{e, Long.valueOf(timeMillis)}, this, changeQuickRedirect, false, 61714).isSupported) {
            Session session = this.currentSession;
            if (session == null) {
                Logger.w("no session when onPause: " + e.name);
            } else if (session.nonPage) {
                Logger.w("non-page session when onPause: " + e.name);
            } else {
                this.currentSession.active = false;
                this.currentSession.lastActiveTime = timeMillis;
                e.sessionId = this.currentSession.id;
                EventDatabase.getInstance(this.appContext).insertPage(e, timeMillis);
                try {
                    JSONObject stats = new JSONObject();
                    int cnt_success = this.successCount.get();
                    int cnt_failure = this.failureCount.get();
                    stats.put("session_id", this.currentSession.uuid);
                    stats.put("cnt_success", cnt_success);
                    stats.put("cnt_failure", cnt_failure);
                    JSONArray arr = new JSONArray();
                    for (ImageSample s : this.imageSamples) {
                        JSONObject item = new JSONObject();
                        item.put("url", s.imageUrl);
                        item.put("networktype", s.networkType);
                        item.put("time", s.time);
                        item.put("timestamp", s.timestamp);
                        arr.put(item);
                    }
                    if (arr.length() > 0) {
                        stats.put("samples", arr);
                    }
                    SharedPreferences.Editor se = this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit();
                    se.putString("stats_value", stats.toString());
                    se.commit();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Zeroes both event counters; called from initState.
     */
    private void resetCounters() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61780).isSupported) {
            this.eventCount.set(0);
            this.eventCountV1.set(0);
        }
    }

    /**
     * Stamps tea_event_index from the event_v3 counter and advances it; nothing happens before the
     * singleton exists.
     */
    static void addEventIndex(JSONObject params) {
        if (!PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 61678).isSupported) {
            if (instance != null) {
                long index = instance.eventCount.getAndIncrement();
                try {
                    params.put("tea_event_index", index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void resetEventIndex() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61665).isSupported) {
            if (instance != null) {
                instance.eventCount.set(0);
                instance.eventCountV1.set(0);
            }
        }
    }

    /**
     * Returns -1 before the singleton exists.
     */
    static long nextEventIndex() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61765);
        return proxy_result.isSupported ? ((Long) proxy_result.result).longValue() : instance != null ? instance.eventCount.getAndIncrement() : -1;
    }

    /**
     * Runs on the reaper thread for each queued event: interceptor first, then session assignment,
     * indexing, and either a realtime post or a database insert.
     */
    void handleEvent(EventRecord event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 61797).isSupported) {
            notifyEventSaved(event);
            // nonPage true lets the event join a live session of either kind or open a background
            // session, without reactivating a paused page session.
            startSession(event.timestamp, true);
            if (this.currentSession == null) {
                AppLogStats.record(1, 4, null);
                MonitorReporter.report(event.category, Monitor.State.f_no_session);
                return;
            }
            // event_v3 and other categories keep separate index sequences.
            if ("event_v3".equalsIgnoreCase(event.category)) {
                event.eventIndex = this.eventCount.getAndIncrement();
            } else {
                event.eventIndex = this.eventCountV1.getAndIncrement();
            }
            event.sessionId = this.currentSession.id;
            // true from tryBatchEvent means the event went to a realtime post and is not stored
            // now; a failed post comes back later as a retry copy.
            if (!tryBatchEvent(event)) {
                long event_id = EventDatabase.getInstance(this.appContext).insertEvent(event);
                // Only a successful insert nudges the Sender.
                if (event_id > 0) {
                    event.id = event_id;
                    notifyIfIdle();
                }
                if (event_id < 0) {
                    MonitorReporter.report(event.category, Monitor.State.f_db_insert);
                }
            }
        }
    }

    private void notifyEventSaved(EventRecord e) {
        if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 61770).isSupported) {
            EventInterceptor ei = eventInterceptor;
            if (ei != null) {
                ei.onEvent(e.category, e.tag, e.label, e.value, e.extValue, e.isAuto, e.extJson);
            }
        }
    }

    /**
     * Posts listed event_v3 events at once on a background task. Returns false, so the caller
     * stores the event normally, for retry copies, within 15 minutes of a 5xx failure, for other
     * categories, unlisted names, empty ext JSON or ext JSON without _event_v3 set to 1.
     */
    private boolean tryBatchEvent(final EventRecord item) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 61726);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        try {
            long now = System.currentTimeMillis();
            if (item == null || item.skipRealtime || now - this.lastRealtimeFailTime < 900000 || !"event_v3".equalsIgnoreCase(item.category)) {
                return false;
            }
            ConcurrentHashMap<String, String> events = this.realtimeEvents;
            if (events == null || events.size() <= 0 || StringUtils.isEmpty(item.tag) || !this.realtimeEvents.containsKey(item.tag) || StringUtils.isEmpty(item.extJson)) {
                return false;
            }
            JSONObject extReal = new JSONObject(item.extJson);
            if (extReal.optInt("_event_v3", 0) != 1) {
                return false;
            }
            // Body: an event_v3 array with one item holding event, params, session_id, datetime
            // and optional nt and user fields, plus time_sync, magic_tag, header and _gen_time.
            JSONObject realEventObj = new JSONObject();
            JSONObject dataObj = new JSONObject();
            if (extReal.has("nt")) {
                dataObj.put("nt", extReal.optInt("nt"));
            }
            if (item.userId > 0) {
                dataObj.put("user_id", item.userId);
                dataObj.put("user_is_login", item.userIsLogin);
                dataObj.put("user_type", item.userType);
                dataObj.put("user_is_auth", item.userIsAuth);
            }
            // nt and the _event_v3 marker are taken out of params; nt moves to the item level.
            extReal.remove("nt");
            extReal.remove("_event_v3");
            dataObj.put("event", item.tag);
            dataObj.put("params", extReal);
            dataObj.put("session_id", item.sessionId);
            dataObj.put("datetime", formatTime(item.timestamp));
            JSONArray eventArr = new JSONArray();
            eventArr.put(dataObj);
            realEventObj.put("event_v3", eventArr);
            JSONObject timeSync = this.timeSyncJson;
            if (timeSync != null) {
                realEventObj.put("time_sync", timeSync);
            }
            realEventObj.put("magic_tag", "ss_app_log");
            realEventObj.put("header", HeaderBuilder.buildHeader(this.appContext, this.headerParams));
            realEventObj.put("_gen_time", System.currentTimeMillis());
            final String body = realEventObj.toString();
            new BackgroundTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61645).isSupported) {
                        return;
                    }
                    super.run();
                    try {
                        if (!AppLog.this.sendRealtimeEvent(body)) {
                            // sending failed: queue a copy that goes through the normal batch path
                            EventRecord retry = new EventRecord();
                            retry.category = item.category;
                            retry.tag = item.tag;
                            retry.label = item.label;
                            retry.value = item.value;
                            retry.extValue = item.extValue;
                            // skipRealtime routes the copy to the database in handleEvent, which
                            // also gives it the then-current session id and a fresh index.
                            retry.skipRealtime = true;
                            retry.userId = item.userId;
                            retry.userIsLogin = item.userIsLogin;
                            retry.userType = item.userType;
                            retry.userIsAuth = item.userIsAuth;
                            retry.extJson = item.extJson;
                            retry.isAuto = item.isAuto;
                            retry.timestamp = item.timestamp;
                            ActionItem action = new ActionItem(ActionQueueType.EVENT);
                            action.payload = retry;
                            AppLog.this.enqueueAction(action);
                            MonitorReporter.report(Monitor.Key.real_event, Monitor.State.f_net);
                        } else {
                            MonitorReporter.report(Monitor.Key.real_event, Monitor.State.success);
                            MonitorReporter.report(Monitor.Key.event_v3, Monitor.State.success);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }.start();
            MonitorReporter.report(Monitor.Key.real_event, Monitor.State.init);
            // true hands the event to the background task from here on.
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Tries the realtime URLs in order; the first non-empty response decides, and success needs
     * magic_tag ss_app_log and message success. An empty response moves on to the next URL.
     */
    private boolean sendRealtimeEvent(String eventBody) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{eventBody}, this, changeQuickRedirect, false, 61777);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        try {
            Logger.d("send realtime event: " + eventBody);
            byte[] data = eventBody.getBytes("UTF-8");
            if (getRealtimeUrls() != null && getRealtimeUrls().length != 0) {
                String[] urls = getRealtimeUrls();
                for (String realtimeUrl : urls) {
                    String url = HttpSender.appendParam(HttpSender.addCommonParams(realtimeUrl, true), HttpSender.REALTIME_PARAM);
                    byte[] bytes = data.clone();
                    Map<String, String> headers = getCustomParams();
                    String response;
                    // A RuntimeException from the encrypted send is reported as f_to_bytes and the
                    // same URL is retried as a plain post.
                    if (this.appContext != null && isEncryptAllowed()) {
                        response = null;
                        boolean toBytes = false;
                        try {
                            response = HttpSender.sendEncrypted(url, bytes, this.appContext, false, null, eventBody, headers, false, true);
                            toBytes = true;
                        } catch (RuntimeException e) {
                        }
                        if (!toBytes) {
                            MonitorReporter.report(Monitor.Key.real_event, Monitor.State.f_to_bytes);
                            response = HttpSender.post(url, data, true, "application/octet-stream;tt-data=b", false, headers, false, true);
                        }
                    } else {
                        response = HttpSender.post(url, data, true, "application/octet-stream;tt-data=b", false, headers, false, true);
                    }
                    if (response != null && response.length() != 0) {
                        JSONObject respJson = new JSONObject(response);
                        if ("ss_app_log".equals(respJson.optString("magic_tag")) && "success".equals(respJson.optString("message"))) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        } catch (Throwable th) {
            // A 5xx answer pauses realtime posting for 15 minutes through lastRealtimeFailTime;
            // other errors are only logged.
            if (th instanceof CommonHttpException) {
                int code = ((CommonHttpException) th).getResponseCode();
                if (code >= 500 && code < 600) {
                    this.lastRealtimeFailTime = System.currentTimeMillis();
                }
            }
            Logger.e("send realtime event exception: ", th);
        }
        return false;
    }

    /**
     * Keeps the five newest samples; with five stored, a sixth removes the first.
     */
    void addImageSample(ImageSample sample) {
        if (!PatchProxy.proxy(new Object[]{sample}, this, changeQuickRedirect, false, 61700).isSupported) {
            if (this.imageSamples.size() >= 5) {
                this.imageSamples.removeFirst();
            }
            this.imageSamples.add(sample);
        }
    }

    /**
     * Reads a flag sent as a number or a boolean: 1 or more is true, 0 is false, and anything
     * else, such as -3 or true, falls back to optBoolean with the default. Missing or null gives
     * the default.
     */
    private static boolean optBooleanFlag(JSONObject json, String name, boolean defaultVal) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{json, name, Byte.valueOf(defaultVal ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 61724);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        if (json == null || json.isNull(name)) {
            return defaultVal;
        }
        int n = json.optInt(name, -1);
        if (n >= 1) {
            return true;
        }
        if (n == 0) {
            return false;
        }
        return json.optBoolean(name, defaultVal);
    }

    public static JSONObject getHeaderJson() {
        return headerJson;
    }

    /**
     * Synchronized so concurrent refreshes each publish a whole copy of the header.
     */
    private synchronized void refreshHeaderJson() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61681).isSupported) {
            try {
                headerJson = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a config response on the reaper thread: time sync, push list, image sampling,
     * intervals, throttle, filter, phone-detail flag and realtime events, persisting what changed
     * in one commit at the end.
     */
    void updateConfig(JSONObject config, boolean preClear) {
        if (!PatchProxy.proxy(new Object[]{config, Byte.valueOf(preClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61691).isSupported && config != null) {
            this.lastConfigTime = System.currentTimeMillis();
            this.lastConfigVersion = this.appVersionCode;
            try {
                long server_time = config.optLong("server_time");
                if (server_time > 0) {
                    JSONObject timeSync = new JSONObject();
                    timeSync.put("server_time", server_time);
                    // local_time is written in seconds since the epoch.
                    timeSync.put("local_time", System.currentTimeMillis() / 1000);
                    this.timeSyncJson = timeSync;
                    if (this.logReaper != null) {
                        this.logReaper.setTimeSync(this.timeSyncJson);
                    }
                }
            } catch (Exception e) {
            }
            JSONObject appjson = config.optJSONObject("config");
            if (appjson == null) {
                appjson = new JSONObject();
            }
            String save_allow_push_list = null;
            try {
                // A missing list keeps the current push types.
                JSONArray arr = appjson.optJSONArray("allow_push_list");
                if (arr != null) {
                    synchronized (staticLock) {
                        parsePushTypes(this.allowPushList, arr);
                    }
                    save_allow_push_list = arr.toString();
                    this.allowPushListJson = save_allow_push_list;
                }
            } catch (Exception e2) {
            }
            boolean allowOldImage = optBooleanFlag(appjson, "allow_old_image_sample", false);
            boolean imageSampleChanged;
            if (allowOldImage != this.allowOldImageSample) {
                this.allowOldImageSample = allowOldImage;
                imageSampleChanged = true;
            } else {
                imageSampleChanged = false;
            }
            // session_interval is in seconds and only 15 to 300 is accepted; e.g. 60 becomes
            // 60,000 ms, while 10 or a missing key leaves the interval unchanged.
            long val = appjson.optLong("session_interval", 0L);
            boolean changed;
            long new_val;
            if (val >= 15 && val <= 300 && (new_val = val * 1000) != this.sessionIntervalMillis) {
                this.sessionIntervalMillis = new_val;
                changed = true;
            } else {
                changed = false;
            }
            // batch_event_interval defaults to 60 s when missing, and values outside 10 to 300 s
            // are ignored; the Sender gets the override instead when one is valid.
            long val2 = appjson.optLong("batch_event_interval", 60) * 1000;
            if (isBatchIntervalValid(val2) && val2 != this.batchEventIntervalMillis) {
                this.batchEventIntervalMillis = val2;
                if (this.logReaper != null) {
                    this.logReaper.setBatchInterval(isBatchIntervalValid(batchIntervalOverride) ? batchIntervalOverride : this.batchEventIntervalMillis);
                }
                changed = true;
            }
            // fetch_interval defaults to 6 h, and values outside 30 min to 48 h reset to 6 h.
            // Example: 600 s gives 600,000 ms, below 1,800,000, so 21,600,000 is used.
            long val3 = appjson.optLong("fetch_interval", 21600) * 1000;
            if (val3 < 1800000 || val3 > 172800000L) {
                val3 = 21600000;
            }
            if (val3 != this.fetchIntervalMillis) {
                this.fetchIntervalMillis = val3;
                changed = true;
            }
            // A missing key reads as 0, which differs from the default 1 and counts as a change.
            int val4 = appjson.optInt("send_launch_timely");
            if (val4 != this.sendLaunchTimely) {
                this.sendLaunchTimely = val4;
                if (this.logReaper != null) {
                    this.logReaper.setSendLaunchTimely(this.sendLaunchTimely);
                }
                changed = true;
            }
            int save_http_monitor_port = appjson.optInt("http_monitor_port");
            boolean monitorPortChanged;
            // Only a positive port replaces the stored one.
            if (save_http_monitor_port > 0 && save_http_monitor_port != this.httpMonitorPort) {
                this.httpMonitorPort = save_http_monitor_port;
                monitorPortChanged = true;
            } else {
                monitorPortChanged = false;
            }
            boolean save_device_register_throttle = appjson.optInt("device_register_throttle", 0) != 0;
            Logger.d("get_deviceRegisterThrottle: " + save_device_register_throttle);
            boolean deviceRegisterThrottleChanged;
            if (save_device_register_throttle != ThrottleConfig.deviceRegisterThrottle) {
                Logger.d("change_deviceRegisterThrottle: " + ThrottleConfig.deviceRegisterThrottle);
                ThrottleConfig.deviceRegisterThrottle = save_device_register_throttle;
                deviceRegisterThrottleChanged = true;
            } else {
                deviceRegisterThrottleChanged = false;
            }
            // The filter is rebuilt from each config only while filtering is on.
            if (eventFilterMode > 0) {
                filter = EventFilter.fromConfig(this.appContext, appjson);
            }
            // -1 when absent leaves the phone-detail setting alone; 0 allows and any positive
            // value forbids, updating DeviceRegister, the header and the Sender.
            int save_forbid_report_phone_detail_info = appjson.optInt("forbid_report_phone_detail_info", -1);
            SharedPreferences.Editor edit = this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit();
            if (save_forbid_report_phone_detail_info >= 0) {
                edit.putInt("forbid_report_phone_detail_info", save_forbid_report_phone_detail_info);
                boolean forbidden = save_forbid_report_phone_detail_info > 0;
                this.phoneDetailForbidden = forbidden;
                DeviceRegister.setForbidPhoneDetail(forbidden);
                DeviceInfoHelper.applyPhoneDetailSetting(this.headerParams);
                refreshHeaderJson();
                if (this.logReaper != null) {
                    this.logReaper.onPhoneDetailChanged();
                }
            }
            // All four interval values are written together whenever any one changed.
            if (changed) {
                edit.putLong("session_interval", this.sessionIntervalMillis);
                edit.putLong("batch_event_interval", this.batchEventIntervalMillis);
                edit.putLong("fetch_interval", this.fetchIntervalMillis);
                edit.putInt("send_launch_timely", this.sendLaunchTimely);
            }
            if (save_allow_push_list != null) {
                edit.putString("allow_push_list", save_allow_push_list);
            }
            if (imageSampleChanged) {
                edit.putBoolean("allow_old_image_sample", this.allowOldImageSample);
            }
            if (monitorPortChanged) {
                edit.putInt("http_monitor_port", this.httpMonitorPort);
            }
            if (deviceRegisterThrottleChanged) {
                Logger.d("save_deviceRegisterThrottle: " + save_device_register_throttle);
                edit.putBoolean("device_register_throttle", save_device_register_throttle);
            }
            // Time and version are saved so a restart with the same app version does not count as
            // needing an immediate fetch.
            edit.putLong("app_log_last_config_time", this.lastConfigTime);
            edit.putInt("app_log_last_config_version", this.lastConfigVersion);
            try {
                // The realtime event set is replaced wholesale: cleared, refilled from the list,
                // and removed from prefs when the list is missing or empty.
                JSONArray array = appjson.optJSONArray("real_time_events");
                this.realtimeEvents.clear();
                if (array != null && array.length() > 0) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        String event = array.getString(i);
                        if (!StringUtils.isEmpty(event)) {
                            this.realtimeEvents.put(event, "timely");
                        }
                    }
                    edit.putString("real_time_events", array.toString());
                } else {
                    edit.remove("real_time_events");
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            edit.commit();
            notifyConfigListener(appjson);
            notifySessionListener();
            // preClear asks for one extra forced fetch, made only once per instance because
            // configSynced stays true.
            if (preClear && !this.configSynced) {
                this.configSynced = true;
                sendConfigRequestInternal(true, true, false);
            }
        }
    }

    /**
     * Calls onConfigUpdate on the listener if it is still reachable; its exceptions are ignored.
     */
    private void notifySessionListener() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61763).isSupported) {
            WeakReference<SessionListener> listenerRef = sessionListenerRef;
            if (listenerRef != null) {
                SessionListener listener = listenerRef.get();
                if (listener != null) {
                    try {
                        listener.onConfigUpdate();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Only listeners that also implement MonitorCallback receive the raw config object.
     */
    private void notifyConfigListener(JSONObject config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 61679).isSupported) {
            WeakReference<SessionListener> listenerRef = sessionListenerRef;
            if (listenerRef != null) {
                SessionListener listener = listenerRef.get();
                if (listener instanceof MonitorCallback) {
                    try {
                        ((MonitorCallback) listener).onConfigReceived(config);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Reports whether a config round finished; true comes from the CONFIG_UPDATE action, false
     * from a failed tryUpdateConfig.
     */
    private void notifySessionChange(boolean success) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61659).isSupported) {
            WeakReference<SessionListener> listenerRef = sessionListenerRef;
            if (listenerRef != null) {
                SessionListener listener = listenerRef.get();
                if (listener != null) {
                    try {
                        listener.onConfigResult(success);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Replaces the set's contents with the positive integers of the array; e.g. [1, 0, -2, 7]
     * gives {1, 7}. A non-integer entry throws JSONException, leaving the entries read so far.
     */
    void parsePushTypes(HashSet<Integer> set, JSONArray types) throws JSONException {
        if (!PatchProxy.proxy(new Object[]{set, types}, this, changeQuickRedirect, false, 61804).isSupported && set != null && types != null) {
            set.clear();
            int count = types.length();
            for (int i = 0; i < count; i++) {
                int val = types.getInt(i);
                if (val > 0) {
                    set.add(Integer.valueOf(val));
                }
            }
        }
    }

    public static String createUuid() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61792);
        return proxy_result.isSupported ? (String) proxy_result.result : UUID.randomUUID().toString();
    }

    /**
     * Runs during construction to restore the last config time, push list, image-sample flag and
     * realtime event names from prefs.
     */
    void loadPrefs() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61781).isSupported) {
            try {
                AppInfoProvider provider = appInfoProvider;
                if (provider != null) {
                    this.appVersionCode = provider.getVersionCode();
                }
                long now = System.currentTimeMillis();
                SharedPreferences prefs = this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE);
                this.lastConfigVersion = prefs.getInt("app_log_last_config_version", 0);
                // The saved config time counts only for the same app version code, so an app
                // update leads to a fresh fetch; a saved time later than now is clamped to now.
                if (this.lastConfigVersion == this.appVersionCode) {
                    long savedConfigTime = prefs.getLong("app_log_last_config_time", 0);
                    this.lastConfigTime = savedConfigTime <= now ? savedConfigTime : now;
                }
                // Parse errors in the stored push list are logged and do not stop the remaining
                // loads.
                try {
                    String pushList = prefs.getString("allow_push_list", null);
                    this.allowPushListJson = pushList;
                    if (pushList != null) {
                        synchronized (staticLock) {
                            parsePushTypes(this.allowPushList, new JSONArray(pushList));
                        }
                    }
                } catch (Exception e) {
                    Logger.e("load allow_push_list exception: ", e);
                }
                this.allowOldImageSample = prefs.getBoolean("allow_old_image_sample", false);
                try {
                    String events = prefs.getString("real_time_events", null);
                    if (!StringUtils.isEmpty(events)) {
                        JSONArray array = new JSONArray(events);
                        if (array.length() > 0) {
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                String event = array.getString(i);
                                if (!StringUtils.isEmpty(event)) {
                                    this.realtimeEvents.put(event, "timely");
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Restores intervals, filter mode, fetch interval, monitor port and throttle from prefs, and,
     * for a session whose uuid matches stats_value, its image counters and up to five samples.
     */
    void restoreSession(Session session) {
        if (!PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 61754).isSupported) {
            try {
                this.imageSamples.clear();
                SharedPreferences prefs = this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE);
                long interval = prefs.getLong("session_interval", 30000);
                // A stored session interval outside 15,000 to 300,000 ms leaves the current value.
                if (interval >= 15000 && interval <= 300000) {
                    this.sessionIntervalMillis = interval;
                }
                this.batchEventIntervalMillis = prefs.getLong("batch_event_interval", 60000);
                // A valid override wins over the stored batch interval.
                if (isBatchIntervalValid(batchIntervalOverride) && this.batchEventIntervalMillis != batchIntervalOverride) {
                    this.batchEventIntervalMillis = batchIntervalOverride;
                }
                this.sendLaunchTimely = prefs.getInt("send_launch_timely", 1);
                eventFilterMode = prefs.getInt("event_filter", 0);
                this.fetchIntervalMillis = prefs.getLong("fetch_interval", 21600000);
                this.httpMonitorPort = prefs.getInt("http_monitor_port", 0);
                ThrottleConfig.deviceRegisterThrottle = prefs.getBoolean("device_register_throttle", false);
                if (session != null) {
                    String stats = prefs.getString("stats_value", null);
                    if (!StringUtils.isEmpty(stats)) {
                        JSONObject statsJson = new JSONObject(stats);
                        String sessionId = statsJson.optString("session_id", null);
                        // Counters are added to, not assigned, so counts already made in this
                        // process are kept.
                        if (sessionId != null && sessionId.equals(session.uuid)) {
                            int cnt_success = statsJson.optInt("cnt_success", 0);
                            int cnt_failure = statsJson.optInt("cnt_failure", 0);
                            if (cnt_success > 0) {
                                this.successCount.addAndGet(cnt_success);
                            }
                            if (cnt_failure > 0) {
                                this.failureCount.addAndGet(cnt_failure);
                            }
                            if (!statsJson.isNull("samples")) {
                                JSONArray arr = statsJson.getJSONArray("samples");
                                int len = arr.length();
                                if (len > 5) {
                                    len = 5;
                                }
                                for (int i = 0; i < len; i++) {
                                    JSONObject item = arr.getJSONObject(i);
                                    String url = item.optString("url", null);
                                    int type = item.getInt("networktype");
                                    long time = item.getLong("time");
                                    long timestamp = item.getLong("timestamp");
                                    if (!StringUtils.isEmpty(url)) {
                                        this.imageSamples.add(new ImageSample(url, type, time, timestamp));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs one config request on the current thread, reports latency on success, and clears
     * configInFlight and wakes waiters on configLock whether or not it succeeded.
     */
    boolean tryUpdateConfig(String body, boolean preClear, long startTime) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{body, Byte.valueOf(preClear ? (byte) 1 : 0), Long.valueOf(startTime)}, this, changeQuickRedirect, false, 61747);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        configThreadFlag.set(Boolean.TRUE);
        boolean success = doUpdateConfig(body, preClear);
        if (success) {
            long endTime = System.currentTimeMillis();
            // total_success measures from the first attempt of the series; e.g. first attempt at
            // 1,000 ms and success at 5,000 ms reports 4,000.
            if (lastConfigRequestTime > 0) {
                MonitorReporter.report(Monitor.Key.config, Monitor.State.total_success, endTime - lastConfigRequestTime);
                lastConfigRequestTime = 0;
            }
            MonitorReporter.report(Monitor.Key.config, Monitor.State.success, endTime - startTime);
        }
        Object lock = configLock;
        synchronized (lock) {
            this.configInFlight = false;
            try {
                lock.notifyAll();
            } catch (Exception e) {
            }
        }
        configThreadFlag.remove();
        // On success the listener hears true later, when the reaper applies the queued
        // CONFIG_UPDATE.
        if (!success) {
            notifySessionChange(false);
        }
        return success;
    }

    /**
     * Sends the config body and, when the reply carries magic_tag ss_app_log, queues it as
     * CONFIG_UPDATE; returns false for empty or foreign replies and for any exception.
     */
    boolean doUpdateConfig(String body, boolean preClear) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{body, Byte.valueOf(preClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61796);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        try {
            JSONObject config = new JSONObject(body);
            // The log copy is taken before buildEncryptKeys adds event_filter and key material, so
            // the sent body can differ from the logged one.
            String loggedBody = config.toString();
            String[] keys = buildEncryptKeys(config, false);
            String body2 = config.toString();
            Logger.d("app_log_config: " + loggedBody);
            byte[] data = body2.getBytes("UTF-8");
            long now = System.currentTimeMillis();
            // A request within 10 minutes of the last one is flagged as a retry: config_retry=b on
            // plain posts, or the flag passed to sendEncrypted.
            boolean isRecentlyUploaded = now - lastConfigSendTime < 600000;
            lastConfigSendTime = now;
            String response = null;
            int step = 0;
            boolean retry = false;
            // At most two attempts: the config URL first, the retry URL after a failure; a break
            // ends the loop as soon as one post returns.
            while (step < 2) {
                byte[] bytes = data.clone();
                String url = getConfigUrl();
                if (retry) {
                    url = getRetryUrl();
                }
                String url2 = HttpSender.appendParam(HttpSender.addCommonParams(url, true), HttpSender.CONFIG_PARAM);
                try {
                    if (this.appContext == null || !isEncryptAllowed()) {
                        if (isRecentlyUploaded) {
                            url2 = url2 + "&config_retry=b";
                        }
                        response = HttpSender.post(url2, data, true, "application/octet-stream;tt-data=b", false, false, false);
                        break;
                    }
                    // A RuntimeException from the encrypted send falls through to a plain post on
                    // the same URL, reported as f_to_bytes.
                    try {
                        response = HttpSender.sendEncrypted(url2, bytes, this.appContext, isRecentlyUploaded, keys, null, null, false, false);
                        break;
                    } catch (RuntimeException e) {
                    }
                    MonitorReporter.report(Monitor.Key.config, Monitor.State.f_to_bytes);
                    if (isRecentlyUploaded) {
                        url2 = url2 + "&config_retry=b";
                    }
                    response = HttpSender.post(url2, data, true, "application/octet-stream;tt-data=b", false, false, false);
                    break;
                } catch (Throwable th) {
                    // Only the first failure is reported as f_net.
                    if (step == 0) {
                        MonitorReporter.report(Monitor.Key.config, Monitor.State.f_net);
                    }
                    if (th instanceof CommonHttpException) {
                        int code = ((CommonHttpException) th).getResponseCode();
                        if (code >= 500 && code < 600) {
                            // server error: treat as fetched so the next query waits a full interval
                            this.lastConfigTime = System.currentTimeMillis();
                            this.lastConfigVersion = this.appVersionCode;
                            SharedPreferences.Editor edit = this.appContext.getSharedPreferences(PrefsNames.getSpName(), Context.MODE_PRIVATE).edit();
                            edit.putLong("app_log_last_config_time", this.lastConfigTime);
                            edit.putInt("app_log_last_config_version", this.lastConfigVersion);
                            edit.commit();
                            throw th;
                        }
                    }
                    // A second failure goes to the outer catch, which reports f_exception and
                    // returns false.
                    if (step > 0) {
                        throw th;
                    }
                    step++;
                    retry = true;
                }
            }
            if (response != null && response.length() != 0) {
                Logger.v("app_log_config response: " + response);
                JSONObject respJson = new JSONObject(response);
                if (!"ss_app_log".equals(respJson.optString("magic_tag"))) {
                    MonitorReporter.report(Monitor.Key.config, Monitor.State.f_resp_error);
                    return false;
                }
                // The reply is applied on the reaper thread; actionTag carries preClear as text.
                ActionItem action = new ActionItem(ActionQueueType.CONFIG_UPDATE);
                action.payload = respJson;
                action.actionTag = String.valueOf(preClear);
                enqueueAction(action);
                return true;
            }
            MonitorReporter.report(Monitor.Key.config, Monitor.State.f_resp_error);
            return false;
        } catch (Throwable th3) {
            MonitorReporter.report(Monitor.Key.config, Monitor.State.f_exception);
            Logger.e("updateConfig exception: ", th3);
            return false;
        }
    }

    /**
     * Called on every reaper loop pass; the throttles in sendConfigRequestInternal keep it from
     * sending each time.
     */
    void onConfigSync(boolean async, boolean preClear) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(async ? (byte) 1 : 0), Byte.valueOf(preClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61696).isSupported) {
            sendConfigRequestInternal(async, false, preClear);
        }
    }

    /**
     * Decides whether a config fetch is due and, if so, builds the body and runs tryUpdateConfig
     * on a new thread or inline. Nothing is sent while a request is in flight or before the header
     * has a good device id and a non-empty install id.
     */
    private void sendConfigRequestInternal(boolean async, boolean forceSync, final boolean preClear) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(async ? (byte) 1 : 0), Byte.valueOf(forceSync ? (byte) 1 : 0), Byte.valueOf(preClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61778).isSupported || this.configInFlight) {
            return;
        }
        JSONObject header = this.headerParams;
        if (header == null || isBadDeviceId(header.optString("device_id", null)) || StringUtils.isEmpty(this.headerParams.optString("install_id", null))) {
            return;
        }
        long now = System.currentTimeMillis();
        long fetchInterval = this.fetchIntervalMillis;
        boolean sameVersion = this.lastConfigVersion == this.appVersionCode;
        // In the background with the same app version the fetch interval doubles, e.g. 6 h becomes
        // 12 h.
        if (!foreground && this.pageStartTime < 0 && sameVersion) {
            fetchInterval = 2L * this.fetchIntervalMillis;
        }
        // Minimum gap between attempts: 3 minutes for the same version, 1 minute after an app
        // update.
        long retryDuration = sameVersion ? 180000 : 60000;
        // Unforced: wait for both the fetch interval since the last success and the retry gap
        // since the last attempt. Forced: skip only when an attempt newer than the last success
        // was made within the gap; e.g. same version, last attempt 60 s ago after the last
        // success, 60,000 < 180,000, so skip.
        if (!forceSync) {
            if (now - this.lastConfigTime < fetchInterval) {
                return;
            }
            if (now - this.lastConfigQueryTime < retryDuration) {
                Logger.d("next query time : " + DateFormat.getDateTimeInstance().format(new Date(this.lastConfigQueryTime + retryDuration)));
                return;
            }
        } else if (this.lastConfigQueryTime > this.lastConfigTime && now - this.lastConfigQueryTime < retryDuration) {
            return;
        }
        try {
            final long start = System.currentTimeMillis();
            // Keeps the first attempt time of a series for the total latency report;
            // tryUpdateConfig resets it on success.
            if (lastConfigRequestTime <= 0) {
                lastConfigRequestTime = start;
            }
            if (configDisabled) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this.appContext)) {
                MonitorReporter.report(Monitor.Key.config, Monitor.State.f_no_network);
                return;
            }
            // The attempt is marked before sending, so the retry gap applies even if the request
            // fails.
            this.lastConfigQueryTime = now;
            this.configInFlight = true;
            // Body: magic_tag, a header copy with user_agent added, _gen_time and optional
            // photoinfo.
            JSONObject mixParams = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
            String userAgent = DeviceInfoHelper.getUserAgent(this.appContext);
            if (!StringUtils.isEmpty(userAgent)) {
                mixParams.put("user_agent", userAgent);
            }
            JSONObject config = new JSONObject();
            config.put("magic_tag", "ss_app_log");
            config.put("header", mixParams);
            config.put("_gen_time", System.currentTimeMillis());
            if (photoInfoEnabled) {
                PhotoInfoProvider provider = photoInfoProvider;
                if (provider != null) {
                    JSONObject photoinfo = provider.getPhotoInfo();
                    if (photoinfo != null) {
                        config.put("photoinfo", photoinfo);
                    }
                }
            }
            final String body = config.toString();
            // Async runs on a fresh thread so the reaper loop does not wait on the network.
            if (async) {
                new Thread() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61646).isSupported) {
                            AppLog.this.tryUpdateConfig(body, preClear, start);
                        }
                    }
                }.start();
            } else {
                tryUpdateConfig(body, preClear, start);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs once on the reaper thread before its loop. Registers the device, builds the header and
     * sets ready from it, restores the last session and its stats, merges pre-set custom header
     * values, then creates and starts the Sender with a header copy, the pack queue and block
     * lists. Returns false on any exception, which ends the reaper.
     */
    private boolean startLogReaper() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61771);
        if (proxy_result.isSupported) {
            return ((Boolean) proxy_result.result).booleanValue();
        }
        try {
            try {
                DeviceRegisterManager.init(this.appContext, this.phoneDetailForbidden, new ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(String key, JSONObject deviceResult) {
                        if (!PatchProxy.proxy(new Object[]{key, deviceResult}, this, changeQuickRedirect, false, 61647).isSupported) {
                            RegisterEventReporter.report(key, deviceResult);
                        }
                    }
                }, debugMode, foreground, sendDisabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.ready = fillHeader(this.headerParams, this.appContext);
            EventDatabase db = EventDatabase.getInstance(this.appContext);
            // The last stored session becomes current, so a restart within the session interval
            // can keep using it.
            restoreSession(this.currentSession = db.queryLastSession(0L));
            notifySessionListener();
            if (this.currentSession != null) {
                Logger.i("start with last session " + this.currentSession.uuid);
                // The Sender learns about the restored session through a start pack.
                SessionStartPack startPack = new SessionStartPack();
                startPack.sessionId = this.currentSession.id;
                enqueuePack(startPack);
            }
            try {
                Bundle b = new Bundle();
                Bundle bundle = customBundle;
                synchronized (bundle) {
                    b.putAll(bundle);
                }
                if (b.size() > 0) {
                    JSONObject customHeader = new JSONObject();
                    for (String key : b.keySet()) {
                        customHeader.put(key, b.get(key));
                    }
                    this.headerParams.put("custom", customHeader);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            JSONObject header = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
            this.logReaper = new Sender(this.appContext, header, this.packQueue, this.reaperLock, eventListeners, this.currentSession, this.blockedEventsV1, this.blockedEventsV3);
            // Interval and launch settings are set before start so the Sender begins with the
            // restored values.
            this.logReaper.setBatchInterval(this.batchEventIntervalMillis);
            this.logReaper.setSendLaunchTimely(this.sendLaunchTimely);
            this.logReaper.start();
            // With the same app version the saved filter is loaded; after an update lastConfigTime
            // is zeroed so a fetch is due, and the filter is built without config.
            if (eventFilterMode > 0) {
                if (this.lastConfigVersion == this.appVersionCode) {
                    filter = EventFilter.load(this.appContext);
                } else {
                    this.lastConfigTime = 0;
                    filter = EventFilter.fromConfig(this.appContext, null);
                }
            }
            db.cleanUp();
            return true;
        } catch (Exception e2) {
            if (e2 instanceof SQLiteException) {
                MonitorReporter.report(Monitor.Key.database, Monitor.State.f_exception);
            }
            Logger.e("failed to start LogReaper: ", e2);
            return false;
        }
    }

    public JSONObject getTimeSync() {
        return this.timeSyncJson;
    }

    /**
     * Schedules the report task at most every 15 minutes and only with a network. Before device
     * registration finishes it only records that a schedule is pending, and onDeviceRegisterDone
     * calls back here; the readiness check is repeated under the class lock.
     */
    private static void scheduleReport(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 61800).isSupported) {
            if (!deviceIdReady) {
                synchronized (AppLog.class) {
                    if (!deviceIdReady) {
                        pendingDeviceIdTask = true;
                        return;
                    }
                }
            }
            pendingDeviceIdTask = false;
            long now = System.currentTimeMillis();
            if (now - lastReportTime >= 900000 && NetworkUtils.isNetworkAvailable(context)) {
                lastReportTime = now;
                ReportScheduler.schedule(context, getReportUrl(), sendDisabled, reportDisabled);
            }
        }
    }

    public static void setAbSdkVersion(String version) {
        abSdkVersion = version;
    }

    /**
     * With an IdTransformer, returns its transform of the numeric user id as text, e.g. 42 passed
     * as "42"; otherwise the stored version.
     */
    public static String getAbSdkVersion() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61695);
        if (proxy_result.isSupported) {
            return (String) proxy_result.result;
        }
        IdTransformer transformer = idTransformer;
        if (transformer != null) {
            return transformer.transform(userId.toString());
        }
        return abSdkVersion;
    }

    public static void setAppLogService(AppLogService service) {
        appLogService = service;
    }

    public static AppLogService getAppLogService() {
        return appLogService;
    }

    public static String getRegisterDeviceId() {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61799);
        return proxy_result.isSupported ? (String) proxy_result.result : DeviceRegister.getRegisterDeviceId();
    }

    public static String getUserUniqueId() {
        return userUniqueId;
    }

    /**
     * An empty id removes the key, and the new header goes to the Sender; nothing changes before
     * the Sender exists.
     */
    private void updateUserUniqueId(String uniqueId) {
        if (!PatchProxy.proxy(new Object[]{uniqueId}, this, changeQuickRedirect, false, 61736).isSupported && this.logReaper != null) {
            try {
                if (TextUtils.isEmpty(uniqueId)) {
                    this.headerParams.remove("user_unique_id");
                } else {
                    this.headerParams.put("user_unique_id", uniqueId);
                }
                JSONObject mixParams = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                this.logReaper.updateHeader(mixParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * On a child-mode switch: clears device-register state, strips device identifiers from the
     * header when waitClear, reloads and pushes the header, wipes the event database, and starts a
     * fresh session of the same kind, non-page when none was open.
     */
    private void clearOnChildMode(boolean waitClear) {
        boolean currentFromBackground = true;
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(waitClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61707).isSupported) {
            DeviceRegister.clearOnChildModeSwitch(waitClear);
            if (waitClear) {
                this.headerParams.remove("openudid");
                this.headerParams.remove("google_aid");
                this.headerParams.remove("device_id");
                this.headerParams.remove("install_id");
            }
            updateHeaderAndSend(this.appContext, waitClear);
            EventDatabase.getInstance(this.appContext).clearAll();
            Session session = this.currentSession;
            if (session != null) {
                currentFromBackground = session.nonPage;
            }
            this.currentSession = null;
            startSession(System.currentTimeMillis(), currentFromBackground);
        }
    }

    /**
     * Reschedules the report, resets device registration with the optional params and delay, and
     * reloads the header.
     */
    private void resetOnChildMode(boolean exitChildModel, long delayReset, DeviceRegisterParams deviceRegisterParams) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(exitChildModel ? (byte) 1 : 0), Long.valueOf(delayReset), deviceRegisterParams}, this, changeQuickRedirect, false, 61669).isSupported) {
            ReportScheduler.schedule(this.appContext, getReportUrl(), exitChildModel, false);
            DeviceRegister.resetOnChildModeSwitch(exitChildModel, delayReset, deviceRegisterParams);
            updateHeaderAndSend(this.appContext, exitChildModel);
        }
    }

    /**
     * Reloads device fields into headerParams and pushes a copy to the Sender when it exists;
     * headerJson is not refreshed here.
     */
    private void updateHeaderAndSend(Context context, boolean preClear) {
        if (!PatchProxy.proxy(new Object[]{context, Byte.valueOf(preClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61693).isSupported) {
            DeviceInfoHelper.loadHeader(context, this.headerParams, preClear);
            if (this.logReaper != null) {
                try {
                    JSONObject mixParams = new JSONObject(this.headerParams, HeaderBuilder.COPY_KEYS);
                    this.logReaper.updateHeader(mixParams);
                } catch (JSONException e) {
                    Logger.e("updateHeader", e);
                }
            }
        }
    }

    public static Map<String, String> getCustomParams() {
        return customParams;
    }

    /**
     * Queues a flush-only pack for the open session; nothing happens without a session.
     */
    private void flushEvents() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61663).isSupported && this.currentSession != null) {
            SessionPack pack = new SessionPack();
            pack.lastSession = this.currentSession;
            pack.flushOnly = true;
            enqueuePack(pack);
        }
    }

    public static boolean isUidEnabled() {
        return uidEnabled;
    }

    /**
     * Adds uid_enable (uid mode, when enabled) or event_filter (otherwise, when filtering is on)
     * to params, and only then, if encryption is allowed, generates a key pair and adds key and iv
     * when it is valid. Returns the generated array, or null when none was made.
     */
    static String[] buildEncryptKeys(JSONObject params, boolean uidMode) {
        PatchProxyResult proxy_result = PatchProxy.proxy(new Object[]{params, Byte.valueOf(uidMode ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 61768);
        if (proxy_result.isSupported) {
            return (String[]) proxy_result.result;
        }
        String[] keyIv = null;
        try {
            boolean fillKeys = false;
            if (uidMode) {
                if (uidEnabled) {
                    params.put("uid_enable", 1);
                    fillKeys = true;
                }
            } else if (eventFilterMode > 0) {
                params.put("event_filter", eventFilterMode);
                fillKeys = true;
            }
            if (fillKeys && isEncryptAllowed()) {
                keyIv = CryptoKeys.generate();
                if (CryptoKeys.isValid(keyIv)) {
                    params.put("key", keyIv[0]);
                    params.put("iv", keyIv[1]);
                }
            }
        } catch (JSONException e) {
            Logger.e("fillKeyIvForEncryptResp", e);
        }
        return keyIv;
    }

    static boolean isForceFlush() {
        return forceFlush;
    }

    /**
     * Also tells DeviceRegister; handleAction drops collection actions only while this is true and
     * collection is not allowed.
     */
    public static void setCollectionPaused(boolean paused) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(paused ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 61786).isSupported) {
            collectionPaused = paused;
            DeviceRegister.setCollectionPaused(paused);
        }
    }

    public static boolean isCollectionPaused() {
        return collectionPaused;
    }

    public static void setCollectionAllowed(boolean allowed) {
        collectionAllowed = allowed;
    }

    public static boolean isCollectionAllowed() {
        return collectionAllowed;
    }

    public static void setLogListener(LogListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 61685).isSupported) {
            Logger.setLogListener(listener);
        }
    }

    /**
     * 10,000 to 300,000 ms inclusive; e.g. 5,000 and -1 are invalid, 60,000 is valid.
     */
    static boolean isBatchIntervalValid(long batchInterval) {
        return batchInterval >= 10000 && batchInterval <= 300000;
    }

    /**
     * Lets the host derive the value returned by getAbSdkVersion from the user id.
     */
    public interface IdTransformer {
        String transform(String userId);
    }

    /**
     * The single consumer of actionQueue, and also the device-register listener that feeds id
     * changes and register completion back into AppLog.
     */
    private class ActionReaper extends Thread implements DeviceRegister.DeviceIdListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean recentlyActive = false;

        public ActionReaper() {
            super("ActionReaper");
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61650).isSupported) {
                return;
            }
            // Registered before startLogReaper, so device-register callbacks raised during setup
            // are delivered.
            registerDeviceIdListener();
            if (!AppLog.this.startLogReaper()) {
                Logger.w("can not setup LogReaper");
                return;
            }
            AppLog.this.refreshHeaderJson();
            // A restored session that already timed out is closed before new actions run.
            AppLog.this.checkSessionTimeout();
            while (true) {
                ActionItem action = null;
                synchronized (AppLog.this.actionQueue) {
                    if (AppLog.stopped) {
                        break;
                    }
                    if (AppLog.this.actionQueue.isEmpty()) {
                        try {
                            // After activity, waits at most one session interval so a quiet period
                            // triggers checkSessionTimeout; with nothing recent, waits until
                            // notified.
                            if (this.recentlyActive) {
                                AppLog.this.actionQueue.wait(AppLog.this.sessionIntervalMillis);
                            } else {
                                AppLog.this.actionQueue.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                        if (AppLog.stopped) {
                            break;
                        }
                        if (!AppLog.this.actionQueue.isEmpty()) {
                            action = AppLog.this.actionQueue.poll();
                        }
                    } else {
                        action = AppLog.this.actionQueue.poll();
                    }
                }
                // The action runs outside the queue lock, so producers are not blocked while it
                // writes to the database.
                if (action != null) {
                    AppLog.this.handleAction(action);
                    this.recentlyActive = true;
                } else if (this.recentlyActive) {
                    this.recentlyActive = false;
                    AppLog.this.checkSessionTimeout();
                }
                // Each pass offers an async config fetch; the throttles usually return at once.
                AppLog.this.onConfigSync(true, false);
            }
            Logger.w("ActionReadper quit");
        }

        private void registerDeviceIdListener() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61652).isSupported) {
                DeviceRegister.addDeviceIdListener(this);
            }
        }

        @Override
        public void onDeviceIdChanged(String deviceId, String installId) {
            if (!PatchProxy.proxy(new Object[]{deviceId, installId}, this, changeQuickRedirect, false, 61651).isSupported) {
                ActionItem item = new ActionItem(ActionQueueType.DEVICE_ID_UPDATE);
                JSONObject json = new JSONObject();
                try {
                    json.put("device_id", deviceId);
                    json.put("install_id", installId);
                    item.payload = json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLog.this.enqueueAction(item);
                AppLog.this.deviceIdPending = true;
            }
        }

        @Override
        public void onSyncRequest(boolean updateHeader, boolean preClear) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(updateHeader ? (byte) 1 : 0), Byte.valueOf(preClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61653).isSupported) {
                return;
            }
            if (AppLog.this.deviceIdPending) {
                AppLog.this.deviceIdPending = false;
            } else if (updateHeader) {
                AppLog.this.sendConfigRequestInternal(false, true, preClear);
            }
        }

        @Override
        public void onDeviceRegisterDone(boolean check) {
            if (!PatchProxy.proxy(new Object[]{Byte.valueOf(check ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 61654).isSupported) {
                AppLog.deviceIdReady = true;
                if (AppLog.pendingDeviceIdTask) {
                    AppLog.scheduleReport(AppLog.this.appContext);
                }
            }
        }
    }

    /**
     * Listener variant that also receives the raw config object from each applied response.
     */
    public interface MonitorCallback extends SessionListener {
        void onConfigReceived(JSONObject config);
    }

    /**
     * onConfigUpdate follows applied configs, setUserId and reaper startup; onConfigResult reports
     * whether a config round succeeded.
     */
    public interface SessionListener {
        void onConfigUpdate();

        void onConfigResult(boolean success);
    }

    /**
     * Supplies photoinfo for config requests while photoInfoEnabled is set.
     */
    public interface PhotoInfoProvider {
        JSONObject getPhotoInfo();
    }

    /**
     * One image load record: network type, load time and when it happened; persisted inside
     * stats_value.
     */
    static class ImageSample {
        public final String imageUrl;
        public final int networkType;
        public final long time;
        public final long timestamp;

        public ImageSample(String url, int networkType, long time, long timestamp) {
            this.imageUrl = url;
            this.networkType = networkType;
            this.time = time;
            this.timestamp = timestamp;
        }
    }

    /**
     * Unit of work for the reaper. payload's type depends on actionType; actionTime is a timestamp
     * for page actions and a positive-means-true flag for child-mode actions; actionTag holds the
     * misc log type or preClear text.
     */
    static class ActionItem {
        public Object payload;
        public long actionTime;
        public String actionTag;
        /**
         * Counted down after child-mode work so a caller can wait for it.
         */
        public CountDownLatch completionLatch;
        public final ActionQueueType actionType;

        public ActionItem(ActionQueueType type) {
            this.actionType = type;
        }
    }

    /**
     * Kinds of reaper work with fixed numeric codes; kinds without a case in handleAction are
     * taken off the queue and ignored.
     */
    enum ActionQueueType {
        PAGE_START(0),
        PAGE_END(1),
        EVENT(2),
        IMAGE_SAMPLE(3),
        CONFIG_UPDATE(4),
        API_SAMPLE(5),
        UA_UPDATE(6),
        SAVE_ANR_TAG(7),
        SAVE_DNS_REPORT(8),
        SAVE_MISC_LOG(9),
        DEVICE_ID_UPDATE(10),
        CUSTOMER_HEADER_UPDATE(11),
        UPDATE_GOOGLE_AID(12),
        UPDATE_APP_LANGUAGE_REGION(13),
        CLEAR_WHEN_SWITCH_CHILD_MODE(14),
        RESET_WHEN_SWITCH_CHILD_MODE(15),
        FLUSH_EVENT(16),
        UPDATE_USER_UNIQUE_ID(17);

        public static ChangeQuickRedirect changeQuickRedirect;
        final int nativeInt;

        ActionQueueType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Identifies a page by name and instance hash; only the hash is compared when pausing.
     */
    public static class PageSession {
        public String pageName;
        public int pageHash;

        public PageSession(String name, int hash) {
            this.pageName = name;
            this.pageHash = hash;
        }

        public PageSession() {
        }
    }

    /**
     * Session callbacks; onSessionStart is called here, and the list is also handed to the Sender.
     */
    public interface EventListener {
        void onSessionStart(long sessionId);

        void onSessionTerminate(long sessionId, String sessionUuid, JSONObject json);

        void onSessionBatchEvent(long sessionId, String sessionUuid, JSONObject json);
    }

    public interface ConfigHolder extends ConfigSource {
    }

    /**
     * Host switches; when none are set, each check returns true.
     */
    public interface ReportSwitches {
        boolean isEncryptEnabled();

        boolean isUploadEnabled();

        boolean isBlockListEnabled();
    }
}
