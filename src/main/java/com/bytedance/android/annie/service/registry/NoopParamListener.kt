/*
 * Param listener whose onParam callback ignores the params it receives.
 */
package com.bytedance.android.annie.service.registry

import com.bytedance.android.annie.param.GlobalPropsParams

class NoopParamListener : ParamListener {
  override fun onParam(param: GlobalPropsParams) {
  }
}
