/*
 * Declares LoadingService, the AnnieService through which loading views and modals are shown.
 * UiService implements it with default behaviour.
 */
package com.bytedance.android.annie.service.ui

import android.content.Context
import com.bytedance.android.annie.bridge.method.Callback2
import com.bytedance.android.annie.bridge.method.ModalBuilder
import com.bytedance.android.annie.bridge.method.abs.ShowLoadingParamModel
import com.bytedance.android.annie.container.fragment.flavor.loading.DoubleLoadingBaseView
import com.bytedance.android.annie.service.AnnieService
import org.json.JSONObject

/**
 * LoadingService
 * Interface that deals with the logic that invoke custom loading view.
 */
interface LoadingService: AnnieService {
    /**
     * The two overloads take the request either as a parsed ShowLoadingParamModel or as a raw
     * JSONObject, and view may be null.
     */
    fun showLoading(context: Context,view: DoubleLoadingBaseView?, params: ShowLoadingParamModel, callback: Callback2)
    fun showLoading(context: Context,view: DoubleLoadingBaseView?, params: JSONObject, callback: Callback2)
    fun showModal(modalBuilder: ModalBuilder)
}
