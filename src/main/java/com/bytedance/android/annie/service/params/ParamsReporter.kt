/*
 * Service that reports GlobalPropsParams with an optional context, caller name, send flag and
 * debug tag, and exposes a nullable tag.
 */
package com.bytedance.android.annie.service.params

import android.content.Context
import com.bytedance.android.annie.param.GlobalPropsParams
import com.bytedance.android.annie.service.AnnieService

interface ParamsReporter : AnnieService {

    fun getTag(): String?

    fun report(params: GlobalPropsParams, context: Context?, caller: String?, enableSend: Boolean, debugTag: String?)
}
