/*
 * Of the builder's fields, only the context, url and host info reach H5Launcher, which then
 * launches the page.
 */
package com.android.ttcjpaysdk.base.h5

import com.android.ttcjpaysdk.base.h5.launch.H5Launcher
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder

/** Opens a page in the cashier's web screen. */
class CJPayH5Service : ICJPayH5Service {
    override fun startH5(builder: H5ParamBuilder) {
        H5Launcher.Builder()
            .setContext(builder.context)
            .setUrl(builder.url)
            .setHostInfo(builder.hostInfo)
            .build()
            .launch()
    }
}
