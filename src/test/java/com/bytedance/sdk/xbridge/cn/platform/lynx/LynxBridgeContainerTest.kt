/*
 * Opens a Lynx page through the app's router inside a plain activity, then takes the bridge module
 * of the first LynxView found in that window. The page field has to be ready before container,
 * because container looks it up in the page's window. call collects what the callback receives and
 * expects exactly one map, right after container.call returns. The test covers the container id,
 * validation of a nested map, an unknown method, and an auth rule that shuts one method off.
 */
package com.bytedance.sdk.xbridge.cn.platform.lynx

import android.app.Activity
import android.net.Uri
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthConfigV1Bean
import com.google.gson.Gson
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Calls as a Lynx page's script sends them in the container that the app opens: a ReadableMap over the page's
 * Lynx bridge module, answered on its callback.
 */
@RunWith(RobolectricTestRunner::class)
class LynxBridgeContainerTest {
    // A Lynx page as the app opens it; its script's calls reach the page's "bridge" module.
    private val page = AppPages.startAnnie().let {
        AppPages.open(Robolectric.buildActivity(Activity::class.java).setup().get()) {
            LynxRouter.instance.openSchema(it, "sslocal://lynxview?url=" + Uri.encode("https://m.example.com/card/template.js"), null)
        }.get()
    }
    private val container = AppPages.find(page.window.decorView, LynxView::class.java)!!.getModule("bridge") as LynxBridgeContainer

    private fun call(name: String, params: JavaOnlyMap): JavaOnlyMap {
        val answers = mutableListOf<Any?>()
        // The answer is read as soon as call returns, so this relies on the callback having
        // already run.
        container.call(name, params, Callback { args -> answers.addAll(args) })
        return answers.single() as JavaOnlyMap
    }

    @Test
    fun callsAreConvertedCheckedDispatchedAndAnswered() {
        val id = call("x.getContainerID", JavaOnlyMap())
        assertEquals(1, id["code"])
        // The container id must match the activity's private sessionId field, which is read by
        // reflection.
        assertEquals(AnnieContainerActivity::class.java.getDeclaredField("sessionId").apply { isAccessible = true }.get(page),
            (id["data"] as JavaOnlyMap)["containerID"])

        val nested = JavaOnlyMap().apply { put("boolValue", false) }
        // With fruit apple and a nested map the call succeeds. cherry is refused with -3, and an
        // unregistered method name gets -2.
        val echo = call("x.defaultTest", JavaOnlyMap().apply { putString("fruit", "apple"); put("nest1", nested) })
        val result = JSONObject((echo["data"] as JavaOnlyMap)["result"] as String)
        assertEquals("abc", result.getString("strValue"))
        assertEquals(1, result.getJSONObject("nest1").getInt("intNum"))
        assertEquals(-3, call("x.defaultTest", JavaOnlyMap().apply { putString("fruit", "cherry") })["code"])
        assertEquals(-2, call("x.nothing", JavaOnlyMap())["code"])

        val rules = Gson().fromJson(
            """[{"pattern":"^https://m\\.example\\.com/card","access":"PUBLIC","includedMethods":[],"excludedMethods":["x.getContainerID"]}]""",
            Array<AuthConfigV1Bean>::class.java
        ).toList()
        container.getAuth().setConfig("host", mapOf("example.com" to rules))
        // After the config for example.com is set under "host", the same call that succeeded above
        // is answered with -1.
        assertEquals(-1, call("x.getContainerID", JavaOnlyMap())["code"])
    }
}
