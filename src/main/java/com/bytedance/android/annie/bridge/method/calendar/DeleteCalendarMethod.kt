/*
 * Deletes a calendar event for a bridge call, first making sure READ_CALENDAR and WRITE_CALENDAR
 * are held. requestPermissionAndDelete stores the call's params and ContentResolver, then either
 * deletes at once or asks PermissionService for the permissions. The answer comes back one of two
 * ways. If the container is a ContainerFragment, the callback registered in the constructor reads
 * the stored fields. If there is no container, a CalendarPermissionCallback carries its own
 * copies. Either path ends in deleteInBackground, which runs the deletion on the IO scheduler and
 * reports one result through finishWithResult on the main thread.
 */
package com.bytedance.android.annie.bridge.method.calendar

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.util.Log
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.abs.DeleteCalendarEventMethod
import com.bytedance.android.annie.bridge.method.abs.DeleteCalendarEventParamModel
import com.bytedance.android.annie.bridge.method.abs.DeleteCalendarEventResultModel
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.android.annie.bridge.method.permission.PermissionStatus
import com.bytedance.android.annie.bridge.method.permission.PermissionUtils
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.service.permission.PermissionService
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.xbridge.utils.ActivityHelper
import com.bytedance.ies.web.jsbridge2.RequestBuilder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

class DeleteCalendarMethod : DeleteCalendarEventMethod<DeleteCalendarEventParamModel, DeleteCalendarEventResultModel> {

    /**
     * Null when no HybridFragment was given or found. This picks the permission path in
     * requestPermissionAndDelete and decides whether the constructors register a fragment
     * callback.
     */
    private var container: HybridFragment? = null
    /**
     * Written by requestPermissionAndDelete just before a permission request. The fragment
     * callback reads params and resolver later, so a second invoke before the answer overwrites
     * the first call's values.
     */
    var params: DeleteCalendarEventParamModel? = null
        private set
    var resolver: ContentResolver? = null
        private set

    /**
     * Only a ContainerFragment gets a permission callback. Any other HybridFragment, or null, gets
     * none here.
     */
    constructor(container: HybridFragment? = null) : super() {
        this.container = container
        if (this.container is ContainerFragment) {
            (this.container as ContainerFragment)
                .setPermissionCallback(object : PermissionResultCallback {

                    override fun onRequestPermissionsResult(
                        requestCode: Int, permissions: Array<String>, grantResults: IntArray
                    ) {
                        // A single refused entry in grantResults is enough to report NoPermission
                        // instead of deleting.
                        if (PermissionUtils.allGranted(grantResults)) {
                            // Guards against a permission result that arrives before any invoke
                            // has stored its params and resolver; that case reports Failed.
                            if (params == null || resolver == null) {
                                sendResult(this@DeleteCalendarMethod, DeleteCalendarEventResultModel().apply {
                                    setCode(DeleteCalendarEventResultModel.Code.Failed)
                                    setMsg("delete failed.")
                                })
                            } else {
                                startDelete(this@DeleteCalendarMethod, params!!, resolver!!)
                            }
                        } else {
                            sendResult(this@DeleteCalendarMethod, DeleteCalendarEventResultModel().apply {
                                setCode(DeleteCalendarEventResultModel.Code.NoPermission)
                                setMsg("user denied permission")
                            })
                        }
                    }
                })
        }
    }

    /**
     * Same wiring as the other constructor, but the container is looked up from the
     * ContextRegistry, which may give null.
     */
    constructor(providerFactory: ContextRegistry) : super() {
        container = providerFactory.getInstance(HybridFragment::class.java)
        if (this.container is ContainerFragment) {
            (this.container as ContainerFragment)
                .setPermissionCallback(object : PermissionResultCallback {

                    override fun onRequestPermissionsResult(
                        requestCode: Int,
                        permissions: Array<String>,
                        grantResults: IntArray
                    ) {
                        if (PermissionUtils.allGranted(grantResults)) {
                            if (params == null || resolver == null) {
                                sendResult(this@DeleteCalendarMethod,
                                    DeleteCalendarEventResultModel().apply {
                                        setCode(DeleteCalendarEventResultModel.Code.Failed)
                                        setMsg("delete failed.")
                                    })
                            } else {
                                startDelete(
                                    this@DeleteCalendarMethod, params!!,
                                    resolver!!
                                )
                            }
                        } else {
                            sendResult(this@DeleteCalendarMethod, DeleteCalendarEventResultModel().apply {
                                setCode(DeleteCalendarEventResultModel.Code.NoPermission)
                                setMsg("user denied permission")
                            })
                        }
                    }
                })
        }
    }


    override fun invoke(paramModel: DeleteCalendarEventParamModel, context: com.bytedance.ies.web.jsbridge2.RequestBuilder) {
        requestPermissionAndDelete(paramModel, context)
    }

