/*
 * Shared helpers for Flutter method-channel handlers: they read typed arguments from a MethodCall
 * and send replies. Success and failure replies are posted to a main-looper Handler, so handlers
 * can reply from IM callbacks or Timer threads. Any exception thrown while replying is swallowed
 * inside the posted task. ConversationUtil extends this class to use these statics directly.
 */
package com.bytedance.ttim;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.MessageType;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class CommonUtil {

    public static final Gson GSON = new Gson();
    /**
     * Bound to the main looper; every resultSuccess and resultFailure call runs its reply through
     * here.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Does nothing with its message, so the log calls in handlers have no effect.
     */
    static void log(String msg) {}

    static String getConversationId(MethodCall call) {
        return (String) call.argument("conversationId");
    }

    static Map<String, String> getMessageExt(MethodCall call) {
        // This cast is unchecked: the keys and values of the map are not verified to be strings.
        return (Map<String, String>) call.argument("ext");
    }

    static Object getMessageContent(MethodCall call) {
        return call.argument("content");
    }

    static Integer getMessageType(MethodCall call) {
        Integer type = (Integer) call.argument("type");
        // A missing "type" argument falls back to the text-message type value.
        return type == null ? MessageType.MESSAGE_TYPE_TEXT.getValue() : type;
    }

    static String getUuid(MethodCall call) {
        return (String) call.argument("uuid");
    }

    static void onArgumentsError(MethodCall call, MethodChannel.Result result) {
        // Unlike the helpers below, this replies immediately on the calling thread instead of
        // posting to HANDLER.
        result.error("参数错误 " + call.method + " " + call.arguments, null, null);
    }

    static void resultSuccess(MethodChannel.Result result, Object object) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.success(object);
                } catch (Exception ignored) {}
            }
        });
    }

    static void resultFailure(MethodChannel.Result result, IMError error) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The numeric error code is sent as a string, so code 5 becomes "5".
                    result.error(error.getCode() + "", error.getStatusMsg(), null);
                } catch (Exception ignored) {}
            }
        });
    }

    static void resultFailure(MethodChannel.Result result, String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every failure sent with a plain message uses the fixed code "500".
                    result.error("500", msg, null);
                } catch (Exception ignored) {}
            }
        });
    }
}
