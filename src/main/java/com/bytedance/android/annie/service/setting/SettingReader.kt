package com.bytedance.android.annie.service.setting

import com.bytedance.android.annie.service.AnnieService
import java.lang.reflect.Type

/**
 * Setting的读取机制
 */
interface SettingReader : AnnieService {

    /**
     * 读取setting配置
     * @param key 要读取的key
     * @param type 读取的分类
     * @param defaultValue 读取失败的话，返回的默认值
     */
    fun <T> readSetting(
        key: String,
        name: String,
        type: Type,
        defaultValue: T
    ): T?

    /**
     * 判断是否有该setting
     * @param key 要读取的key
     * @param type 读取的分类
     */
    fun hasSetting(key: String, name: String?, type: Type?): Boolean
}
