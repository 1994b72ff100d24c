/*
 * Receives kit errors as a message, either alone or with the causing Throwable.
 */
package com.bytedance.ies.bullet.service.base

/**
 * 容器出现一些错误时
 */
interface KitErrorListener {

    fun onKitError(msg: String, kit: BulletKit)

    fun onKitErrorWithThrowable(error: String, kit: BulletKit, throwable: Throwable)
}
