/*
 * Handles a JS bridge "open" call. It checks the URL and replaceType, and may close the hosting
 * container before opening. It then does one of three things: launches an app for URLs with the
 * weixin or mqq prefix, hands the URL to the system browser, or routes it through
 * ServiceUriHandler. Afterwards it may close the container and reports success or failure.
 * resolveCloseType recomputes the close decision at each stage from replace, replaceType and
 * useSysBrowser. Both closing and the webcast query parameters rely on hybridComponent's container
 * ID.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.abs.OpenMethod
import com.bytedance.android.annie.bridge.method.abs.OpenParamModel
import com.bytedance.android.annie.bridge.method.abs.OpenResultModel
import com.bytedance.android.annie.card.CardJsonCache
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.uri.ServiceUriHandler
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.ss.android.common.util.PackageUtils
import org.json.JSONObject
import java.util.UUID

class OpenJsbMethod : OpenMethod<OpenParamModel, OpenResultModel> {

    /**
     * Supplies the container ID used for closing and for webcast URIs; the ContextRegistry
     * constructor assigns it only when the registry returns an instance.
     */
    private lateinit var hybridComponent: IHybridComponent

    constructor(hybridComponent: IHybridComponent) {
        this.hybridComponent = hybridComponent
    }

    constructor(providerFactory: ContextRegistry) : super() {
        providerFactory.getInstance(
            IHybridComponent::class.java)?.let {
            hybridComponent = it
        }
    }

    override fun invoke(params: OpenParamModel, callContext: CallContext) {
        handleOpen(params as OpenParamModel, callContext)
    }

    fun handleOpen( params: OpenParamModel, callContext: CallContext) {
        AnnieLogger.logInfo(TAG, "use open method, params: $params")
        // 校验参数，如果校验不通过结束方法返回 params error
        try {
            validateParams(params)
        } catch (e: Throwable) {
            AnnieLogger.logError(TAG, "Parameters invalid")
            val result = OpenResultModel().also {
                it.setMsg(e.message)
                it.setCode(OpenResultModel.Code.InvalidParam)
            }
            finishWithResult(result)
            return
        }

        // This runs before any open attempt, so with replace true and replaceType
        // alwaysCloseBeforeOpen the container is closed even if the open later fails or an app
        // launch follows.
        handleActionStatus(OpenActionStatus.BEFORE_OPEN, params, null)

        // 端内的schema跳转，渠道有微信、QQ
        params.url?.run {
            when {
                this.startsWith(WEIXIN_SCHEMA_PREFIX) -> {
                    openApp(OpenAPPTYPE.WEIXIN, callContext)
                    return
                }
                this.startsWith(QQ_SCHEMA_PREFIX) -> {
                    openApp(OpenAPPTYPE.QQ, callContext)
                    return
                }
                else -> {}
            }
        }

        // Both branches yield null on success or an error message on failure; AFTER_OPEN uses that
        // value to decide closing and the reported outcome.
        if (params.useSysBrowser == true) {
            handleActionStatus(OpenActionStatus.AFTER_OPEN,
                params,
                openExternalUrl(params, callContext)
            )
        } else {
            val result = handleSchema(callContext, params)
            handleActionStatus(OpenActionStatus.AFTER_OPEN, params, result)
        }
    }

    private fun openApp(apptype: OpenAPPTYPE, callContext: CallContext, ) {
        var packageName = when (apptype) {
            OpenAPPTYPE.WEIXIN -> "com.tencent.mm"
            OpenAPPTYPE.QQ -> "com.tencent.mobileqq"
            else -> ""
        }

        val appName = when (apptype) {
            OpenAPPTYPE.WEIXIN -> "weixin"
            OpenAPPTYPE.QQ -> "QQ"
            else -> ""
        }

        if (packageName == "") {
            val result = OpenResultModel().also {
                it.setMsg("Parameters invalid")
                it.setCode(OpenResultModel.Code.InvalidParam)
            }
            AnnieLogger.logError(TAG, "Parameters invalid")
            finishWithResult(result)
            return
        }

        // A missing app is reported with code Failed rather than InvalidParam, and nothing is
        // launched.
        if (!PackageUtils.isAppInstalled(callContext.context, packageName)) {
            AnnieLogger.logError(TAG, "$appName not installed")
            val result = OpenResultModel().also {
                it.setCode(OpenResultModel.Code.Failed)
                it.setMsg("$appName not installed")
            }
            finishWithResult(result)
            return
        }

        PackageUtils.launchApp(callContext.context, packageName)
        val result = OpenResultModel().also {
            it.setCode(OpenResultModel.Code.Success)
            it.setMsg("Success")
        }
        finishWithResult(result)
    }

    private fun validateParams(params: OpenParamModel) {
        if (params.url.isNullOrBlank()) {
            throw IllegalStateException("url is null or empty")
        }

        // A null replaceType passes, while a non-null value outside REPLACE_TYPES throws, so
        // resolveCloseType's else branch only ever sees alwaysCloseBeforeOpen.
        if (params.replaceType?.let { it in REPLACE_TYPES } == false) {
            throw IllegalStateException("replaceType is not valid")
        }
    }

    /**
     * message: Returns failure message, if it has been failure
     */
    private fun openExternalUrl(params: OpenParamModel, callContext: CallContext): String? {
        return try {
            val uri = Uri.parse(params.url!!)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            callContext.context.apply {
                // MATCH_DEFAULT_ONLY finds the handler that would be picked without a chooser, and
                // when one is found the intent is pinned to that component; any failure, such as
                // no activity for the URL, is caught and its message returned.
                val resInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resInfo != null) {
                    intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name)
                    startActivity(intent)
                } else {
                    startActivity(intent)
                }
            }
            null
        } catch (e: Throwable) {
            e.message
        }
    }

    private fun buildOpenUri(params: OpenParamModel): Uri {
        val uri = Uri.parse(params.url!!)
        // webcast url 需要特殊处理
        return if (uri.host in WEBCAST_HOSTS) {
            val builder = uri.buildUpon()
            // 传入 containerId
            builder.appendQueryParameter(OPEN_CONTAINER_ID, hybridComponent.getContainerId())
            // The flag is sent only in the only-on-success mode; handleActionStatus then skips its
            // own close for webcast hosts, leaving the close to the opened page.
            if (params.replace == true && resolveCloseType(params) == CLOSE_ONLY_ON_OPEN_SUCCESS) {
                // 告诉 webcast 打开成功后关闭
                builder.appendQueryParameter(CLOSE_AFTER_OPEN_SUCCESS, "1")
            }
            params.initialProps?.let {
                // A fresh random key on each call means separate opens never overwrite each
                // other's cached props.
                val uuid = UUID.randomUUID().toString()
                CardJsonCache.put(uuid, it)
                // initialProps 放在缓存中，通过 uri 只传一个 key
                builder.appendQueryParameter(INITIAL_PROPS_DATA_KEY, uuid)
            }
            builder.build()
        } else {
            uri
        }
    }

    /**
     * message: Returns failure message, if it has been failure
     */
    private fun handleSchema(callContext: CallContext, params: OpenParamModel): String? {
        return try {
            val uri = buildOpenUri(params)
            // A false return from the handler becomes the message "not schema handler"; invalid
            // JSON in extra throws inside the try, and that exception's message is returned
            // instead.
            if (!ServiceUriHandler.handle(
                    callContext.context,
                    uri,
                    callContext.view,
                    params.extra?.let(::JSONObject)
                )
            ) "not schema handler" else null
        } catch (e: Throwable) {
            e.message
        }
    }

    /**
     * Only when replace is true and useSysBrowser is not true:
     * close before open
     * 1.replaceType is alwaysCloseBeforeOpen
     * close after open
     * 1.replaceType is alwaysCloseAfterOpen
     * 2.replaceType is onlyCloseAfterOpenSucceed or absent, and open successfully
     */
    private fun resolveCloseType(params: OpenParamModel): String? {
        // Example: replace=true with replaceType absent gives onlyCloseAfterOpenSucceed, while
        // replace=true with useSysBrowser=true gives null, so no stage closes anything.
        return if (params.replace == true && params.useSysBrowser != true) {
            when (params.replaceType) {
                CLOSE_ALWAYS_AFTER_OPEN -> CLOSE_ALWAYS_AFTER_OPEN
                CLOSE_ONLY_ON_OPEN_SUCCESS, null -> CLOSE_ONLY_ON_OPEN_SUCCESS
                else -> CLOSE_ALWAYS_BEFORE_OPEN
            }
        } else {
            null
        }
    }

    private fun handleActionStatus(
        status: OpenActionStatus, params: OpenParamModel, result: String?
    ) {
        when (status) {
            OpenActionStatus.BEFORE_OPEN -> {
                if (resolveCloseType(params) == CLOSE_ALWAYS_BEFORE_OPEN) {
                    closeContainer()
                }
            }
            OpenActionStatus.AFTER_OPEN -> {
                val closeType = resolveCloseType(params)
                // Evaluated as (only-on-success and succeeded and non-webcast host) or
                // always-after. Webcast hosts are left out here because buildOpenUri passes them
                // the close flag instead; a URL without a host counts as the empty host.
                if (closeType == CLOSE_ONLY_ON_OPEN_SUCCESS
                        && result == null
                        && (Uri.parse(params.url!!).host ?: "") !in WEBCAST_HOSTS
                        || closeType == CLOSE_ALWAYS_AFTER_OPEN) {
                    closeContainer()
                }

                // Only the presence of an error message decides the reported outcome; its text is
                // not passed on.
                if (result == null) {
                    finishWithSuccess()
                } else {
                    finishWithFailure()
                }
            }
            else -> {
                // ignore
            }
        }
    }

    private fun closeContainer() {
        // Closing goes by container ID through FragmentRegistry, so it needs hybridComponent to
        // have been set.
        FragmentRegistry.closeContainer(hybridComponent.getContainerId())
    }

    companion object {

        private const val TAG = "Annie_OpenJSBMethod"

        // replaceType 取值
        private const val CLOSE_ALWAYS_AFTER_OPEN = "alwaysCloseAfterOpen"
        private const val CLOSE_ALWAYS_BEFORE_OPEN = "alwaysCloseBeforeOpen"
        private const val CLOSE_ONLY_ON_OPEN_SUCCESS = "onlyCloseAfterOpenSucceed"

        /**
         * validateParams checks membership in this list; the order has no effect.
         */
        private val REPLACE_TYPES = listOf(
            CLOSE_ALWAYS_AFTER_OPEN,
            CLOSE_ALWAYS_BEFORE_OPEN,
            CLOSE_ONLY_ON_OPEN_SUCCESS
        )

        // 需要特殊处理的直播的 host
        private val WEBCAST_HOSTS = listOf(
            "webcast_webview", "webcast_lynxview", "webcast_redirect"
        )

        // webcast uri 的附加参数
        private const val OPEN_CONTAINER_ID = "_open_container_id"
        private const val CLOSE_AFTER_OPEN_SUCCESS = "_close_after_open_success"
        private const val INITIAL_PROPS_DATA_KEY = "__initialProps_data_key"

        // 端内的schema跳转渠道前缀
        private const val WEIXIN_SCHEMA_PREFIX = "weixin"
        private const val QQ_SCHEMA_PREFIX = "mqq"
    }
}
