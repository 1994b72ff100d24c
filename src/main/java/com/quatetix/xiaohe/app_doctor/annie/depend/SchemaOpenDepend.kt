/*
 * Decides where a schema opened through the bridge goes. A schema that passes isXiaoheDoctorSchema
 * gets every extraInfo entry appended as a query parameter and is sent to the host's routeUrl
 * method. A Lynx schema is opened by FlutterRouter. Returning false lets later handlers try.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.content.Context
import android.net.Uri
import com.quatetix.xiaohe.app_doctor.annie.AnnieLogger
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.router.FlutterRouter
import com.quatetix.xiaohe.sharedata.ShareDataPlugin
import org.json.JSONException
import org.json.JSONObject

class SchemaOpenDepend : com.bytedance.sdk.xbridge.cn.runtime.depend.HandlerNode() {

    @Throws(JSONException::class)
    override fun handle(schema: String, extraInfo: Map<String, Any>, context: Context?): Boolean {

        // With no context the method returns false, so the schema is left to other handlers.
        if (context == null) {
            AnnieLogger.instance.logError("RouterHandler, openSchema fail, context is null.", null)
            return false
        }

        // A parse failure is logged and becomes null, so the method returns false instead of
        // throwing.
        val uri = runCatching {
            Uri.parse(schema)
        }.onFailure {
            AnnieLogger.instance.logError("RouterHandler, openSchema fail.", it)
        }.getOrNull()

        if (uri != null) {
            // The doctor check runs first, so a schema that matches both tests takes the routeUrl
            // path.
            when {
                LynxRouter.instance.isXiaoheDoctorSchema(schema) -> {
                    val uriBuilder: Uri.Builder = uri.buildUpon()
                    extraInfo.forEach {
                        // Values are stringified with toString, so an Int 1 gives a=1. A key
                        // already present in the query is appended again, not replaced.
                        uriBuilder.appendQueryParameter(it.key, it.value.toString())
                    }
                    val newUri = uriBuilder.build()
                    ShareDataPlugin.callHostMethod(
                        "routeUrl",
                        JSONObject().put("url", newUri.toString()).toString()
                    ) {
                        // The host's reply is ignored.
                    }
                    return true
                }

                LynxRouter.instance.isLynxSchema(schema) -> {
                    FlutterRouter.openUrl(context, schema, extraInfo)
                    return true
                }
            }
        }
        return false
    }
}
