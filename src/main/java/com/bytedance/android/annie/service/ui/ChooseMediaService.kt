/*
 * Declares ChooseMediaService, an AnnieService that takes method call parameters, a result
 * callback and a Context in order to choose media.
 */
package com.bytedance.android.annie.service.ui

import android.content.Context
import com.bytedance.android.annie.bridge.method.IChooseMediaResultCallback
import com.bytedance.android.annie.bridge.method.MethodCallParams
import com.bytedance.android.annie.service.AnnieService

interface ChooseMediaService : AnnieService {

    fun chooseMedia(param: MethodCallParams, callback: IChooseMediaResultCallback, context: Context)
}
