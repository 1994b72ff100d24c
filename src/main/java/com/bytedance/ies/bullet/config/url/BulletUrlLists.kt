package com.bytedance.ies.bullet.config.url

/**
 * The page and card url lists from the settings: a url is allowed when it matches the allow list
 * and not the block list (a list entry matches anywhere in the url).
 */
object BulletUrlLists {
    @Volatile
    private var allowList: List<String>? = null

    @Volatile
    private var blockList: List<String>? = null

    @Volatile
    private var cardAllowList: List<String>? = null

    @Volatile
    private var cardBlockList: List<String>? = null

    fun getAllowList(): List<String>? = allowList

    fun setAllowList(list: List<String>?) {
        allowList = list
    }

    fun setBlockList(list: List<String>?) {
        blockList = list
    }

    fun setCardAllowList(list: List<String>?) {
        cardAllowList = list
    }

    fun setCardBlockList(list: List<String>?) {
        cardBlockList = list
    }

    fun isUrlAllowed(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return allowList.orEmpty().any { url.contains(it) } && blockList.orEmpty().none { url.contains(it) }
    }
}
