package com.bytedance.sdk.xbridge.cn.system

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/**
 * x.addShortcut (the xbridge3 Creator's class): asks the launcher to pin a shortcut that opens the
 * page's schema in this app, under its name and with its icon (an image url, fetched first).
 * The result's code: 1 the pin was requested, 0 the launcher refused it, -1 the launcher cannot pin
 * shortcuts, -2 a shortcut with this id is already pinned.
 */
class AddShortcutHandler : AddShortcutMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: AddShortcutParams, callback: CompletionBlock<AddShortcutResult>) {
        val context = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        val answer = { code: Int -> callback.onSuccess(ModelCreator.create(AddShortcutResult::class).apply { this.code = code }) }
        val manager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.getSystemService(ShortcutManager::class.java) else null
        if (manager == null || !manager.isRequestPinShortcutSupported) return answer(-1)
        if (manager.pinnedShortcuts.any { it.id == params.id }) return answer(-2)
        val pin = { icon: Bitmap? ->
            val shortcut = ShortcutInfo.Builder(context, params.id).setShortLabel(params.name)
                .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(params.schema)).setPackage(context.packageName))
                .apply { icon?.let { setIcon(Icon.createWithBitmap(it)) } }
                .build()
            answer(if (manager.requestPinShortcut(shortcut, null)) 1 else 0)
        }
        val iconUrl = params.icon ?: return pin(null)
        thread {
            pin(try {
                client.newCall(Request.Builder().url(iconUrl).build()).execute().use { BitmapFactory.decodeStream(it.body?.byteStream()) }
            } catch (e: Exception) {
                null
            })
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
