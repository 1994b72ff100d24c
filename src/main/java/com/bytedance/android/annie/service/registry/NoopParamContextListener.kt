/*
 * Context-aware param listener whose callback ignores both the params and the context, which may
 * be null.
 */
package com.bytedance.android.annie.service.registry

import android.content.Context
import com.bytedance.android.annie.param.GlobalPropsParams

class NoopParamContextListener : ParamContextListener {
  override fun onParamWithContext(params: GlobalPropsParams, context: Context?) {
  }
}
