/*
 * Carries the source a player opens (URL, local path, asset descriptor or play model) with a cache
 * key, and answers which of these are set.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.player

import android.content.res.AssetFileDescriptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayModel

/**
 * 用于媒体播放时的参数传递
 *
 * @param playUrl    视频的播放地址
 * @param localFilePath 视频的本地缓存地址
 * @param cacheKey    缓存的key
 * @param assetFd     asset文件
 */
class PlayerModel(
    val playUrl: String? = "",
    val localFilePath: String? = null,
    val cacheKey: String? = null,
    val assetFd: AssetFileDescriptor? = null,
    val playModel: PlayModel? = null
) {
    override fun toString(): String {
        return "PlayerModel(playUrl=$playUrl, localFilePath=$localFilePath, cacheKey=$cacheKey, assetFd=$assetFd)"
    }

    fun hasAssetFd(): Boolean = this.assetFd != null

    fun hasLocalFilePath(): Boolean = !localFilePath.isNullOrEmpty()

    /**
     * Needs both a non-empty cache key and a non-empty play URL.
     */
    fun isCacheable(): Boolean = !cacheKey.isNullOrEmpty() && hasPlayUrl()

    fun hasPlayUrl(): Boolean = !playUrl.isNullOrEmpty()

    /**
     * Also false when playModel itself is null.
     */
    fun hasVideoModel(): Boolean = playModel?.videoModelJsonObj != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerModel) return false
        return playUrl == other.playUrl && localFilePath == other.localFilePath && cacheKey == other.cacheKey
                && assetFd == other.assetFd && playModel == other.playModel
    }

    override fun hashCode(): Int {
        // Folds all five fields with multiplier 31, null as 0, matching the fields equals
        // compares.
        var result = playUrl?.hashCode() ?: 0
        result = 31 * result + (localFilePath?.hashCode() ?: 0)
        result = 31 * result + (cacheKey?.hashCode() ?: 0)
        result = 31 * result + (assetFd?.hashCode() ?: 0)
        result = 31 * result + (playModel?.hashCode() ?: 0)
        return result
    }
}
