/*
 * Implements a bridge method that reads calendar events through a ContentResolver and answers with
 * a ReadCalendarEventResultModel. invoke checks for a resolver and stores params and resolver in
 * fields. It then reads at once if READ_CALENDAR is already held, or asks for it otherwise. The
 * permission result comes back in one of two ways: through the listener registered on a
 * ContainerFragment container, which reads the stored fields, or through a
 * PermissionRequestCallback, which is built only when there is no container. The read runs
 * ReadCalendarTask on the io scheduler, and every outcome ends in finishWithResult.
 */
package com.bytedance.android.annie.bridge.method.calendar

import android.content.ContentResolver
import android.util.Log

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.abs.AbstractBridgeMethod
import com.bytedance.android.annie.bridge.method.abs.CalendarEventIdParamModel
import com.bytedance.android.annie.bridge.method.abs.ReadCalendarEventResultModel
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.android.annie.bridge.method.permission.PermissionStatus
import com.bytedance.android.annie.bridge.method.permission.PermissionUtils
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.service.permission.PermissionCallback
import com.bytedance.android.annie.service.permission.PermissionService
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.xbridge.utils.ActivityHelper
import com.bytedance.ies.web.jsbridge2.CallContext

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.Callable

/**
 * Per-call state lives in the params and resolver fields, so a second invoke before a permission
 * result arrives overwrites the values the container listener will read.
 */
class ReadCalendarMethod : AbstractBridgeMethod<CalendarEventIdParamModel, ReadCalendarEventResultModel> {

    /**
     * Set by invoke only after a non-null resolver is found; until then it stays null, which sends
     * the container listener down its failure branch.
     */
    private var params: CalendarEventIdParamModel? = null
    private var resolver: ContentResolver? = null
    /**
     * Non-null only when a constructor received or looked up a HybridFragment; invoke uses it to
     * choose which permission callback path applies.
     */
    private var container: HybridFragment? = null

    /**
     * Lets the nested callbacks and the anonymous permission listener start a read or finish the
     * call on a given instance, reaching the private readCalendarEvents.
     */
    companion object {
        fun startRead(
            j: ReadCalendarMethod,
            params: CalendarEventIdParamModel,
            resolver: ContentResolver
        ) {
            j.readCalendarEvents(params, resolver)
        }
        fun deliverResult(j: ReadCalendarMethod, result: ReadCalendarEventResultModel) {
            j.finishWithResult(result)
        }
    }

    // Called by the constructors after they assign the container.
    private fun registerPermissionCallback() {
        (container as? ContainerFragment)?.setPermissionCallback(object : PermissionResultCallback {
            // Request code and permission names are ignored, so any permission result routed to
            // this listener drives the calendar path.
            override fun onRequestPermissionsResult(
                requestCode: Int,
                permissions: Array<String>,
                grantResults: IntArray
            ) {
                // A read starts only when all grants succeeded; the fields are copied to locals so
                // the null check holds for the exact values passed on.
                if (PermissionUtils.allGranted(grantResults)) {
                    val pra: CalendarEventIdParamModel? = params
                    val res: ContentResolver? = resolver
                    val ann = pra
                    val na = res
                    if (ann != null && na != null) {
                        startRead(
                            this@ReadCalendarMethod,
                            ann,
                            na
                        )
                    } else {
                        // Reached when a grant arrives before invoke has stored both params and
                        // resolver.
                        deliverResult(
                            this@ReadCalendarMethod,
                            ReadCalendarEventResultModel().also { resultModel ->
                                resultModel.code = ReadCalendarEventResultModel.Code.Failed
                                resultModel.msg = "read calendar failed"
                            }
                        )
                    }
                } else {
                    // A denial here always reports NoPermission with a single message, unlike
                    // PermissionRequestCallback, which tells denied apart from rejected.
                    deliverResult(
                        this@ReadCalendarMethod,
                        ReadCalendarEventResultModel().also { resultModel ->
                            resultModel.code = ReadCalendarEventResultModel.Code.NoPermission
                            resultModel.msg = "user denied permission"
                        }
                    )
                }
            }
        })
    }

    /**
     * With the default null container, the cast in registerPermissionCallback fails and invoke
     * falls back to PermissionRequestCallback.
     */
    constructor(container: HybridFragment? = null) : super() {
        this.container = container
        registerPermissionCallback()
    }

    /**
     * When the registry has no HybridFragment, container stays null and registering the listener
     * does nothing.
     */
    constructor(providerFactory: ContextRegistry) : super() {
        val provided = providerFactory.getInstance(HybridFragment::class.java)
        if (provided != null) {
            container = provided
        }
        registerPermissionCallback()
    }

    /**
     * @return 日历读取时的请求参数
     */
    fun getParams(): CalendarEventIdParamModel? {
        return this.params
    }

    /**
     * @return 日历读取时使用的 ContentResolver
     */
    fun getResolver(): ContentResolver? {
        return this.resolver
    }

