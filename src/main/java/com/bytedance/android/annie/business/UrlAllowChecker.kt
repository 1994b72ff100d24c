/*
 * Decides whether a URI should take the allow-list loading path, using the lists shared through
 * BulletUrlLists. isAnnieUrl first lets loadAllowLists fill those lists from settings, then tests
 * the host prefix, the mix_container_type query value and the embedded url parameter.
 */
package com.bytedance.android.annie.business

import android.net.Uri
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.ies.bullet.config.url.BulletUrlLists

object UrlAllowChecker {

    @JvmStatic
    fun isAnnieUrl(uri: Uri): Boolean {
        loadAllowLists()

        var isAnnieUri = false
        val url = uri.toString()
        // Only the host of the URL is tested, so a match in the path or query does not count.
        val host = uri.host ?: ""
        if (host.startsWith("webcast_webview") || (host.startsWith("webcast_lynxview"))) {
            isAnnieUri = true
        }

        val webcastType = uri.getQueryParameter("mix_container_type")

        //如果是直播类型，一定不采用白名单加载
        if (webcastType == "webcast") {
            return false
        }

        // Example: host webcast_webview with mix_container_type=annie gives true without checking
        // the list; with no type, BulletUrlLists.isUrlAllowed on this url decides.
        val realUrl = uri.getQueryParameter("url")

        //annie类型或者实际加载的是白名单中的链接时使用白名单加载
        return isAnnieUri && (webcastType == "annie" || BulletUrlLists.isUrlAllowed(realUrl))
    }

    /**
     * Reads settings only while the page allow list is null or empty; once it has entries, later
     * calls return at once. A setting that is not an ArrayList becomes null through the safe cast.
     */
    private fun loadAllowLists() {
        if (BulletUrlLists.getAllowList() != null
            && BulletUrlLists.getAllowList()!!.isNotEmpty()
        ) {
            //已经初始化好白名单
            return
        }

        //设置ANNIEX_PAGE_ALLOW_LIST
        BulletUrlLists.setAllowList(
            AnnieConfigSettingKeys.ANNIEX_PAGE_ALLOW_LIST.getValue() as?
                ArrayList<String>
        )

        //设置ANNIEX_PAGE_BLOCK_LIST
        BulletUrlLists.setBlockList(
            AnnieConfigSettingKeys.ANNIEX_PAGE_BLOCK_LIST.getValue() as?
                ArrayList<String>
        )

        //设置ANNIEX_CARD_ALLOW_LIST
        BulletUrlLists.setCardAllowList(
            AnnieConfigSettingKeys.ANNIEX_CARD_ALLOW_LIST.getValue() as?
                ArrayList<String>
        )

        //设置ANNIEX_CARD_BLOCK_LIST
        BulletUrlLists.setCardBlockList(
            AnnieConfigSettingKeys.ANNIEX_CARD_BLOCK_LIST.getValue() as?
                ArrayList<String>
        )
    }
}
