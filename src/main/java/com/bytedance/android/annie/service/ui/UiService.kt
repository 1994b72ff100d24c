/*
 * Gives the default LoadingService behaviour. The typed showLoading fills and shows the optional
 * view, the JSON overload hides it, and showModal only writes a log line. Each method returns
 * early when PatchProxy.proxy with the companion redirector isSupported. Otherwise both
 * showLoading overloads run callback.execute() after handling the view, even when the view is
 * null.
 */
package com.bytedance.android.annie.service.ui

import android.content.Context
import android.util.Log
import com.bytedance.android.annie.bridge.method.Callback2
import com.bytedance.android.annie.bridge.method.ModalBuilder
import com.bytedance.android.annie.bridge.method.abs.ShowLoadingParamModel
import com.bytedance.android.annie.container.fragment.flavor.loading.DoubleLoadingBaseView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class UiService : LoadingService {

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }

    override fun showLoading(context: Context,view: DoubleLoadingBaseView?, showLoadingMethodParams: ShowLoadingParamModel, callback: Callback2){
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    context,
                    view,
                    showLoadingMethodParams,
                    callback
                ), this, redirector, false, 9174
            ).isSupported
        ) {
            return
        }
        // A null text is passed to the view as an empty string.
        val text = showLoadingMethodParams.text?:""
        view?.setText(text)
        view?.show()
        callback.execute()
    }

    override fun showLoading(context: Context,view: DoubleLoadingBaseView?, showLoadingMethodParams: JSONObject, callback: Callback2) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    context,
                    view,
                    showLoadingMethodParams,
                    callback
                ), this, redirector, false, 9175
            ).isSupported
        ) {
            return
        }
        // The JSON params are not read here; only the view and the callback are used.
        view?.hide()
        callback.execute()
    }

    override fun showModal(modalBuilder: ModalBuilder) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    modalBuilder
                ), this, redirector, false, 9173
            ).isSupported
        ) {
            return
        }
        // The modalBuilder is not used, and only an info line is written to Logcat.
        Log.i("showModal", "default")
    }

}
