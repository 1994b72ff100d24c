/*
 * Process-wide singleton that coordinates identity certification: it loads optional adapters by
 * reflection when it is built, starts face-liveness flows on the main thread, and verifies and
 * refreshes downloaded model files. Certifications begun through startCertification are kept in
 * pendingCerts under a generated id, and getCertModel and getDetector look them up by that id.
 * Model work follows a set order: checkModels and checkModelFiles verify files against checksum
 * sidecars, then preload and updateModel hand off to the downloader, whose update callbacks turn
 * outcomes into NetResponse objects. initErrorCodes must run before the shared error-code pairs
 * carry localized text.
 */
package com.ss.android.bytedcert.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.geckox.net.GeckoNetHolder;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.activities.FaceLiveSDKActivity;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.callback.JsonEventListener;
import com.ss.android.bytedcert.callback.Listeners;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.facelive.CaptureConfig;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.flow.BaseCertFlow;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.flow2.CertFlow;
import com.ss.android.bytedcert.flow2.FlowConfig;
import com.ss.android.bytedcert.api.CertStarter;
import com.ss.android.bytedcert.api.CertUiHelper;
import com.ss.android.bytedcert.service.MainService;
import com.ss.android.bytedcert.api.ModelManager;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.cert.manager.adapter.SecSdkAdapter;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.model.log.AuthLogger;
import com.ss.android.cert.manager.model.response.CertResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CertManager {

    /**
     * Bound to the main looper when created, so every runnable passed to postToMain runs on the UI
     * thread whichever thread calls it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ModelManager downloader;
    private SecSdkAdapter secSdkAdapter;
    private CertUiHelper nfcService;
    private CertStarter netIdService;
    private GeckoNetHolder geckoNet;
    private MainService mainService;
    private ThemeConfig defaultDetector;
    private JsonEventListener config;

    private String bizId;
    private String bizToken;
    /**
     * Last map given to setParams; getParams substitutes a default map when this is null or empty.
     */
    private HashMap<String, String> params;
    private boolean ready;
    /**
     * Read by updateModel, which returns early with a success result while it is true; it is reset
     * to false on that early return, at the start of preload, and when an update reports back
     * through onFailed.
     */
    private boolean busy;

    public String modelDir;
    /**
     * Certifications started by startCertification, keyed by a random UUID string; an entry stays
     * until removeCertModel is called with its key.
     */
    private final Map<String, EventLogger> pendingCerts = new HashMap<>();
    /**
     * Static, so the localized error table is filled at most once per process.
     */
    private static boolean preloaded = false;

    public long startTime;
    public Listeners.Listener listener = null;
    public String photoSource;

    public CertStarter getNetIdService() {
        return netIdService;
    }

    public CertUiHelper getNfcService() {
        return nfcService;
    }

    public ThemeConfig getDetector(String key) {
        return getDetector(getCertModel(key));
    }

    /**
     * Resolution order: a BaseCertFlow's own page if it has one, then defaultDetector, then
     * ThemeConfig.DEFAULT; an unknown key reaches here as a null logger and goes straight to the
     * fallbacks.
     */
    public ThemeConfig getDetector(EventLogger tag) {
        if (tag instanceof BaseCertFlow) {
            BaseCertFlow flow = (BaseCertFlow) tag;
            if (flow.getPage() != null) {
                return flow.getPage();
            }
        }
        return defaultDetector != null ? defaultDetector : ThemeConfig.DEFAULT;
    }

    public MainService getMainService() {
        // Falls back to MainService.DEFAULT when no service has been assigned.
        return mainService != null ? mainService : MainService.DEFAULT;
    }

    public JsonEventListener getConfig() {
        return config;
    }

    public void postToMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    // Fills the shared error-code table with localized messages, once per process.
    public static void initErrorCodes(Context context) {
        if (preloaded) {
            return;
        }
        // Only the application context is used, so the strings come from the app's resources and
        // no activity is referenced.
        Context appCtx = context.getApplicationContext();
        CertConstants.CertErrorCodes.E1000
                = new Pair<>(-1000, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E1000
                = new Pair<>(-1000, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E1001
                = new Pair<>(-1001, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E1002
                = new Pair<>(-1002, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E1003
                = new Pair<>(-1003, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage1003));
        CertConstants.CertErrorCodes.E1004
                = new Pair<>(-1004, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E1005
                = new Pair<>(-1005, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        // Codes -1006 and -1007 take fixed text rather than a resource lookup, so the app's string
        // resources do not change them.
        CertConstants.CertErrorCodes.E1006 = new Pair<>(-1006, "用户取消操作");
        CertConstants.CertErrorCodes.E1007 = new Pair<>(-1007, "");
        CertConstants.CertErrorCodes.E3000
                = new Pair<>(-3000, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage3000));
        CertConstants.CertErrorCodes.E3001
                = new Pair<>(-3001, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E3002
                = new Pair<>(-3002, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage3002));
        CertConstants.CertErrorCodes.E3003
                = new Pair<>(-3003, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage3000));
        CertConstants.CertErrorCodes.E3004
                = new Pair<>(-3004, appCtx.getApplicationContext().getString(ResourceIds.StringIds.defaultErrorMessage));
        CertConstants.CertErrorCodes.E3006
                = new Pair<>(-3006, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage3006));
        CertConstants.CertErrorCodes.E3007
                = new Pair<>(-3007, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage3007));
        CertConstants.CertErrorCodes.E4003
                = new Pair<>(-4003, appCtx.getApplicationContext().getString(ResourceIds.StringIds.errorMessage4003));
        // Set last, so a call that throws part way leaves the flag false and a later call fills
        // the whole table again.
        preloaded = true;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        static final CertManager INSTANCE = new CertManager();
    }

    public static CertManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way in; adapters are resolved here once, and any that
     * fail to load stay null for the life of the process.
     */
    private CertManager() {
        loadAdapters();
    }

    public Map<String, EventLogger> getPendingCerts() {
        return pendingCerts;
    }

    public EventLogger getCertModel(String key) {
        return pendingCerts.get(key);
    }

    public void removeCertModel(String key) {
        pendingCerts.remove(key);
    }

    /**
     * Registers a new FaceLiveController under a fresh id before starting it, so
     * getCertModel(certId) finds it from the moment the flow starts; the loop draws a new UUID
     * only if one collides with an existing key.
     */
    public void startCertification(Activity activity, Map<String, String> params, String key, int sign, int quality, CertCallbacks.NetResultHandler handler) {
        FaceLiveController controller = new FaceLiveController();
        String certId = UUID.randomUUID().toString();
        while (pendingCerts.containsKey(certId)) {
            certId = UUID.randomUUID().toString();
        }
        pendingCerts.put(certId, controller);
        controller.startWithParams(activity, certId, params, key, sign, quality, handler);
    }

    /**
     * Wraps the parameters and handler in a CaptureConfig and starts capture through
     * submitDataTask; unlike startCertification, the controller is not added to pendingCerts.
     */
    public void startCertificationWithParams(Context context, HashMap<String, String> params, CertCallbacks.NetResultHandler handler) {
        CaptureConfig captureConfig = new CaptureConfig.CaptureConfigBuilder(context)
                .putParams(params)
                .setCaptureSetting(handler)
                .build();
        submitDataTask(captureConfig);
    }

    public void submitDataTask(CaptureConfig captureConfig) {
        // Posting always queues the work, so even a call made on the main thread starts the
        // controller on a later loop pass; each call builds its own controller.
        postToMain(new Runnable() {

            @Override
            public void run() {
                FaceLiveController controller = new FaceLiveController();
                controller.startFaceLive(captureConfig);
            }
        });
    }

    /**
     * Same main-thread handoff as submitDataTask, but for the CertFlow path driven by a
     * FlowConfig.
     */
    public void startFaceLive(FlowConfig flowConfig) {
        postToMain(new Runnable() {

            @Override
            public void run() {
                CertFlow flow = new CertFlow();
                flow.startFaceLive(flowConfig);
            }
        });
    }

    /**
     * Runs as a background task and does nothing if the security adapter could not be loaded.
     */
    public void reportFaceCheck(final String token) {
        BackgroundTask.submitRunnable(new Runnable() {
            @Override
            public void run() {
                if (secSdkAdapter != null) {
                    secSdkAdapter.report(token, "facecheck");
                }
            }
        });
    }

    /**
     * The event name and payload go to the security adapter on a background task; if the adapter
     * failed to load, the event is dropped.
     */
    public NetResponse postEvent(final String eventName, final String payload) {
        BackgroundTask.submitRunnable(new Runnable() {
            @Override
            public void run() {
                if (secSdkAdapter != null) {
                    secSdkAdapter.postEventMessage(eventName, payload);
                }
            }
        });
        // The event is posted in the background, so no response is known here.
        return null;
    }

    /**
     * If checkModels reports a problem, the downloader updates the models and the listener hears
     * back only through onFailed; if every file checks out, the listener gets success at once and
     * updateModel then refreshes the models with no listener.
     */
    public void preload(Context ctx, HashMap<String, String> params, String key, final CertCallbacks.NetResultListener listener) {
        // Cleared so the updateModel call in the success branch starts a real download instead of
        // taking the busy early return.
        busy = false;
        this.downloader.init(ctx, params);
        NetResponse response = checkModels(params);
        if (response != null) {
            this.downloader.update(ctx, new ModelManager.UpdateCallback() {
                @Override
                public void onFinished(boolean success) {
                }

                @Override
                public void onFailed(boolean success, Throwable throwable) {
                    if (listener != null) {
                        NetResponse response = new NetResponse(new CertResult(success));
                        listener.onResult(response);
                    }
                }
            });
        } else {
            if (listener != null) {
                NetResponse response2 = new NetResponse(new CertResult(true));
                listener.onResult(response2);
            }
            updateModel(ctx, params, key, null);
        }
    }

    /**
     * Logs a start event to the matching certification's logger, or globally when the key has no
     * pending entry, then stores params and asks the downloader to update unless busy is set.
     */
    public void updateModel(Context ctx, HashMap<String, String> params, String key, final CertCallbacks.NetResultListener listener) {
        final EventLogger logger = getCertModel(key);
        if (logger == null) {
            AuthLogger.logEvent("cert_model_preload_start", new JSONObject());
        } else {
            logger.logEvent("cert_model_preload_start", (JSONObject) null);
        }
        setParams(params);
        // While busy, the caller still gets a success result at once, and the flag is cleared so
        // the next call goes through.
        if (busy) {
            if (listener != null) {
                NetResponse response = new NetResponse(new CertResult(true));
                listener.onResult(response);
            }
            busy = false;
            return;
        }
        this.downloader.init(ctx, params);
        this.downloader.update(ctx, new ModelManager.UpdateCallback() {
            @Override
            public void onFinished(boolean success) {
            }

            @Override
            public void onFailed(boolean success, Throwable throwable) {
                // Result mapping: a throwable gives E_MODEL_UPDATE_EXCEPTION carrying its message;
                // success false with no throwable gives E_MODEL_UPDATE_FAILED marked retryable;
                // success true keeps a plain success result.
                reportPreload(logger, success, throwable);
                NetResponse response = new NetResponse(new CertResult(success));
                if (throwable != null) {
                    response = new NetResponse(CertConstants.CertErrorCodes.E_MODEL_UPDATE_EXCEPTION);
                    response.errorMessage = throwable.getMessage();
                } else if (!success) {
                    response = new NetResponse(CertConstants.CertErrorCodes.E_MODEL_UPDATE_FAILED);
                    response.retry = true;
                }

                if (listener != null) {
                    listener.onResult(response);
                }
                // Cleared after the listener runs, so a later updateModel call is not cut short.
                busy = false;
            }
        });
    }

    /**
     * Only the presence of a key matters, not its value: the defaults from getParams map both keys
     * to empty strings and so enable both checks. Offline files are checked before reflection
     * files and the first failure is returned; null means every requested set passed or neither
     * key was present.
     */
    public NetResponse checkModels(HashMap<String, String> params) {
        NetResponse res = null;

        if (params.containsKey("offline")) {
            res = checkModelFiles(FaceLiveSDKActivity.OFFLINE_MODEL_FILES, "offline");
            if (res != null) {
                return res;
            }
        }
        if (params.containsKey("reflection")) {
            res = checkModelFiles(FaceLiveSDKActivity.REFLECTION_MODEL_FILES, "reflection");
            if (res != null) {
                return res;
            }
        }
        return res;
    }

    // Each model file must have a sibling ".txt" file holding its expected checksum.
    public NetResponse checkModelFiles(String[] files, String key) {
        // Returns null only when the directory is usable and every listed file is found with a
        // matching checksum; each failure after the directory check clears the downloader cache so
        // the next update fetches fresh files.
        String modulePath = downloader.getModelPath(key);
        if (TextUtils.isEmpty(modulePath)) {
            NetResponse response = new NetResponse(CertConstants.CertErrorCodes.E_MODEL_PATH_INVALID);
            response.debugMessage = "module path is empty";
            return response;
        } else {
            File dir = new File(modulePath);
            String[] names = dir.list();
            // Passes when the directory exists and either has entries or could not be listed
            // (names null). Example: an existing empty directory gives names.length 0, so result
            // is false and the cache is cleared below.
            boolean result = dir.exists() && (names == null || names.length != 0);
            if (!result) {
                NetResponse response = new NetResponse(CertConstants.CertErrorCodes.E_MODEL_PATH_INVALID);
                response.debugMessage = "module path =" + modulePath + " no contains file";
                // The cache is cleared only for a directory that was listed and found empty, not
                // when the path is missing.
                if (names != null && names.length <= 0) {
                    downloader.clearCache();
                }
                return response;
            } else {
                for (String name : files) {
                    String path = FileUtils2.findFile(modulePath, name);
                    if (TextUtils.isEmpty(path)) {
                        downloader.clearCache();
                        return new NetResponse(CertConstants.CertErrorCodes.E_MODEL_FILE_MISSING);
                    } else {
                        // For a model found at /models/m.bin, the expected checksum is read from
                        // /models/m.bin.txt.
                        File md5File = new File(path + ".txt");
                        String md5Str = FileUtils2.readText(md5File);
                        if (TextUtils.isEmpty(md5Str)) {
                            downloader.clearCache();
                            return new NetResponse(CertConstants.CertErrorCodes.E_MODEL_CHECKSUM_INVALID);
                        }

                        File modelFile = new File(path);
                        String md5 = FileUtils2.fileMd5(modelFile);
                        // The sidecar text is trimmed, so a trailing newline in it does not cause
                        // a mismatch; the computed digest is compared as fileMd5 returns it.
                        if (!TextUtils.equals(md5, md5Str.trim())) {
                            downloader.clearCache();
                            return new NetResponse(CertConstants.CertErrorCodes.E_MODEL_CHECKSUM_INVALID);
                        }
                    }

                }
                return null;
            }
        }
    }

    public GeckoNetHolder getGeckoNet() {
        return geckoNet;
    }

    public String getModelPath(String key) {
        return downloader.getModelPath(key);
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * When nothing usable is set, a new default map is built on every call, so changes made to a
     * returned default are not kept.
     */
    public HashMap<String, String> getParams() {
        if (params != null && !params.isEmpty()) {
            return params;
        }
        HashMap<String, String> defaults = new HashMap<>();
        defaults.put("appId", "26");
        defaults.put("appVersion", "1.0.0");
        defaults.put("offline", "");
        defaults.put("reflection", "");
        return defaults;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizToken() {
        return bizToken;
    }

    /**
     * result is "1" on success, "0" on failure with a throwable and "2" on failure without one; a
     * stack trace is added whenever a throwable is present.
     */
    private void reportPreload(EventLogger logger, Boolean result, Throwable throwable) {
        JSONObject parameters = new JSONObject();
        try {
            if (result) {
                parameters.put("result", "1");
            } else {
                parameters.put("result", throwable != null ? "0" : "2");
            }
            if (throwable != null) {
                parameters.put("error_msg", Log.getStackTraceString(throwable));
            }
        } catch (Exception e) {
            // A JSON error is printed, and the event is still logged with whatever fields were
            // already added.
            e.printStackTrace();
        }
        if (logger == null) {
            AuthLogger.logEvent("cert_model_preload", parameters);
        } else {
            logger.logEvent("cert_model_preload", parameters);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public String getSdkVersion() {
        return "4.3.9.4-bugfix";
    }

    // Optional adapters are looked up by class name so they can be left out of the build.
    private void loadAdapters() {
        // Each lookup is independent: a missing class or failed construction is printed and leaves
        // that field null, and so does a class of the wrong type, which the instanceof check
        // rejects. Class.newInstance needs an accessible no-argument constructor.
        try {
            Object instance = Class.forName("com.ss.android.bytedcert.adapter.download.DownloadAdapter").newInstance();
            if (instance instanceof ModelManager) {
                this.downloader = (ModelManager) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Object instance = Class.forName("com.ss.android.bytedcert.adapter.SecSdkAdapter").newInstance();
            if (instance instanceof SecSdkAdapter) {
                this.secSdkAdapter = (SecSdkAdapter) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Object instance = Class.forName("com.ss.android.bytedcert.adapter.network.GeckoNetImpl").newInstance();
            if (instance instanceof GeckoNetHolder) {
                this.geckoNet = (GeckoNetHolder) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Object instance = Class.forName("com.ss.android.bytedcert.adapter.ByteCertNFCServiceImpl").newInstance();
            if (instance instanceof CertUiHelper) {
                this.nfcService = (CertUiHelper) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Object instance = Class.forName("com.ss.android.bytedcert.cn.auth.adapter.ByteCertCnNetIdServiceImpl").newInstance();
            if (instance instanceof CertStarter) {
                this.netIdService = (CertStarter) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
