package com.quatetix.xiaohe.app_doctor

import android.Manifest
import android.os.Build
import android.os.Bundle
import com.quatetix.host.AppContextPlugin
import com.quatetix.host.StorageDirProvider
import com.quatetix.xiaohe.app_doctor.activity.BaseFlutterActivity
import com.quatetix.xiaohe.app_doctor.plugin.StartupTimePlugin
import com.ss.android.common.app.permission.e_2
import com.ss.android.common.app.permission.f_2
import java.io.File
import java.lang.ref.WeakReference

/**
 * The launcher screen, a Flutter container like the others. The router and OpenRedirectActivity ask
 * whether an instance is alive (created and not yet destroyed) to reuse the running stack. It is the
 * host's storage for `xh_app_context`.
 */
class MainActivity : BaseFlutterActivity(), StorageDirProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The first native page: the Dart side reads when its view started (getAppNativeViewStartTime).
        StartupTimePlugin.setNativeViewStartTime(System.currentTimeMillis())
        super.onCreate(savedInstanceState)
        aliveCount++
        AppContextPlugin.storageProvider = WeakReference(this)
    }

    override fun onDestroy() {
        aliveCount--
        super.onDestroy()
    }

    /** The app's directory on external storage. */
    override fun getStorageDir(): File = getExternalFilesDir(null) ?: filesDir

    /**
     * Up to Android 9 the write permission to external storage is asked through the app's permission
     * manager; from Android 10 (scoped storage) it grants nothing, and the app's directory needs none.
     */
    override fun requestWritePermission(callback: StorageDirProvider.BoolCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.call(true)
            return
        }
        e_2.b().a(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : f_2() {
            override fun a() = callback.call(true)

            override fun a(permission: String) = callback.call(false)
        })
    }

    companion object {
        private var aliveCount = 0

        @JvmStatic
        fun isAlive(): Boolean = aliveCount > 0

        @JvmStatic
        fun isRunning(): Boolean = isAlive()
    }
}