    private fun deleteInBackground(
        paramModel: DeleteCalendarEventParamModel, resolver: ContentResolver
    ) {
        // DeleteTask runs on the IO scheduler, and both consumers run on the main thread. Any
        // returned code other than Success is reported as Failed with a generic message.
        Single.fromCallable(DeleteTask(paramModel, resolver))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { code ->
                if (code == DeleteCalendarEventResultModel.Code.Success) {
                    sendResult(this, DeleteCalendarEventResultModel().apply {
                        this.setCode(DeleteCalendarEventResultModel.Code.Success)
                        this.setMsg("delete Success")
                    })
                } else {
                    sendResult(this, DeleteCalendarEventResultModel().apply {
                        this.setCode(DeleteCalendarEventResultModel.Code.Failed)
                        this.setMsg("delete failed.")
                    })
                }
            }, Consumer { thr: Throwable ->
                sendResult(this, DeleteCalendarEventResultModel().apply {
                    // If the task throws, the result is still Failed, but the message carries the
                    // event identifier and the throwable's message so the caller can tell it apart
                    // from a plain failure.
                    this.setCode(DeleteCalendarEventResultModel.Code.Failed)
                    this.setMsg("delete calendar with unknown failure. id = " +
                            paramModel.identifier + " , error msg = " + thr.message)
                })
            })
    }

    fun requestPermissionAndDelete(paramModel: DeleteCalendarEventParamModel, context: RequestBuilder) {
        // If the resolver is null, the call fails here before params or resolver are stored, so no
        // later permission callback can act on this call.
        val resolver = (context.context as Context).contentResolver ?: run {
            finishWithResult(DeleteCalendarEventResultModel().apply {
                setCode(DeleteCalendarEventResultModel.Code.Failed)
                setMsg("try to obtain contentResolver, but got a null")
            })
            return
        }

        // These must be set before requestPermissions below, because the ContainerFragment
        // callback has no other way to reach this call's data.
        this.params = paramModel
        this.resolver = resolver

        val neededPermissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR)

        val permissionService = Annie.getService(PermissionService::class.java)
        val androidContext = context.context as Context

        // Both permissions must already be held to skip the request. Holding only READ_CALENDAR
        // still leads to a permission request.
        if (permissionService.hasPermissions(androidContext, *neededPermissions)) {
            deleteInBackground(paramModel, resolver)
        } else {
            // A permission request needs an activity. If none is found, the call ends with Failed
            // and no request is made.
            val topAct = ActivityHelper.getActivity(context.context) ?: run {
                finishWithResult(DeleteCalendarEventResultModel().apply {
                    setCode(DeleteCalendarEventResultModel.Code.Failed)
                    setMsg("try to obtain activity, but got a null")
                })
                return
            }
            // Only passed when there is no container to deliver the permission result
            var callback: CalendarPermissionCallback? = null
            if (this.container == null) {
                callback = CalendarPermissionCallback(permissionService, this, context, neededPermissions, paramModel, resolver)
            }
            // With a container, the callback is null and the result is expected through the
            // fragment. Without one, CalendarPermissionCallback receives it directly.
            permissionService.requestPermissions(topAct, this.container,
                callback, *neededPermissions)
        }
    }

    companion object {
        /**
         * Keeps its own paramModel and resolver, so a granted result deletes the event for the
         * call that created it, not whatever is stored in the method's fields.
         */
        private class CalendarPermissionCallback(
            private val permissionService: PermissionService,
            private val deleteMethod: DeleteCalendarMethod,
            private val requestBuilder: RequestBuilder,
            private val permissions: Array<String>,
            private val paramModel: DeleteCalendarEventParamModel,
            private val resolver: ContentResolver
        ) : com.bytedance.android.annie.service.permission.PermissionCallback {

            override fun onPermissionResult(granted: Boolean, result: Map<String, PermissionStatus>) {
                // Both outcomes of a refusal report NoPermission; only the message differs. For
                // example, a map of READ_CALENDAR to GRANTED and WRITE_CALENDAR to DENIED gives
                // "user denied permission". A map with no DENIED value gives "user rejected
                // permission".
                if (granted) {
                    startDelete(deleteMethod, paramModel, resolver)
                } else {
                    if (hasDeniedPermission(result)) {
                        Log.d("[DeleteCalMethod]", "user denied permission")
                        sendResult(deleteMethod, DeleteCalendarEventResultModel().apply {
                            this.setCode(DeleteCalendarEventResultModel.Code.NoPermission)
                            this.setMsg("user denied permission")
                        })
                    } else {
                        Log.d("[DeleteCalMethod]", "user rejected permission")
                        sendResult(deleteMethod, DeleteCalendarEventResultModel().apply {
                            this.setCode(DeleteCalendarEventResultModel.Code.NoPermission)
                            this.setMsg("user rejected permission")
                        })
                    }
                }
            }

            /**
             * Returns on the first DENIED value found. An empty map gives false, which leads to
             * the "rejected" message.
             */
            fun hasDeniedPermission(result: Map<String, PermissionStatus>): Boolean {
                for (value in result.values) {
                    if (value == PermissionStatus.DENIED) {
                        return true
                    }
                }
                return false
            }
        }

        /**
         * Adapts the deletion to Callable so Single.fromCallable can run it lazily on
         * subscription. The returned code, or a thrown exception, flows to deleteInBackground's
         * consumers.
         */
        private class DeleteTask(
            private val paramModel: DeleteCalendarEventParamModel,
            private val resolver: ContentResolver
        ) : Callable<DeleteCalendarEventResultModel.Code> {
            override fun call(): DeleteCalendarEventResultModel.Code {
                return CaptureHandler.deleteCalendarEvent(paramModel, resolver)
            }
        }

        /**
         * Lets the nested callback classes end a call through the instance's finishWithResult.
         * Each path above ends the call once.
         */
        private fun sendResult(
            deleteMethod: DeleteCalendarMethod, code: DeleteCalendarEventResultModel
        ) {
            deleteMethod.finishWithResult(code)
        }

        /**
         * Gives the companion classes access to the private deleteInBackground, so every
         * permission path starts the same background deletion.
         */
        private fun startDelete(
            deleteMethod: DeleteCalendarMethod,
            paramModel: DeleteCalendarEventParamModel,
            resolver: ContentResolver
        ) {
            deleteMethod.deleteInBackground(paramModel, resolver)
        }
    }
}
