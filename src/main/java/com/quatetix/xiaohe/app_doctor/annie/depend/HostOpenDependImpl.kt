package com.quatetix.xiaohe.app_doctor.annie.depend

import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostOpenDepend

class HostOpenDependImpl : IHostOpenDepend {

    /**
     * 扫描二维码
     */
    override fun scanCode(
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?,
        useFrontCamera: Boolean,
        useNativeScan: Boolean?,
        scanResultCallback: IHostOpenDepend.ScanResultCallback
    ) {
        // A null bridgeContext and a null result from e() both go to the onFailure() branch, so the
        // scanner is started only with a non-null value.
        val activity = bridgeContext?.activity
        if (activity != null) {
            com.bytedance.ug.sdk.tools.qrscan.impl.scanner.QrScanManager.getInstance().startCameraScan(activity) { succ, code, value, path ->
                onScanResult(scanResultCallback, succ, code, value, path)
            }
        } else {
            scanResultCallback.onFailure("null activity")
        }
    }


    private fun onScanResult(
        scanResultCallback: IHostOpenDepend.ScanResultCallback, succ: Boolean,
        code: Boolean, value: String?, path: String?
    ) {
        // On success the code's text (the scanner's last argument, path here) is passed on; a null
        // text is sent as an empty string.
        if (succ) {
            scanResultCallback.onResult(path ?: "")
        } else {
            scanResultCallback.onFailure("scan failed")
        }
    }

}
