/*
 * Exposes share-data operations to Lynx script. Each bridge method moves to the main thread
 * through `LynxModuleRegistry.postToMain`, forwards its arguments to `ShareDataPlugin`, and passes
 * the plugin's reply to the script's callback. Each method therefore returns at once, and the
 * answer arrives later.
 */
package com.quatetix.xiaohe.app_doctor.lynx.module

import android.content.Context
import com.zenlafen.jsbridge.LynxMethod
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.react.bridge.Callback
import com.quatetix.xiaohe.sharedata.ShareDataPlugin

/**
 * @description Lynx 共享数据能力需要的模块类
 */
class XHShareDataLynxModule : LynxModule {

    constructor(context: Context) : super(context)

    @LynxMethod
    fun getShareData(dataKey: String, callback: Callback) {
        LynxModuleRegistry.postToMain {
            ShareDataPlugin.getShareData(dataKey) { stringContent ->
                callback.invoke(stringContent)
            }
        }
    }

    @LynxMethod
    fun setShareData(dataKey: String, stringContent: String, callback: Callback) {
        LynxModuleRegistry.postToMain {
            ShareDataPlugin.setShareData(dataKey, stringContent) { result ->
                callback.invoke(result)
            }
        }
    }

    @LynxMethod
    fun removeShareData(dataKey: String, callback: Callback) {
        LynxModuleRegistry.postToMain {
            ShareDataPlugin.removeShareData(dataKey) { result ->
                callback.invoke(result)
            }
        }
    }

    /**
     * Passes a method name and a params string to the plugin. The script's callback is invoked
     * only when the plugin calls the completion lambda.
     */
    @LynxMethod
    fun callHostMethod(methodName: String, params: String, callback: Callback) {
        LynxModuleRegistry.postToMain {
            ShareDataPlugin.callHostMethod(methodName, params) { result ->
                callback.invoke(result)
            }
        }
    }
}
