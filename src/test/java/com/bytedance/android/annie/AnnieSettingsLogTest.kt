/*
 * Exercises three host hooks of Annie under Robolectric: typed setting keys read through whichever
 * SettingReader is registered, AnnieLogger forwarding to the registered LogService2, and
 * MemoryPressureMonitor reaching an open card's web page. Each test swaps a host service in
 * ServiceCenter under the name "host". The @After step puts back the default reader and a no-op
 * logger, so later tests see neither stub.
 */
package com.bytedance.android.annie

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.service.ServiceCenter
import com.bytedance.android.annie.service.log.LogService2
import com.bytedance.android.annie.service.log.NoOpLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.service.setting.DefaultSettingReader
import com.bytedance.android.annie.service.setting.SettingReader
import com.bytedance.android.annie.service.appruntime.MemoryPressureMonitor
import java.lang.reflect.Type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnnieSettingsLogTest {
    /**
     * This is a getter, so each use fetches the current Robolectric application rather than one
     * captured when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Annie.init(app)
    }

    @After
    fun restore() {
        ServiceCenter.register(SettingReader::class.java, DefaultSettingReader(), "host")
        ServiceCenter.register(LogService2::class.java, NoOpLogger(), "host")
    }

    @Test
    fun typedSettingKeysReadTheHostSettingsAndKeepTheirDefaultsOtherwise() {
        // This runs before the stub is registered, so it reads through the default reader, and the
        // key's default is expected to be false.
        assertFalse(AnnieConfigSettingKeys.LIVE_HYBRID_WEB_USE_TTNET.value)
        val hostSettings = mapOf<String, Any>("live_hybrid_web_use_ttnet" to true)
        ServiceCenter.register(SettingReader::class.java, object : SettingReader {
            // The stub looks values up by the setting name, not the key. It falls back to the
            // caller's default when the name is absent.
            override fun <T> readSetting(key: String, name: String, type: Type, defaultValue: T): T? =
                (hostSettings[name] as T?) ?: defaultValue
            override fun hasSetting(key: String, name: String?, type: Type?): Boolean = hostSettings.containsKey(name)
        }, "host")

        assertTrue(AnnieConfigSettingKeys.LIVE_HYBRID_WEB_USE_TTNET.value)
        // This key's name is not in hostSettings, so its default comes back, which the test
        // expects to be 0.
        assertEquals(0, AnnieConfigSettingKeys.LIVE_HYBRID_ALOG_INTERVAL_TIME.value)
    }

    @Test
    fun logsReachTheHostLogService() {
        val logs = mutableListOf<String>()
        ServiceCenter.register(LogService2::class.java, object : LogService2 {
            override fun logError(tag: String, msg: String) { logs.add("E $tag $msg") }
            override fun logErrorThrowable(tag: String?, throwable: Throwable?) { logs.add("T $tag ${throwable?.message}") }
            override fun logInfo(tag: String, msg: String) { logs.add("I $tag $msg") }
        }, "host")

        // The info model carries msg, while the error model carries an exception instead. The
        // error is expected to reach logErrorThrowable with the exception's message, not logError.
        AnnieLogger.log(BaseLogModel("Card", LogLevel.INFO, msg = "loaded"), false)
        AnnieLogger.log(BaseLogModel("Card", LogLevel.ERROR, IllegalStateException("broken")), false)
        // Delivery to the log service may be posted to the main looper, so the looper is drained
        // before the list is read.
        ShadowLooper.idleMainLooper()

        // The expected lines are "I Card loaded" for the info and "T Card broken" for the error.
        // No "E" line may appear.
        assertEquals(listOf("I Card loaded", "T Card broken"), logs)
    }

    @Test
    fun lowMemoryIsReportedToTheOpenCardsPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = Annie.createCard(activity, Uri.parse("sslocal://webcast_webview?url=https%3A%2F%2Fpages.example%2Fa.html"), null, null) as AnnieCardView
        // The main looper is drained after load so the WebView has a page before the low-memory
        // signal is sent.
        card.load(null, null)
        ShadowLooper.idleMainLooper()

        MemoryPressureMonitor.onLowMemory()
        ShadowLooper.idleMainLooper()

        // lastEvaluatedJavascript keeps only the latest script, so the degrade event naming
        // low_memory must be the last script sent to the page.
        val script = shadowOf(card.hybridView as WebView).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"onDegradeHappened\"") && script.contains("low_memory"))
        card.release()
    }
}
