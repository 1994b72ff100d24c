package com.bytedance.android.annie.service.setting

import android.content.Context
import com.bytedance.android.annie.service.AnnieService
import java.lang.reflect.Type

/**
 * Pass null itself, not a placeholder string, when the value is absent.
 */
interface SettingWriter : AnnieService {
    /**
     * 返回value为null时，请使用：null
     * @param context setting保存的宿主的Context
     * @param name 要读取的key
     * @param value 要保存的value值
     * @param type 读取的分类
     */
    fun write(context: Context?, name: String, value: String?, type: Type)

}
