/*
 * Keeps a mirror of the app's activity back stack, grouped by Android task, and sends it to the
 * Flutter route plugin. setup registers lifecycle callbacks: each created activity becomes an
 * Entry that is appended to a global list and to the TaskStack for its task, and finishing
 * activities are removed again on pause, stop or destroy. After each change postUpdates sends the
 * affected task's entries through RouteAppPlugin once its route channel is ready.
 * attachActivityPluginRegistry and tryPostActivityHistory resend when the plugin is replaced or
 * nothing has been synced yet. Entry ids are written into saved instance state so a recreated
 * activity is rebound to its old entry instead of getting a new one.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity;
import com.bytedance.flutter.vessel.utils.log.AppLogUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class ActivityStackSyncer {

    /**
     * Equality and hash use only id, so contains and remove on the entry lists match by id
     * whatever the route name, arguments or bound activity.
     */
    public static class Entry {
        Entry(String id, boolean isFlutter) {
            this.id = id;
            this.isFlutter = isFlutter;
        }

        /**
         * Route name and arguments may be null in the returned map.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("isFlutter", isFlutter);
            map.put("routeName", routeName);
            map.put("routeArguments", routeArguments);
            return map;
        }

        public final String id;
        public final boolean isFlutter;
        public Map<String, Object> routeArguments;
        public String routeName;
        public boolean ignore;

        /**
         * Held weakly so an entry does not keep its activity alive; getActivity returns null once
         * it is collected.
         */
        WeakReference<Activity> activity;

        public Activity getActivity() {
            return activity != null ? activity.get() : null;
        }

        @NonNull
        @Override
        public String toString() {
            Activity activity = getActivity();
            // Reported as finishing when the activity is gone or finishing.
            boolean dead = activity == null || activity.isFinishing();
            return "{ ActivityEntry: " + (isFlutter ? "flutter" : "native") + ", " + id + ", " + routeName + ", " + routeArguments + ", " + (dead ? "finishing" : "normal") + " }";
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Entry entry = (Entry) o;
            return id.equals(entry.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    public interface EntryParser {
        void parseEntryFromActivity(Activity activity, Entry entry);
    }

    /**
     * Entries of one task in creation order; the last element is the top.
     */
    public static class TaskStack {
        final String id;
        public final List<Entry> activityStack = new LinkedList<>();

        TaskStack(String id) {
            this.id = id;
        }

        /**
         * Without the flag, only the last entry counts. With it, the walk goes down from the top
         * past entries whose activity is finishing or collected, and stops at the first live,
         * non-finishing one. Example: stack [A, B(finishing)] asked about A gives true with the
         * flag and false without.
         */
        public boolean isActivityTopInStack(Activity activity, boolean allowIntermediateFinishing) {
            if (activityStack.isEmpty()) {
                return false;
            }
            if (activityStack.get(activityStack.size() - 1).getActivity() == activity) {
                return true;
            }
            if (!allowIntermediateFinishing) {
                return false;
            }
            ListIterator<Entry> it = activityStack.listIterator(activityStack.size());
            while (it.hasPrevious()) {
                Activity a = it.previous().getActivity();
                if (a == activity) {
                    return true;
                }
                if (a != null && !a.isFinishing()) {
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Keyed by the id from getStackIdFromActivity: "_main" for the main task, otherwise the
     * decimal task id.
     */
    private final Map<String, TaskStack> taskStack = new HashMap<>();
    /**
     * Stays 0 until enableMultiStack records a task id; any activity whose task id equals this
     * value maps to "_main".
     */
    private static int mainStackTaskId;
    private String topStackId;
    static boolean isMultiStackEnabled;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * All tracked entries across tasks in creation order; searched by findEntryById and
     * getTopActivityEntry.
     */
    private final List<Entry> activityStack = new LinkedList<>();
    /**
     * Removed only on destroy, so a finishing activity's entry stays resolvable until then.
     */
    private final Map<Activity, Entry> activityToEntry = new HashMap<>();
    /**
     * Ids whose finish was requested while no live activity was bound; checked when an activity is
     * recreated from saved state.
     */
    private final Set<String> entriesToFinish = new HashSet<>();

    /**
     * Holder class: the instance is built on the first getInstance call through class
     * initialization.
     */
    private static class Singleton {
        private static final ActivityStackSyncer instance = new ActivityStackSyncer();
    }

    public static ActivityStackSyncer getInstance() {
        return ActivityStackSyncer.Singleton.instance;
    }

    private EntryParser entryParser;

    /**
     * Becomes true after the first post that reached a ready channel; tryPostActivityHistory posts
     * only until then.
     */
    private boolean hasStackEverSynced;
    private boolean isEnabled;
    private RouteAppPlugin routePlugin;
    private static final String EXTRA_ENTRY_ID = "__activity_stack_entry_id";

    private ActivityStackSyncer() {
    }

    public void setEntryParser(EntryParser entryParser) {
        this.entryParser = entryParser;
    }

    public void setup(Application app) {
        isEnabled = true;

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logInfo("onActivityCreated(): " + activity + ", " + savedInstanceState);
                // Restored path: the entry saved under this id is rebound to the new activity
                // object and the method returns early, so no duplicate entry is pushed. A finish
                // requested while the activity was gone is carried out now.
                if (savedInstanceState != null) {
                    String id = savedInstanceState.getString(EXTRA_ENTRY_ID);
                    Entry entry = findEntryById(id);
                    if (entry != null) {
                        activityToEntry.put(activity, entry);
                        entry.activity = new WeakReference<>(activity);
                        if (entriesToFinish.contains(id)) {
                            finishNativeActivity(id);
                        }
                        return;
                    } else {
                        // No saved entry matched, so the event is logged and the activity falls
                        // through to be pushed as a new entry.
                        AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                            {
                                put("action", "page_entry_not_found");
                                put("page", activity.toString());
                            }
                        });
                    }
                }
                mayPushActivity(activity);
            }

            private void mayPushActivity(Activity activity) {
                // The id is the local class name plus '_' plus the hash code, e.g.
                // "MainActivity_123"; contains compares by that id.
                Entry entry = createEntryFromActivity(activity);
                if (!activityStack.contains(entry)) {
                    // The parser may fill route name or arguments or set ignore. Ignored entries
                    // are not put into activityToEntry either, so later callbacks skip them.
                    if (entryParser != null) {
                        entryParser.parseEntryFromActivity(activity, entry);
                    }
                    if (entry.ignore) {
                        return;
                    }
                    activityStack.add(entry);
                    activityToEntry.put(activity, entry);
                    String stackId = getStackIdFromActivity(activity);
                    TaskStack stack = taskStack.get(stackId);
                    if (stack == null) {
                        taskStack.put(stackId, stack = new TaskStack(stackId));
                    }
                    stack.activityStack.add(entry);
                    // Flutter activities get the update on a later main-looper turn, after the
                    // current callback returns; other activities post at once.
                    if (activity instanceof FlutterActivity) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                postUpdates(activity);
                            }
                        });
                    } else {
                        postUpdates(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Removal is tried on pause, stop and destroy. Each try does nothing unless the
                // activity is finishing, and the update is posted once, because a later
                // stackList.remove returns false.
                mayRemoveActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mayRemoveActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Entry entry = activityToEntry.get(activity);
                if (entry != null) {
                    outState.putString(EXTRA_ENTRY_ID, entry.id);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mayRemoveActivity(activity);
                activityToEntry.remove(activity);
            }

            private void mayRemoveActivity(Activity activity) {
                if (!activity.isFinishing()) {
                    return;
                }
                Entry entry = activityToEntry.get(activity);
                if (entry != null) {
                    // The entry leaves both the global list and its task stack; an update is
                    // posted only if the task stack actually held it.
                    activityStack.remove(entry);
                    List<Entry> stackList = getActivitiesOfStackOfActivity(activity);
                    if (stackList != null && stackList.remove(entry)) {
                        postUpdates(activity);
                    }
                }
            }
        });
    }

    public void attachActivityPluginRegistry(Activity activity, PluginRegistry registry) {
        if (!isEnabled) {
            return;
        }
        logInfo("attachActivityPluginRegistry(): " + activity);
        RouteAppPlugin newPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(registry);
        boolean routePluginChanged = false;
        // A registry attached later with a different plugin replaces the one kept before.
        if (newPlugin != null && newPlugin != routePlugin) {
            routePlugin =newPlugin;
            routePluginChanged = true;
        }

        // Resends only when the plugin was replaced and at least one entry is tracked.
        if (routePluginChanged && !activityStack.isEmpty()) {
            postUpdates(activity);
        }
    }

    public void tryPostActivityHistory(Activity activity) {
        if (isEnabled && !hasStackEverSynced) {
            postUpdates(activity);
        }
    }

    /**
     * Without the flag, returns the last global entry even if it is finishing. With it, returns
     * the topmost entry whose activity is alive and not finishing, or null if there is none.
     */
    public Entry getTopActivityEntry(boolean allowIntermediateFinishing) {
        if (activityStack.isEmpty()) {
            return null;
        }
        if (!allowIntermediateFinishing) {
            return activityStack.get(activityStack.size() - 1);
        }
        ListIterator<Entry> it = activityStack.listIterator(activityStack.size());
        while (it.hasPrevious()) {
            Entry entry = it.previous();
            Activity activity = entry.getActivity();
            if (activity != null && !activity.isFinishing()) {
                return entry;
            }
        }
        return null;
    }

    public TaskStack findStackOfActivity(Activity activity) {
        return taskStack.get(getStackIdFromActivity(activity));
    }

    /**
     * Searches every task stack for the id. A live match is finished and removed from its task
     * stack, and its pending mark is cleared. If no match is found, or the match's activity is
     * collected, the id is recorded so the activity can be finished when it is recreated. The
     * global list is left for mayRemoveActivity.
     */
    void finishNativeActivity(String id) {
        if (id == null) {
            return;
        }
        for (TaskStack stack : taskStack.values()) {
            for (Entry entry : stack.activityStack) {
                if (id.equals(entry.id)) {
                    if (entry.activity != null && entry.activity.get() != null) {
                        entry.activity.get().finish();
                        // Zero animation resources suppress the exit transition.
                        entry.activity.get().overridePendingTransition(0, 0);
                        stack.activityStack.remove(entry);
                        entriesToFinish.remove(id);
                        return;
                    }
                    // Exits only the inner loop, so the remaining task stacks are still searched.
                    break;
                }
            }
        }
        entriesToFinish.add(id);
    }

    /**
     * Sends only the task stack of the given activity, or an empty list if that task has none.
     * Nothing is sent, and hasStackEverSynced is unchanged, while the channel is not ready.
     */
    private void postUpdates(Activity activity) {
        boolean channelReady = routePlugin != null && routePlugin.isRouteChannelReady();
        logInfo("postUpdates(): " + routePlugin + "(" + (channelReady ? "ready" : "not ready") + "), " + activity);
        if (channelReady) {
            List<Entry> entryList;

            TaskStack st;
            String stackId = getStackIdFromActivity(activity);
            st = taskStack.get(stackId);
            entryList = st != null ? st.activityStack : new ArrayList<Entry>();

            routePlugin.postActivityHistory(stackId, entryList);
            hasStackEverSynced = true;
        }
    }

    private Entry findEntryById(String id) {
        if (id == null) {
            return null;
        }
        for (Entry entry : activityStack) {
            if (id.equals(entry.id)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Activities that later run in this activity's task map to "_main".
     */
    public static void enableMultiStack(Activity app) {
        mainStackTaskId = app.getTaskId();
        isMultiStackEnabled = true;
    }

    private static Entry createEntryFromActivity(Activity activity) {
        String routeName = activity.getLocalClassName();
        String id = routeName + '_' + activity.hashCode();
        // The Flutter flag is true only for DynamicFlutterActivity, not for every FlutterActivity.
        Entry entry = new Entry(id, activity instanceof DynamicFlutterActivity);
        entry.routeName = routeName;
        entry.activity = new WeakReference<>(activity);
        return entry;
    }

    private List<Entry> getActivitiesOfStackOfActivity(Activity activity) {
        TaskStack stack = findStackOfActivity(activity);
        return stack != null ? stack.activityStack : null;
    }

    public static String getStackIdFromActivity(Activity activity) {
        int taskId = activity.getTaskId();
        // Example: with mainStackTaskId 12, task 12 gives "_main" and task 15 gives "15".
        return taskId == mainStackTaskId ? "_main" : Integer.toString(taskId);
    }

    private static void logInfo(String msg) {
        // Messages are dropped when the host has registered no log service.
        IHostAlogService logService = VesselServiceRegistry.getService(IHostAlogService.class);
        if (logService != null) {
            logService.info("ActivityStackSyncer", msg);
        }
    }
}
