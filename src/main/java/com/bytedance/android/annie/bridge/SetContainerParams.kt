/*
 * Gson parameter model for setContainer, grouped into page UI, common interaction and popup
 * interaction sections. Any section or field missing from the JSON stays null.
 */
package com.bytedance.android.annie.bridge

import com.google.gson.annotations.SerializedName

class SetContainerParams {

    class PageUIParams {

        @SerializedName("title")
        val title: String? = null

        @SerializedName("titleColor")
        val titleColor: String? = null

        @SerializedName("navBarColor")
        val navBarColor: String? = null

        /**
         * Colors and the status font mode arrive as plain strings, and nothing here parses or
         * checks them.
         */
        @SerializedName("statusBarBgColor")
        val statusBarBgColor: String? = null

        @SerializedName("statusFontMode")
        val statusFontMode: String? = null

        /**
         * The hidden and disable flags in this model are Int rather than Boolean, so they carry
         * whatever JSON number is sent, and the consumer decides which values count as set.
         */
        @SerializedName("statusBarHidden")
        val statusBarHidden: Int? = null

        @SerializedName("bottomNavigationBarHidden")
        val bottomNavigationBarHidden: Int? = null
    }

    class CommonInteractionParams {

        @SerializedName("disableBackPress")
        val disableBackPress: Int? = null

        /**
         * Typed Any, so Gson keeps the raw JSON shape: a number becomes a Double, true or false a
         * Boolean, and an object a LinkedTreeMap.
         */
        @SerializedName("disableNativeClose")
        val disableNativeClose: Any? = null
    }

    class PopupInteractionParams {

        @SerializedName("disableMaskClickClose")
        val disableMaskClickClose: Int? = null

        @SerializedName("enablePullDownClose")
        val enablePullDownClose: Int? = null
    }

    @SerializedName("pageUI")
    val pageUI: PageUIParams? = null

    @SerializedName("commonInteraction")
    val commonInteraction: CommonInteractionParams? = null

    @SerializedName("popupInteraction")
    val popupInteraction: PopupInteractionParams? = null
}
