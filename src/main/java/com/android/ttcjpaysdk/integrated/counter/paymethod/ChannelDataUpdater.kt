/*
 * Copies the fields of a verify page's info onto the channel data in the shared CJPayCounterConfig
 * counter response, in place, so code that later reads that response sees the refreshed merchant,
 * trade, user, display and payment details.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import com.android.ttcjpaysdk.integrated.counter.base.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.FrontVerifyPageInfo

object ChannelDataUpdater {

    fun updateChannelData(verifyPageInfo: FrontVerifyPageInfo) {
        // If the response, data, pay_params or channel_data is null, nothing is updated.
        CJPayCounterConfig.counterResponse?.data?.pay_params?.channel_data?.let { channelData ->
            channelData.merchant_info = verifyPageInfo.verify_page_info.merchant_info
            channelData.trade_info = verifyPageInfo.verify_page_info.trade_info
            channelData.user_info = verifyPageInfo.verify_page_info.user_info
            channelData.cashdesk_show_conf = verifyPageInfo.verify_page_info.cashdesk_show_conf
            channelData.result_page_show_conf = verifyPageInfo.verify_page_info.result_page_show_conf
            channelData.process_info = verifyPageInfo.verify_page_info.process_info
            channelData.nopwd_guide_info = verifyPageInfo.verify_page_info.nopwd_guide_info
            channelData.need_resign_card = verifyPageInfo.verify_page_info.need_resign_card
            channelData.pay_info = verifyPageInfo.verify_page_info.pay_info
            channelData.used_paytype_info = verifyPageInfo.verify_page_info.used_paytype_info
        }
    }
}
