/*
 * Contract for building a LynxView2 from a load request and an API handler.
 */
package com.bytedance.ies.bullet.lynx

import com.bytedance.ies.bullet.service.base.request.LoadRequest
import com.bytedance.ies.bullet.service.base.api.ApiHandler

interface LynxViewFactory {
    fun createView(request: LoadRequest, apiHandler: ApiHandler): LynxView2
}
