/*
 * Tracks app scene state as a singleton. init stamps its first call and counts background
 * transitions reported by the scene provider. start picks silent-mode timing from ConfigManager or
 * SceneConfigManager, depending on TimonConfig.isReady, and then registers a broadcast receiver on
 * a task posted to AsyncTaskRunner. The fields are shared between the caller's thread and those
 * posted tasks.
 */
package com.bytedance.timonbase.scene

import android.app.Application
import android.content.IntentFilter
import android.os.SystemClock
import com.bytedance.timon.foundation.interfaces.BooleanResultListener
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.TimonLogger
import com.bytedance.timonbase.config.ConfigManager
import com.bytedance.timonbase.report.ErrorReporter
import com.bytedance.timonbase.scene.config.SceneConfigManager
import com.bytedance.timonbase.scene.detector.SilenceDetector
import com.bytedance.timonbase.utils.AsyncTaskRunner

object ScenesDetector {

    /**
     * Callback read by isInForeground and registerSenses; when it is null, isInForeground logs an
     * error and answers true.
     */
    var foregroundSupplier: (() -> Boolean)? = null
    /**
     * Readable from anywhere but assignable only inside this object; registerSenses forwards its
     * result through updateRunningProcesses.
     */
    var privacyAllowedSupplier: (() -> Boolean)? = null
        private set
    private var backgroundSupplier: (() -> Boolean)? = null
    private var coldLaunchSupplier: (() -> Boolean)? = null
    private var sceneProvider: BooleanResultListener? = null
    private var senseUpdateReceiver: SensesUpdateBroadcastReceiver? = null

    /**
     * Default in milliseconds, used when ConfigManager has no silent_mode_duration value.
     */
    private var silentModeDuration: Long = 60000L
    private var silentModeTimer: SilentModeTimer? = null

    /**
     * Zero means init has not run yet; a stamped elapsedRealtime value makes later init calls
     * return early.
     */
    private var initTimestamp: Long = 0L
    private var lastBackgroundTime: Long = 0L
    private var backgroundCount: Int = 0

    fun init(application: Application) {
        if (initTimestamp != 0L) {
            return
        }
        initTimestamp = SystemClock.elapsedRealtime()

        // A provider assigned earlier is kept, and only a missing one is replaced by a
        // ContextHolder.
        if (sceneProvider == null) {
            sceneProvider = ContextHolder(application)
        }

        sceneProvider?.addListener {
            // A false result counts as a move to background: two false callbacks leave
            // backgroundCount at 2, with lastBackgroundTime taken from the second.
            if (!it) {
                lastBackgroundTime = SystemClock.elapsedRealtime()
                backgroundCount += 1
            }
        }
    }

    fun start(application: Application) {
        // init returns early after its first run, so repeated start calls keep the original
        // timestamp and listener.
        init(application)

        // When ready, silent-mode settings come from ConfigManager and the config refresh runs
        // inside the posted task. Otherwise the refresh runs here first, so isEnabled and the
        // threshold are current when the timer is built.
        if (TimonConfig.isReady()) {
            if (ConfigManager.get("scene_config.silent_mode", false)) {
                val duration = ConfigManager.get("silent_mode_duration", silentModeDuration)
                silentModeTimer = SilentModeTimer(duration)
            }

            AsyncTaskRunner.post {
                SceneConfigManager.refreshConfig()
                registerSenses(application)
            }
        } else {
            SceneConfigManager.refreshConfig()
            if (SceneConfigManager.isEnabled()) {
                silentModeTimer = SilentModeTimer(SceneConfigManager.getBackgroundDurationThreshold())
            }
            AsyncTaskRunner.post {
                registerSenses(application)
            }
        }
    }

    /**
     * The new duration is applied only to an existing timer; if start never created one, nothing
     * changes.
     */
    fun refreshSilentState() {
        AsyncTaskRunner.post {
            SceneConfigManager.syncConfig()
            if (TimonConfig.isReady()) {
                val duration = ConfigManager.get("silent_mode_duration", silentModeDuration)
                silentModeTimer?.setDuration(duration)
            } else {
                val duration = SceneConfigManager.getBackgroundDurationThreshold()
                silentModeTimer?.setDuration(duration)
            }
        }
    }

    /**
     * When TimonConfig is ready the silent timer is dropped, otherwise the scene config is reset;
     * the error is reported in both cases.
     */
    fun reportError(errorMsg: String, code: Int) {
        if (TimonConfig.isReady()) {
            silentModeTimer = null
        } else {
            SceneConfigManager.resetConfig()
        }
        ErrorReporter.report(code, errorMsg)
    }

    fun isInForeground(): Boolean {
        // While scenes are enabled, the answer comes from SilenceDetector instead of
        // foregroundSupplier.
        return if (isSceneEnabled()) {
            SilenceDetector.isSilent()
        } else {
            foregroundSupplier?.invoke()?:run {
                TimonLogger.error("ScenesDetector", "未注册隐私协议")
                true
            }
        }
    }

    fun isSceneEnabled(): Boolean {
        return TimonConfig.isLogEnabled() && SceneConfigManager.isColdLaunchEnabled()
    }

    private fun updateForegroundState(isForeground: Boolean) {
        SensesUpdateBroadcastReceiver.updateForegroundState(isForeground)
    }

    private fun updateSilentState(isSilent: Boolean) {
        SensesUpdateBroadcastReceiver.updateSilentState(isSilent)
    }

    private fun updateRunningProcesses(runningProcesses: Boolean) {
        SensesUpdateBroadcastReceiver.updateRunningProcesses(runningProcesses)
    }

    private fun updateBroadcastState(coldLaunchEnabled: Boolean) {
        SensesUpdateBroadcastReceiver.updateBroadcastState(coldLaunchEnabled)
    }

    private fun registerSenses(application: Application) {
        // Both start branches refresh the scene config before this runs, so the check sees the
        // refreshed settings.
        if (!isSceneEnabled()) {
            return
        }
        ScanViewHelper.init(application, SceneConfigManager.isStrictModeEnabled())

        senseUpdateReceiver = SensesUpdateBroadcastReceiver(application)
        application.registerReceiver(senseUpdateReceiver, IntentFilter("com.bytedance.timon.base.APP_SENSE_UPDATE_ACTION"))

        // Seeds the receiver's state with the current result of each supplier that is set; null
        // suppliers are skipped.
        foregroundSupplier?.let {
            updateForegroundState(it.invoke())
        }

        backgroundSupplier?.let {
            updateSilentState(it.invoke())
        }

        privacyAllowedSupplier?.let {
            updateRunningProcesses(it.invoke())
        }

        coldLaunchSupplier?.let {
            updateBroadcastState(it.invoke())
        }
    }
}
