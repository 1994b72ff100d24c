/*
 * Helpers for the in-app push container: they find the topmost activity in a task stack that may
 * host the container, get an activity's root FrameLayout, and report container events. The public
 * functions hand their arguments unchanged to the private lookup and event functions.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.flutter.vessel.route.ActivityStackSyncer
import com.bytedance.flutter.vessel.utils.log.AppLogUtils
import com.bytedance.ies.stark.framework.LogDispatcher

fun findTopActivity(
    interceptActivity: Activity?,
    taskStack: ActivityStackSyncer.TaskStack?,
    permissionProvider: PushInAppProvider?,
): Activity? {
    return findTopActivityInStack(interceptActivity, taskStack, permissionProvider)
}

fun reportContainerShow(action: String, params: Map<String, Any?>?) {
    sendContainerEvent(action, params)
}

/**
 * @return FrameLayout  Activity 的 FrameLayout，获取失败时为 null
 */
fun Activity.getDecorView2(): FrameLayout? {
    return try {
        // The cast throws when the decor view is not a FrameLayout; the catch turns that, or any
        // other exception, into null.
        window.decorView as FrameLayout
    } catch (e: Exception) {
        null
    }
}

/**
 * 获取当前 Activity 栈中，可显示弹框容器的最上面的 Activity
 * @param interceptActivity Activity        不参与查找的 Activity
 * @return Activity?
 */
private fun findTopActivityInStack(
    interceptActivity: Activity?,
    taskStack: ActivityStackSyncer.TaskStack?,
    permissionProvider: PushInAppProvider?,
): Activity? {
    // lastOrNull scans from the end, so the last stack entry counts as the top. An entry qualifies
    // when it is not interceptActivity, its activity is non-null and not finishing (a null
    // activity fails the == false test), and the provider allows it or there is no provider. A
    // null stack or no match gives null.
    val stackEntry = taskStack?.activityStack
        ?.lastOrNull { entry ->
            (interceptActivity == null || entry.activity != interceptActivity) &&
                    entry.activity?.isFinishing == false &&
                    permissionProvider?.canShow(entry.activity) ?: true
        }
    return stackEntry?.activity
}

private fun sendContainerEvent(action: String, extra: Map<String, Any?>?) {
    val fields = mutableMapOf<String, Any?>("action" to action)
    // extra is added after action, so an "action" key in extra replaces the passed action.
    extra?.let { fields.putAll(it) }
    AppLogUtils.sendEvent("tech_global_push_container", fields)
    LogDispatcher.dispatchLog("push", 4, "container_show", action)
}
