/*
 * Measures how late the main thread's message queue is by reading the head message through
 * reflection and comparing its scheduled time with a time the caller supplies. The main queue and
 * the reflected fields are cached in static fields after the first successful lookup. Each method
 * first asks PatchProxy.proxy and returns its value when the result is marked supported.
 */
package com.bytedance.flutter.vessel.utils;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Field;

public class MessageLooperUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached main queue, which stays null and is looked up again for as long as every attempt
     * fails.
     */
    private static MessageQueue mMainQueue;

    private static Field mMessagesField;
    private static Field mNextMessageField;

    /**
     * nowTime must use the same clock as Message.getWhen, which is SystemClock.uptimeMillis, for
     * the difference to be meaningful.
     */
    public static long getPendingMessagesDelay(long nowTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(nowTime)}, null, changeQuickRedirect, true, 24056);
        if (result.isSupported) {
            return (Long) result.result;
        }
        MessageQueue mainQueue = getMainMessageQueue();
        if (mainQueue == null) {
            return 0;
        }
        try {
            Message msg = getMessageObject(mainQueue);
            if (msg == null) {
                return 0;
            }
            // For example, nowTime 1000 and a head message due at 950 give 50, meaning it is 50 ms
            // overdue, while a future message gives a negative value.
            return nowTime - msg.getWhen();
        } catch (Throwable throwable) {
            // Any reflection failure is reported as 0, the same value as an unavailable or empty
            // queue.
            return 0;
        }
    }

    public static MessageQueue getMainMessageQueue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24057);
        if (result.isSupported) {
            return (MessageQueue) result.result;
        }
        if (mMainQueue == null) {
            if (Looper.getMainLooper() != null) {
                Looper mainLooper = Looper.getMainLooper();
                // On the main thread its own queue is read directly, without reflection.
                if (mainLooper == Looper.myLooper()) {
                    mMainQueue = Looper.myQueue();
                } else {
                    // Looper.getQueue exists only from API 23, so older releases read the private
                    // mQueue field instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mMainQueue = mainLooper.getQueue();
                    } else {
                        try {
                            Field field = mainLooper.getClass().getDeclaredField("mQueue");
                            field.setAccessible(true);
                            mMainQueue = (MessageQueue) field.get(mainLooper);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        }
        return mMainQueue;
    }

    private static Message getMessageObject(MessageQueue queue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queue}, null, changeQuickRedirect, true, 24058);
        if (result.isSupported) {
            return (Message) result.result;
        }
        // The field is resolved once and reused, and if the lookup throws it stays null and is
        // retried on the next call.
        if (mMessagesField == null) {
            try {
                Class clazz = Class.forName("android.os.MessageQueue");
                mMessagesField = clazz.getDeclaredField("mMessages");
                mMessagesField.setAccessible(true);

                return (Message) mMessagesField.get(queue);
            } catch (Exception ex) {
                return null;
            }
        } else {
            try {
                return (Message) mMessagesField.get(queue);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Follows the private next link from one queued message to the one after it, caching the field
     * the same way getMessageObject does.
     */
    private static Message getNextMessage(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 24055);
        if (result.isSupported) {
            return (Message) result.result;
        }
        if (mNextMessageField == null) {
            try {
                Class clazz = Class.forName("android.os.Message");
                mNextMessageField = clazz.getDeclaredField("next");
                mNextMessageField.setAccessible(true);

                return (Message) mNextMessageField.get(message);
            } catch (Exception ex) {
                return null;
            }
        } else {
            try {
                return (Message) mNextMessageField.get(message);
            } catch (Exception ex) {
                return null;
            }
        }
    }
}
