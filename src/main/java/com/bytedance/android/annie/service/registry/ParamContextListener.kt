/*
 * Declares a callback that receives GlobalPropsParams together with a Context, which may be null.
 */
package com.bytedance.android.annie.service.registry

import android.content.Context
import com.bytedance.android.annie.param.GlobalPropsParams
import com.bytedance.android.annie.service.AnnieService

interface ParamContextListener : AnnieService {
  fun onParamWithContext(params: GlobalPropsParams, context: Context?)
}
