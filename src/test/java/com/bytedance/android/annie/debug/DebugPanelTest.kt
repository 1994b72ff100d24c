/*
 * Exercises the debug panel, from the badge on a debug card through its page-info,
 * container-setting and setting-config pages, and separately the leak-check switch row. Tests
 * initialise Annie with a debug EnvInfo, and the first one also registers DebugCardManager as the
 * host DebugService. The @After step puts back DebugAnnieService and initialises Annie again, so
 * later tests start from the defaults. List pages are read by laying out their RecyclerView and
 * taking each child row's label and value text.
 */
package com.bytedance.android.annie.debug

import android.net.Uri
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.config.EnvInfo
import com.bytedance.android.annie.debug.ui.ContainerSettingDialog
import com.bytedance.android.annie.debug.ui.DebugDialogFragment
import com.bytedance.android.annie.debug.ui.HybridDebugPage
import com.bytedance.android.annie.debug.ui.SettingConfigPage
import com.bytedance.android.annie.debug.util.FragmentUtils
import com.bytedance.android.annie.runtime.InfoRegistry
import com.bytedance.android.annie.service.ServiceCenter
import com.bytedance.android.annie.service.debug.DebugAnnieService
import com.bytedance.android.annie.service.debug.DebugService
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DebugPanelTest {

    @After
    fun restore() {
        // Registering comes before init here, so the restored debug service is the one Annie picks
        // up.
        ServiceCenter.register(DebugService::class.java, DebugAnnieService(), "host")
        Annie.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Measuring with 0 (unspecified) and laying out 1080 x 20000 pixels makes the RecyclerView
     * bind its rows. Only rows that fit in that height become children.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Flattens every row into its label followed by its value, for example ["schema", "<uri>",
     * "offline", "false", ...].
     */
    private fun texts(list: RecyclerView): List<String> = rows(list).flatMap { row ->
        listOf(row.findViewById<TextView>(R.id.label).text.toString(), row.findViewById<TextView>(R.id.value).text.toString())
    }

    @Test
    fun debugCardOfARegisteredDebugServiceOpensThePanelAndItsPages() {
        Annie.init(RuntimeEnvironment.getApplication(), InfoRegistry().apply { envInfo = EnvInfo(isDebug = true) })
        // The debug card manager is registered after init, so it replaces the host DebugService
        // set up by init.
        ServiceCenter.register(DebugService::class.java, DebugCardManager, "host")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = "https://pages.example/live/card.html"
        val schema = Uri.parse("sslocal://webcast_webview").buildUpon().appendQueryParameter("url", page).build()
        val card = Annie.createCard(activity, schema, null, null) as AnnieCardView
        activity.setContentView(card)
        ShadowLooper.idleMainLooper()

        // The badge is the only TextView directly inside the card, and it reads "A-web" for a web
        // card.
        val badge = (0 until card.childCount).map { card.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals("A-web", badge.text.toString())
        badge.performClick()
        ShadowLooper.idleMainLooper()
        // The panel is shown under the tag "tag".
        val panel = activity.supportFragmentManager.findFragmentByTag("tag") as DebugDialogFragment

        panel.pageInfoButton!!.performClick()
        ShadowLooper.idleMainLooper()
        val info = activity.supportFragmentManager.findFragmentByTag("page-info") as HybridDebugPage
        val rows = texts(info.requireView().findViewById(R.id.item_list))
        // containsAll checks that the labels and values are present, but not that each value sits
        // next to its own label.
        assertTrue(rows.toString(), rows.containsAll(listOf("schema", schema.toString(), "offline", "false")))

        panel.containerSettingButton!!.performClick()
        ShadowLooper.idleMainLooper()
        val settings = activity.supportFragmentManager.findFragmentByTag("container-setting") as ContainerSettingDialog
        val settingRows = rows(settings.requireView().findViewById(R.id.item_list))
        // The container-setting list has a "DebugTag" entry.
        assertTrue(texts(settings.requireView().findViewById(R.id.item_list)).contains("DebugTag"))

        // The row is picked by its exact label, and its info_layout is what opens the config page.
        settingRows.single { it.findViewById<TextView>(R.id.label).text == "setting配置" }.findViewById<View>(R.id.info_layout).performClick()
        ShadowLooper.idleMainLooper()
        // The config page is shown under the same "container-setting" tag, so the lookup now finds
        // SettingConfigPage.
        val config = activity.supportFragmentManager.findFragmentByTag("container-setting") as SettingConfigPage
        assertTrue(texts(config.requireView().findViewById(R.id.item_list)).contains("adding_env_to_all_req"))
    }

    @Test
    fun leakCheckRowSwitchesTheLeakCheckerAndNotOfflineMode() {
        Annie.init(RuntimeEnvironment.getApplication(), InfoRegistry().apply { envInfo = EnvInfo(isDebug = true) })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = ContainerSettingDialog()
        FragmentUtils.showDialog(activity, settings, "container-setting")
        ShadowLooper.idleMainLooper()

        // The row is found by its exact label text, and clicking its switch flips the setting.
        rows(settings.requireView().findViewById(R.id.item_list)).single { it.findViewById<TextView>(R.id.label).text == "开启内存泄露检测并抛出异常" }
            .findViewById<Switch>(R.id.switch_btn).performClick()
        assertTrue(AnnieConfigSettingKeys.MEMORY_LEAK_CHECKER.value)
        // The click reaches only the leak-checker key, and the offline key stays false.
        assertFalse(AnnieConfigSettingKeys.OFFLINE_SWITCH.value)
    }
}
