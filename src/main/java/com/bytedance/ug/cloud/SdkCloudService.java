/*
 * Records SDK actions. Each uploadAction call builds a numbered Action from the configured
 * options. It sends the action's bundle to an event uploader as ug_sdk_action_check, then passes
 * the action to every registered interceptor in the order they were added. The constructor always
 * registers a log interceptor first. In debug mode it may add one error interceptor chosen by
 * handleTypeIfError, and callers can append more through addInterceptor. The Bundle overload
 * converts its extras to JSON and hands off to the JSONObject overload.
 */
package com.bytedance.ug.cloud;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

class SdkCloudService implements ICloud {
    /**
     * A copy-on-write list, so an interceptor added while actions are being dispatched does not
     * disturb a loop already running over the list.
     */
    private List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    /**
     * Shared counter that numbers actions in upload order, starting at 1.
     */
    private AtomicInteger mLaunchSequence = new AtomicInteger(0);
    private final CloudOptions mOptions;

    private IEventUploader mEventUploader;

    SdkCloudService(CloudOptions cloudOptions) {
        mOptions = cloudOptions;
        addInterceptor(new LogInterceptor(mOptions.sdkName));

        if (mOptions.debug) {
            Interceptor errorInterceptor = createErrorHandler(mOptions);
            if (errorInterceptor != null) {
                addInterceptor(errorInterceptor);
            }
        }
        mEventUploader = new AppLogEventUploader(mOptions.sdkName, mOptions.sdkVersion);
    }

    // 1: debug toast, 2: crash toast, anything else: no error handler
    private Interceptor createErrorHandler(CloudOptions cloudOptions) {
        Interceptor interceptor = null;
        switch (mOptions.handleTypeIfError) {
            case 1:
                interceptor = new DebugToastInterceptor(mOptions.context, mOptions.sdkName);
                break;

            case 2:
                interceptor = new CrashToastInterceptor();
                break;

            default:
                interceptor = null;
                break;
        }

        return interceptor;
    }

    void onProviderCreated(Context context) {

    }

    @Override
    public void uploadAction(String actionId, int result, String message, Bundle bundleExtra) {
        JSONObject jsonExtra = null;
        if (bundleExtra != null) {
            jsonExtra = new JSONObject();

            // A key whose value JSONObject rejects is printed and skipped, and the remaining keys
            // are still copied.
            for (String s : bundleExtra.keySet()) {
                try {
                    jsonExtra.put(s, bundleExtra.get(s));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        uploadAction(actionId, result, message, jsonExtra);
    }

    @Override
    public void uploadAction(String actionId, int result, String message, JSONObject extra) {
        String msg = message;
        // A non-zero result with a null or empty message gets a default text, so failure events
        // always carry one. A zero result keeps the given message, even null.
        if (result != 0 && TextUtils.isEmpty(msg)) {
            msg = "其他错误";
        }

        // addAndGet keeps ids unique across threads: the first upload gets 1 and the second gets
        // 2.
        int id = mLaunchSequence.addAndGet(1);
        Action action = new Action(id);
        action.sdkName = mOptions.sdkName;
        action.sdkVersion = mOptions.sdkVersion;
        action.actionId = actionId;
        action.result = result;
        action.extra = extra;
        action.message = msg;
        action.timeStamp = String.valueOf(System.currentTimeMillis());

        // The event is handed to the uploader before any interceptor runs, so interceptors see an
        // action that has already been passed on.
        mEventUploader.onEvent("ug_sdk_action_check", action.toBundle());

        for (Interceptor interceptor : interceptors) {
            interceptor.afterEvent(action);
        }


    }

    @Override
    public ICloud addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        // Returns this so registrations can be chained.
        return this;
    }
}