    private fun readCalendarEvents(params: CalendarEventIdParamModel, resolver: ContentResolver) {
        // The query runs off the main thread, and both success and error are observed on the main
        // thread, so the result is delivered from there.
        Single.fromCallable(ReadCalendarTask(params, resolver))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resultModel ->
                    deliverResult(
                        this@ReadCalendarMethod,
                        resultModel
                    )
                },
                { e ->
                    deliverResult(
                        this@ReadCalendarMethod,
                        ReadCalendarEventResultModel().also { resultModel ->
                            resultModel.code = ReadCalendarEventResultModel.Code.Failed
                            // Any exception thrown by the query becomes a Failed result that
                            // carries the exception's message, so the call is still finished.
                            resultModel.msg = "read calendar with a failure operation. error msg = ${e.message}"
                        }
                    )
                }
            )
    }

    override fun invoke(params: CalendarEventIdParamModel, context: CallContext) {
        // The resolver comes from the Android context of the bridge call; a null one ends the call
        // with Failed before any state is stored.
        val res = context.context.contentResolver
        if (res == null) {
            val resultModel: ReadCalendarEventResultModel = ReadCalendarEventResultModel()
            resultModel.code = ReadCalendarEventResultModel.Code.Failed
            resultModel.msg = "try to obtain contentResolver, but got a null"
            finishWithResult(resultModel)
            return
        }
        // Stored before the permission check so the container listener can use them when the grant
        // arrives later.
        this.params = params
        this.resolver = res
        val permissionService = Annie.getService(PermissionService::class.java)
        // If the permission is already held, the read starts straight away with no prompt.
        if (permissionService.hasPermissions(context.context, "android.permission.READ_CALENDAR")) {
            this.readCalendarEvents(params, res)
        } else {
            val currentActivity = ActivityHelper.getActivity(context.context)
            if (currentActivity == null) {
                val resultModel: ReadCalendarEventResultModel = ReadCalendarEventResultModel()
                resultModel.code = ReadCalendarEventResultModel.Code.Failed
                resultModel.msg = "try to obtain activity, but got a null"
                finishWithResult(resultModel)
                return
            }
            currentActivity?.let {
                // With a container, the callback is null and the result arrives through the
                // ContainerFragment listener registered in the constructor. Without one,
                // PermissionRequestCallback carries its own copies of params and resolver.
                val permissionCallback = if (this@ReadCalendarMethod.container == null) {
                    PermissionRequestCallback(
                        permissionService,
                        this@ReadCalendarMethod,
                        context,
                        "android.permission.READ_CALENDAR",
                        params,
                        res
                    )
                } else null
                permissionService.requestPermissions(
                    currentActivity,
                    this@ReadCalendarMethod.container,
                    permissionCallback,
                    "android.permission.READ_CALENDAR"
                )
            }
        }
    }

    /**
     * Wraps the query as a Callable so Single.fromCallable can run it on whichever thread
     * subscribes.
     */
    class ReadCalendarTask(
        private val params: CalendarEventIdParamModel,
        private val resolver: ContentResolver
    ): Callable<ReadCalendarEventResultModel> {

        override fun call(): ReadCalendarEventResultModel {
            return loadCalendarEvents()
        }

        fun loadCalendarEvents(): ReadCalendarEventResultModel {
            // A null query result becomes an explicit Failed model rather than reaching
            // Single.fromCallable, which would turn null into an error with a different message.
            return CalendarEventReader.queryCalendarEvents(params, resolver)
                ?: ReadCalendarEventResultModel().also { result ->
                    result.code = ReadCalendarEventResultModel.Code.Failed
                    result.msg = "read calendar but got a null."
                }
        }

    }
    

    /**
     * 权限回调
     */
    class PermissionRequestCallback(
        private val permissionService: PermissionService,
        private val method: ReadCalendarMethod,
        private val target: CallContext,
        private val permission: String,
        private val params: CalendarEventIdParamModel,
        private val resolver: ContentResolver
    ): PermissionCallback {

        override fun onPermissionResult(
            result: Boolean,
            map: Map<String, PermissionStatus>
        ) {
            // A true result starts the read with the params and resolver captured when this
            // callback was built, not with the method's fields.
            if (result) {
                startRead(method, params, resolver)
            } else {
                // Both branches report NoPermission; only the message and the log line differ,
                // depending on whether any status in the map is DENIED.
                if (this@PermissionRequestCallback.hasDeniedPermission(map)) {
                    Log.d("ReadCalMethod", "user denied permission")
                    deliverResult(
                        method,
                        ReadCalendarEventResultModel().also { result ->
                            result.code = ReadCalendarEventResultModel.Code.NoPermission
                            result.msg = "user denied permission"
                        }
                    )
                } else {
                    Log.d("ReadCalMethod", "user rejected permission")
                    deliverResult(
                        method,
                        ReadCalendarEventResultModel().also { result ->
                            result.code = ReadCalendarEventResultModel.Code.NoPermission
                            result.msg = "user rejected permission"
                        }
                    )
                }
            }
        }

        /**
         * Returns true at the first DENIED status; an empty map or one with no DENIED entry
         * returns false, which leads to the "rejected" message.
         */
        fun hasDeniedPermission(data: Map<String, PermissionStatus>): Boolean {
            for (value in data.values) {
                if (value == PermissionStatus.DENIED) {
                    return true
                }
            }
            return false
        }

    }
}
