/*
 * Holds static lists of activities; in activityStack the last element is treated as the top, and
 * getPreviousActivity walks that list to find the live activity beneath a given one.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.app.Activity;

import com.bytedance.common.utility.collection.ItemContainer;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.LinkedList;

public final class ActivityStack {
    public static ChangeQuickRedirect quickRedirect;
    private static LinkedList<Activity> activityStack = new LinkedList<>();
    private static boolean enabled = true;
    private static LinkedList<Activity> finishingActivities = new LinkedList<>();
    private static final ItemContainer<Activity> pendingActivities = new ItemContainer<>();
    static final ItemContainer<Object> tempHolder = new ItemContainer<>();

    public ActivityStack() {
    }

    /**
     * Activities are matched by identity. Example: stack [A, B, C] with B finishing and C passed
     * in: the walk passes C, skips B and returns A. The result is null when the activity is not in
     * the stack or nothing below it is unfinished.
     */
    public static Activity getPreviousActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, (Object) null, quickRedirect, true, 11219);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        } else {
            LinkedList<Activity> localStack = activityStack;
            boolean lookup = false;

            // Walk down from the top; after passing the given activity, return the first one not finishing.
            for (int i = localStack.size() - 1; i >= 0; --i) {
                if (lookup) {
                    Activity prev = localStack.get(i);
                    if (prev != null && !prev.isFinishing()) {
                        return prev;
                    }
                } else if (localStack.get(i) == activity) {
                    lookup = true;
                }
            }

            return null;
        }
    }
}
