/*
 * Handles a login bridge call by asking the host user depend whether someone is signed in and, if
 * not, starting the host login flow with extras built from the call's context map. LoginCallback
 * receives the host's outcome, posts a login-status event to EventCenter when that event is
 * active, and answers the bridge callback with a LoginResult. When keepOpen is false, the router
 * depend is asked to close the current view on both paths.
 */
package com.bytedance.sdk.xbridge.cn.user

import android.app.Activity
import com.bytedance.ies.xbridge.event.AppEvent
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.XEvent
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.factory.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.utils.ContextHelper
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

class LoginMethod : AbstractLoginMethod() {

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: LoginParams,
        callback: CompletionBlock<LoginResult>
    ) {
        // Each missing precondition ends the call through callback.onFailure with code 0 before
        // any login work starts, so the host depend is never touched in that case.
        val host = bridgeContext.activity ?: return callback.onFailure(0, "context is null")
        val context = ContextHelper.toActivity(host) ?: return callback.onFailure(0, "context can not convert to activity")
        val depend = DependProvider.getUserDepend()
            ?: return callback.onFailure(0, "hostUserDepend is null")
        val keepOpen = params.keepOpen
        val hasLogin = depend.hasLogin()
        // An already signed-in user gets success with alreadyLoggedIn true and no login flow; the
        // view is closed only after the result has been sent.
        if (hasLogin) {
            // already loggedIn
            callback.onSuccess(ModelCreator.create(LoginResult::class).apply {
                status = "loggedIn"
                alreadyLoggedIn = true
            })
            if (!keepOpen) {
                DependProvider.getRouterDepend()?.closeView(bridgeContext, "", false)
            }
        } else {
            // login
            val extras: MutableMap<String, String> = mutableMapOf()
            val paramsContext = params.context
            if (paramsContext != null) {
                // Each context value is flattened with toString(), so a context of {"count": 2}
                // becomes "count" to "2", and a null value becomes the text "null".
                for (key in paramsContext.keys) {
                    extras[key] = paramsContext[key].toString()
                }
            }
            val loginCallback = LoginCallback(depend, params, callback, bridgeContext, context)
            // With keepOpen the plain login overload is used; otherwise a LoginParamsExt with
            // isKeepOpen false is passed and closeView is called right after login is started,
            // without waiting for the login callback.
            if (keepOpen) {
                depend.login(context, loginCallback, extras)
            } else {
                val ext = IHostUserDepend.LoginParamsExt().apply { this.isKeepOpen = keepOpen }
                depend.login(context, loginCallback, extras, ext)
                DependProvider.getRouterDepend()?.closeView(bridgeContext, "", false)
            }
        }
    }

    /**
     * Carries the bridge callback until the host reports back; every outcome answers through
     * block.onSuccess, never onFailure.
     */
    class LoginCallback(
        private val depend: IHostUserDepend,
        private val params: LoginParams,
        private val block: CompletionBlock<LoginResult>,
        private val bridgeContext: BridgeCallContext,
        private val activity: Activity,
    ) : IHostUserDepend.ILoginStatusCallback {
        override fun onSuccess() {
            // The login state is read again here rather than assumed, so an onSuccess from the
            // host with no signed-in user yields status cancelled.
            val hasLogin = depend.hasLogin()
            if (AppEvent.LoginStatusChange.isActive) {
                EventCenter.post(XEvent(AppEvent.LoginStatusChange.eventName, System.currentTimeMillis()).apply {
                    this.setParams(mapOf("isLogin" to hasLogin))
                })
            }
            if (hasLogin) {
                block.onSuccess(ModelCreator.create(LoginResult::class).apply {
                    status = "loggedIn"
                    alreadyLoggedIn = false
                })
            } else {
                block.onSuccess(ModelCreator.create(LoginResult::class).apply {
                    status = "cancelled"
                    alreadyLoggedIn = false
                })
            }
        }

        override fun onFail() {
            // A failed host login still posts isLogin false and is answered as a successful call
            // with status cancelled.
            if (AppEvent.LoginStatusChange.isActive) {
                EventCenter.post(XEvent(AppEvent.LoginStatusChange.eventName, System.currentTimeMillis()).apply {
                    this.setParams(mapOf("isLogin" to false))
                })
            }
            block.onSuccess(ModelCreator.create(LoginResult::class).apply {
                status = "cancelled"
                alreadyLoggedIn = false
            })
        }
    }
}
