package com.bytedance.android.annie.container.dialog

import android.os.Bundle
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo
import com.bytedance.android.annie.service.log.AnnieLogger

/**
 * The popup container: the card of the popup's schema in Annie's default page container, laid out
 * by BaseDialogFragment from the popup options in its arguments ("hybrid_pop_vo_new").
 */
class PopupDialogFragment : BaseDialogFragment() {
    override fun prepareContainer() {}

    override fun prepareLayout() {}

    override fun onBundleRead(arguments: Bundle) {}

    override fun createContainer(param: HybridPopupParamVo): HybridFragment {
        return ContainerFragment().apply {
            arguments = Bundle(this@PopupDialogFragment.arguments)
            loadSchema(param.originSchema ?: param.url ?: "")
        }
    }

    override fun logMessage(tag: String, message: String) {
        AnnieLogger.logInfo(tag, message)
    }
}
