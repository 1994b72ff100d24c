/*
 * Builds the name-to-handler tables that a hybrid container registers on its JS bridge, with
 * separate tables for any component, dialog fragments, plain fragments, sideslip and live scheme
 * opening. Stateless tables hold handler instances built once when the getter runs. Stateful
 * tables hold factories whose create() builds a new handler each time, capturing the component,
 * bridge host or fragment passed to the getter. Three getters share one rule: when the business
 * key equals "webcast", they return only their base map and leave out the second map of extra
 * methods. Nothing is cached, so each getter call yields new maps and new stateless instances.
 */
package com.bytedance.android.annie.bridge.method

import androidx.fragment.app.DialogFragment
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.bridge.method.asr.StartSpeechRecognitionMethod
import com.bytedance.android.annie.bridge.method.calendar.CreateCalendarEventMethod
import com.bytedance.android.annie.bridge.method.calendar.DeleteCalendarMethod
import com.bytedance.android.annie.bridge.method.calendar.ReadCalendarMethod
import com.bytedance.android.annie.bridge.method.permission.RequestPermissionMethod
import com.bytedance.ies.web.bridge.BridgeMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import java.lang.ref.WeakReference

/**
 * Holds no state of its own; every table is rebuilt from its arguments on each call.
 */
object BridgeMethodRegistry {
    @JvmStatic
    fun getCommonMethods(jsBridgeManager: BridgeHost, component: IHybridComponent): Map<String, StatelessBridgeMethod<*, *>> = mapOf(
        "closeAndOpen" to CloseContainerMethod(jsBridgeManager.activity),
        "sendLogV3" to ReportEventMethod(),
        "toast" to ToastMethod(),
        "reportAppLog" to ReportEventMethod(),
    )

