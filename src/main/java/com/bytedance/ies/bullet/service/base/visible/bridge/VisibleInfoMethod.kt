package com.bytedance.ies.bullet.service.base.visible.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject

/**
 * bullet.getVisibleInfo: whether the page's window is shown (`visible`) and the part of it that is
 * not covered by the status bar or the keyboard (`top`, `bottom`, `left`, `right`, in px).
 */
class VisibleInfoMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "bullet.getVisibleInfo"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val decor = (contextProviderFactory.getInstance(Context::class.java) as? Activity)?.window?.decorView
            ?: return callback.onError(0, "the page has no window")
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        callback.onComplete(JSONObject().put("visible", decor.isShown).put("top", rect.top)
            .put("bottom", rect.bottom).put("left", rect.left).put("right", rect.right))
    }
}
