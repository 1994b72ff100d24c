/*
 * Reads typed arguments out of Flutter method calls and sends replies back through
 * MethodChannel.Result. Each getter casts the value stored under a fixed key, so an argument of
 * another type fails with ClassCastException at the cast. Most reply helpers post onto the main
 * looper through the shared Handler, so they can be called from any thread, and any exception the
 * Result throws there is swallowed. replyArgumentError replies directly on the caller's thread.
 */
package com.bytedance.ttim;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.MessageType;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Map;

public class ImChannelUtils {
    /**
     * Shared Gson instance, also used by the plugin to parse the init options JSON.
     */
    public static final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every posted reply and event runs on the Android main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getConversationId(MethodCall call) {
        return (String) call.argument("conversationId");
    }

    public static Map<String, String> getExt(MethodCall call) {
        return (Map<String, String>) call.argument("ext");
    }

    public static ArrayList<String> getMentionedUsers(MethodCall call) {
        return (ArrayList<String>) call.argument("mentionedUsers");
    }

    public static String getRefContent(MethodCall call) {
        return (String) call.argument("refContent");
    }

    public static Object getContent(MethodCall call) {
        return call.argument("content");
    }

    // Falls back to a text message when no type is given.
    public static Integer getMessageType(MethodCall call) {
        // A type argument that is present but not an Integer throws ClassCastException here rather
        // than falling back.
        Integer messageType = (Integer) call.argument("type");
        if (messageType == null) {
            messageType = MessageType.MESSAGE_TYPE_TEXT.getValue();
        }
        return messageType;
    }

    public static String getUuid(MethodCall call) {
        return (String) call.argument("uuid");
    }

    public static void replyArgumentError(MethodCall call, MethodChannel.Result result) {
        // Unlike the other helpers this is not posted; the error code string carries the method
        // name and raw arguments, for example "参数错误 sendMessage {…}".
        result.error("参数错误 " + call.method + " " + call.arguments, null, null);
    }

    public static void replySuccess(final MethodChannel.Result result, final Object value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Swallows exceptions from the Result, such as a second reply on the same Result,
                // so the main thread is not crashed.
                try {
                    result.success(value);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The code is the string form of imError.getCode(), and the message is imError.toString(). Like the
     * others, this is posted to the main thread.
     */
    public static void replyImError(final MethodChannel.Result result, final IMError imError) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.error("" + imError.getCode(), imError.toString(), null);
                } catch (Exception e) {
                }
            }
        });
    }


    public static void replyServerError(final MethodChannel.Result result, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the fixed code string "500" with the caller's text as the error
                    // message.
                    result.error("500", message, null);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void log(String msg) {
    }
}
