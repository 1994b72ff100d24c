/*
 * Declares a callback that receives GlobalPropsParams without any Context.
 */
package com.bytedance.android.annie.service.registry

import com.bytedance.android.annie.param.GlobalPropsParams
import com.bytedance.android.annie.service.AnnieService

interface ParamListener : AnnieService {
  fun onParam(param: GlobalPropsParams)
}
