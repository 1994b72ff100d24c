/*
 * Builds the list of rows for a debug "container settings" dialog and wires each row to an action.
 * getItems fills a LinkedList in display order: three click rows open the older debug card, a
 * GeckoX debug activity or a nested settings page, and the switch rows show a current value and
 * take a listener that writes changes back. Most switch listeners share one pattern: they turn the
 * checked state into a string and pass it, with the key and value type of their SettingItem, to
 * the SettingWriter service, using the dialog's context. Every method first asks PatchProxy and
 * returns early when it reports the call as supported.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.debug.DebugCardManager
import com.bytedance.android.annie.debug.util.FragmentUtils
import com.bytedance.android.annie.service.scancode.ScanCodeHost
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.service.setting.SettingItem
import com.bytedance.android.annie.service.setting.SettingWriter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.HashMap
import java.util.LinkedList

class ContainerSettingDialog : ItemListDialog() {

    /**
     * Redirect handle passed to every PatchProxy.proxy call in the dialog's own methods; the
     * nested listeners each keep their own handle.
     */
    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun getTitle(): String {
        return "容器设置"
    }

    /**
     * Rebuilds the whole list on each call, reading every switch's initial state at that moment,
     * so the rows show the stored values as they are when the list is built.
     */
    override fun getItems(): List<DialogItem> {
        // When the proxy handles the call, its result is cast to List<DialogItem> and returned as
        // is, and none of the rows below are built.
        val patchProxy: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, redirect, false, 7462)
        if (patchProxy.isSupported) {
            return patchProxy.result as List<DialogItem>
        }
        val list = LinkedList<DialogItem>()
        list.add(DialogItem("旧调试面板", "点我进入", object : View.OnClickListener {
            @JvmField
            var redirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, redirect, false, 7447).isSupported) {
                    return
                }
                // If the ScanCodeHost service is missing or getAnnieCard() returns null, the !!
                // throws inside runCatching and the tap does nothing.
                runCatching {
                    Annie.getService(ScanCodeHost::class.java)!!.registerCard(getAnnieCard()!!)
                }
            }
        }))
        list.add(DialogItem("GeckoX调试", "", object : View.OnClickListener {
            @JvmField
            var redirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, redirect, false, 7450).isSupported) {
                    return
                }
                // The intent targets the activity by class name inside this app's own package; if
                // the dialog has no context, the package name falls back to an empty string.
                val intent = Intent()
                intent.setClassName(
                    context?.packageName.orEmpty(),
                    "com.bytedance.geckox.debugtool.ui.GeckoDebugMenuActivity"
                )
                startActivity(intent)
            }
        }))
        // getValue() returns an untyped value, so the cast throws ClassCastException if the stored
        // value is not a Boolean; the same holds for every switch row below.
        val switchSetting =
            AnnieConfigSettingKeys.JSB_ENABLE_PERMISSION_CHECK.getValue() as Boolean
        // Each switch row gets the current value as its initial state and a listener bound to the
        // same SettingItem, so a toggle writes back to the key it was read from.
        list.add(DialogItem("容器鉴权", switchSetting, PermissionCheckListener(
            AnnieConfigSettingKeys.JSB_ENABLE_PERMISSION_CHECK,
            this
        )))
        list.add(DialogItem("强制使用forest加载",
            (AnnieConfigSettingKeys.FORCE_USE_FOREST.getValue() as Boolean),
            ForestSwitchListener(
                AnnieConfigSettingKeys.FORCE_USE_FOREST,
                this
            )))
        list.add(DialogItem("为所有请求加上Env Query参数",
            (AnnieConfigSettingKeys.ADDING_ENV_TO_ALL_REQ.getValue() as Boolean),
            EnvQueryListener(
                AnnieConfigSettingKeys.ADDING_ENV_TO_ALL_REQ,
                this
            )))
        val landScapeIsFull = AnnieConfigSettingKeys.HYBRID_LANDSCAPE_IS_FULLSCREEN
        list.add(DialogItem("离线化开关",
            (AnnieConfigSettingKeys.OFFLINE_SWITCH.getValue() as Boolean),
            OfflineSwitchListener(
                AnnieConfigSettingKeys.OFFLINE_SWITCH,
                this
            )))
        // This row reads and writes DebugCardManager directly instead of a SettingItem, so it uses
        // the shared DebugTagListener object, which takes no constructor arguments.
        list.add(DialogItem("DebugTag", DebugCardManager.isEnabled(), DebugTagListener))
        list.add(DialogItem("描边",
            (AnnieConfigSettingKeys.STROKE_SWITCH.getValue() as Boolean),
            StrokeSwitchListener(
                AnnieConfigSettingKeys.STROKE_SWITCH,
                this
            )))
        list.add(DialogItem("dialog容器横屏默认为全屏（Setting配置）",
            (landScapeIsFull.getValue() as Boolean),
            LandscapeSwitchListener(
                landScapeIsFull,
                this
            )))
        // When the ScanCodeHost service is missing, the !! throws inside runCatching before add
        // runs, so the LynxDevTool row is left out of the list rather than shown with a default
        // value.
        runCatching {
            list.add(DialogItem(
                "LynxDevTool开关", Annie.getService(ScanCodeHost::class.java)!!.isScanning,
                LynxDevToolListener
            ))
        }
        // Passes null as the second argument, unlike the "点我进入" text on the first row and the
        // empty string on the GeckoX row.
        list.add(DialogItem("setting配置", null, object : View.OnClickListener {
            @JvmField
            var redirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, redirect, false, 7457).isSupported) {
                    return
                }
                // Does nothing when the dialog is no longer attached to a context; otherwise it
                // shows SettingConfigPage under the "container-setting" tag.
                context?.let { FragmentUtils.showDialog(it, SettingConfigPage(), "container-setting") }
            }
        }))
        list.add(DialogItem("开启内存泄露检测并抛出异常",
            (AnnieConfigSettingKeys.MEMORY_LEAK_CHECKER.getValue() as Boolean),
            MemoryLeakCheckListener(
                AnnieConfigSettingKeys.MEMORY_LEAK_CHECKER,
                this
            )
        ))
        list.add(DialogItem("Analytic 即时开关（即不退容器上报 pref 数据）",
            (AnnieConfigSettingKeys.METRIC_TIMING_SWITCH.getValue() as Boolean),
            MetricTimingListener(
                AnnieConfigSettingKeys.METRIC_TIMING_SWITCH,
                this
            )))
        return list
    }

    /**
     * Writes the permission-check switch back through SettingWriter; it holds the dialog only to
     * read its context when the switch changes.
     */
    class PermissionCheckListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        /**
         * The Boolean goes to the proxy as a Byte of 1 or 0. If the proxy does not handle the
         * call, the new state is written as the string "true" or "false" under setting.key with
         * setting.valueType. A null dialog.context is passed through as it is.
         */
        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7451
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                b.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Same write path as PermissionCheckListener, bound here to the force-forest setting.
     */
    class ForestSwitchListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7452
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                b.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Same write path, bound to the setting that adds the env query parameter to every request.
     */
    class EnvQueryListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7453
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                b.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Same write path, bound to the offline switch.
     */
    class OfflineSwitchListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7454
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                b.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Same write path, bound to the stroke switch.
     */
    class StrokeSwitchListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7455
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                b.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Same write path, bound to the setting passed in as landScapeIsFull, which getItems also
     * reads for the row's initial state.
     */
    class LandscapeSwitchListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7456
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                b.toString(),
                setting.valueType
            )
        }
    }

    /**
     * A singleton, so its redirect field is shared by every dialog that uses it; it holds no
     * setting or dialog because it toggles the scan service directly.
     */
    object LynxDevToolListener : CompoundButton.OnCheckedChangeListener {

        @JvmField
        var redirect: ChangeQuickRedirect? = null

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7458
                ).isSupported
            ) {
                return
            }
            // Sets isScanning on the ScanCodeHost service, the same property getItems reads for
            // this row's initial state; the !! throws here if the service is missing, because this
            // call is not wrapped in runCatching.
            Annie.getService(ScanCodeHost::class.java)!!.isScanning = b
        }
    }

    /**
     * A singleton that turns DebugCardManager on or off, so the change is not written through
     * SettingWriter.
     */
    object DebugTagListener : CompoundButton.OnCheckedChangeListener {

        @JvmField
        var redirect: ChangeQuickRedirect? = null

        override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        compoundButton,
                        (if (b) 1 else 0).toByte()
                    ), this, redirect, false, 7459
                ).isSupported
            ) {
                return
            }
            DebugCardManager.setEnabled(b)
        }
    }

    /**
     * Same write path as the other setting listeners, bound to the memory-leak-check setting; it
     * names its parameters button and isChecked but behaves the same way.
     */
    class MemoryLeakCheckListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        button,
                        (if (isChecked) 1 else 0).toByte()
                    ), this, redirect, false, 7448
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                isChecked.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Same write path, bound to the setting that reports timing data without leaving the
     * container.
     */
    class MetricTimingListener(
        private val setting: SettingItem<*>,
        private val dialog: ContainerSettingDialog
    ) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        button,
                        (if (isChecked) 1 else 0).toByte()
                    ), this, redirect, false, 7449
                ).isSupported
            ) {
                return
            }
            (Annie.getService(SettingWriter::class.java)!!).write(
                dialog.context,
                setting.key,
                isChecked.toString(),
                setting.valueType
            )
        }
    }

    /**
     * Starts as null and is only cleared, never replaced, by clearCache.
     */
    private var cachedViews: HashMap<Any, Any>? = null

    /**
     * The ?. call makes this a no-op while the map is null, so calling it again is harmless.
     */
    fun clearCache() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                redirect,
                false,
                7460
            ).isSupported
        ) {
            return
        }
        cachedViews?.clear()
    }

    /**
     * If the proxy handles the call, neither super.onDestroyView() nor clearCache() runs.
     * Otherwise the base class tears down its views first, and then the cache is cleared.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                redirect,
                false,
                7463
            ).isSupported
        ) {
            return
        }
        super.onDestroyView()
        clearCache()
    }
}