    /**
     * Each value is a factory: anonymous factories build a handler bound to the component or host
     * given here, while the named singleton factories build one with no per-container arguments.
     * Entry counts: 26 base names, plus "close" when the component is not closeable, plus 16 extra
     * names unless the business key is "webcast". So a non-closeable non-webcast component gets 43
     * entries, and a closeable webcast one gets 26.
     */
    @JvmStatic
    fun getBridgeMethods(jsBridgeManager: BridgeHost, component: IHybridComponent): Map<String, StatefulBridgeMethod.Factory> {
        // A mutable map is needed because "close" may be inserted after construction.
        val methodMap = mutableMapOf<String, StatefulBridgeMethod.Factory>(
            "getContainerID" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    // The cast only widens the generic parameters to the factory's <Any, Any>
                    // return type; generics are erased at runtime, so it checks just that the
                    // object is a StatefulBridgeMethod.
                    return GetContainerIdMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "canIUse" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return CaptureHandler(jsBridgeManager) as StatefulBridgeMethod<Any, Any>
                }
            },
            "fetch" to FetchMethodFactory,
            "appInfo" to AppInfoMethodFactory,
            "connectSocket" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return ConnectSocketMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "closeSocket" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return CloseSocketMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "sendSocketData" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return SendSocketDataMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "open" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return OpenJsbMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "request" to RequestMethodFactory,
            "vibrate" to VibrateMethodFactory,
            "getAppInfo" to GetAppInfoMethodFactory,
            "setStorageItem" to SetStorageItemMethodFactory,
            "getStorageItem" to GetStorageItemMethodFactory,
            "removeStorageItem" to RemoveStorageItemMethodFactory,
            "showToast" to ShowToastMethodFactory,
            "downloadFile" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return DownloadFileMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "saveDataURL" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return SaveDataURLMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "preloadResource" to PreloadResourceMethodFactory,
            "getCurrentTime" to GetCurrentTimeMethodFactory,
            "getDeviceStats" to GetDeviceStatsMethodFactory,
            "saveTemplate" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return SaveTemplateMethod(component) as StatefulBridgeMethod<Any, Any>
                }
            },
            "prerender" to PrerenderMethodFactory,
            "pia.rendering.execute" to PiaRenderingExecuteMethodFactory,
            "startSpeechRecognition" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return StartSpeechRecognitionMethod(jsBridgeManager) as StatefulBridgeMethod<Any, Any>
                }
            },
            "stopSpeechRecognition" to StopSpeechRecognitionMethodFactory,
            "openPermissionSettings" to OpenPermissionSettingsMethodFactory,
        )

        // "close" is added only when isCloseable() returns false. The activity is read inside
        // create(), so the weak reference points to whatever activity the host has when the
        // handler is built, and it does not keep that activity alive.
        if (!component.isCloseable()) {
            methodMap["close"] = object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return CloseContainersByIdMethod(WeakReference(jsBridgeManager.activity)) as StatefulBridgeMethod<Any, Any>
                }
            }
        }

        // None of these names appears in methodMap, so the later merge overwrites nothing; if a
        // name were duplicated, the entry from this map would win. "login" and "logout" also read
        // the host's activity inside create().
        val otherMethods = mapOf<String, StatefulBridgeMethod.Factory>(
            "checkPermission" to CheckPermissionMethodFactory,
            "requestPermission" to RequestPermissionMethodFactory,
            "createCalendarEvent" to CreateCalendarEventMethodFactory,
            "deleteCalendarEvent" to DeleteCalendarEventMethodFactory,
            "readCalendarEvent" to ReadCalendarEventMethodFactory,
            "makePhoneCall" to MakePhoneCallMethodFactory,
            "scanCode" to ScanCodeMethodFactory,
            "reportALog" to ReportALogMethodFactory,
            "getUserInfo" to GetUserInfoMethodFactory,
            "login" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return LoginMethod(WeakReference(jsBridgeManager.activity)) as StatefulBridgeMethod<Any, Any>
                }
            },
            "logout" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return LogoutMethod(WeakReference(jsBridgeManager.activity)) as StatefulBridgeMethod<Any, Any>
                }
            },
            "showModal" to ShowModalMethodFactory,
            "chooseMedia" to ChooseMediaMethodFactory,
            "uploadFile" to UploadFileMethodFactory,
            "chooseAndUpload" to ChooseAndUploadMethodFactory,
            "getSettings" to GetSettingsMethodFactory
        )

        // The webcast host only gets the base methods
        if (component.getBizKey() == "webcast") {
            // This is the mutable map itself, including "close" if it was added. The comparison is
            // exact and case-sensitive, so any other key gets the merged map.
            return methodMap
        }
        // Map plus builds a new map holding both sets of entries and leaves methodMap and
        // otherMethods unchanged.
        return methodMap + otherMethods
    }

    /**
     * A single-entry table of the older BridgeMethod type; the activity's weak reference is taken
     * now, when the table is built, not per invocation.
     */
    @JvmStatic
    fun getLiveMethods(manager: BridgeHost, mHybridComponent: IHybridComponent): Map<String, BridgeMethod> = mapOf(
        "openLive" to SchemeOpenMethod(WeakReference(manager.activity)),
    )

    /**
     * Follows the same base-plus-extras shape as getBridgeMethods, but the webcast check reads the
     * dialog fragment's own business key.
     */
    @JvmStatic
    fun getDialogFragmentMethods(dialogFragment: HybridDialogFragment): Map<String, StatefulBridgeMethod.Factory> {
        val methodMap = mapOf<String, StatefulBridgeMethod.Factory>(
            "close" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    // This "close" is bound to the dialog fragment rather than to an activity and
                    // is always registered. The cast throws ClassCastException if the object is
                    // not a DialogFragment.
                    return CloseContainersByIdMethod(dialogFragment as DialogFragment) as StatefulBridgeMethod<Any, Any>
                }
            }
        )

        val otherMethods = mapOf<String, StatefulBridgeMethod.Factory>(
            "login" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    // Gets a weak reference to the dialog's activity, read when create() runs,
                    // together with the dialog fragment.
                    return LoginMethod(WeakReference(dialogFragment.activity), dialogFragment as DialogFragment) as StatefulBridgeMethod<Any, Any>
                }
            }
        )

        // Webcast dialogs keep only "close"; all others also get "login", which makes two entries.
        if (dialogFragment.getBizKey() == "webcast") {
            return methodMap
        }
        return methodMap + otherMethods
    }

    /**
     * Stateless handlers built now, each holding the dialog fragment.
     */
    @JvmStatic
    fun getDialogSpecificMethods(dialogFragment: HybridDialogFragment): Map<String, StatelessBridgeMethod<*, *>> = mapOf(
        "closeAndOpen" to CloseContainerMethod(dialogFragment as DialogFragment),
        "halfFullSwitch" to DialogOptionsMethod(dialogFragment),
        "setLive" to ShowPopupMethod(dialogFragment),
        "dialogPullDownClose" to PullDownCloseMethod(dialogFragment),
        "pull_down_height" to SetPullDownHeightMethod(dialogFragment),
    )

    /**
     * Every factory here captures the fragment, so each create() yields a handler bound to it; the
     * three base entries are always present.
     */
    @JvmStatic
    fun getFragmentMethods(fragment: HybridFragment): Map<String, StatefulBridgeMethod.Factory> {
        val methodMap = mapOf<String, StatefulBridgeMethod.Factory>(
            "setTitle" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return SetTitleMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "cancelLoading" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return CancelLoadingMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "setContainer" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return SetContainerStateMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
        )

        // These permission and calendar handlers are constructed with the fragment, unlike the
        // no-argument instances that the singleton factories in getBridgeMethods produce under the
        // same names; this object does not merge the two tables.
        val otherMethods = mapOf<String, StatefulBridgeMethod.Factory>(
            "requestPermission" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return RequestPermissionMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "createCalendarEvent" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return CreateCalendarEventMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "deleteCalendarEvent" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return DeleteCalendarMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "readCalendarEvent" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return ReadCalendarMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "showLoading" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return LoadingMethods.ShowLoadingMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
            "hideLoading" to object : StatefulBridgeMethod.Factory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return LoadingMethods.HideLoadingMethod(fragment) as StatefulBridgeMethod<Any, Any>
                }
            },
        )

        // Webcast fragments get 3 entries; all others get those 3 plus 6, for 9.
        if (fragment.getBizKey() == "webcast") {
            return methodMap
        }
        return methodMap + otherMethods
    }

    /**
     * A one-entry stateless table whose handler is built now with the fragment.
     */
    @JvmStatic
    fun getSideslipMethods(fragment: HybridFragment): Map<String, StatelessBridgeMethod<*, *>> = mapOf(
        "setSideslip" to SetForbidRightBackMethod(fragment),
    )
}
