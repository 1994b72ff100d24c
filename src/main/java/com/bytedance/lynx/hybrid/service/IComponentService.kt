/*
 * Exposes one service component, which may be null.
 */
package com.bytedance.lynx.hybrid.service

interface IComponentService {
    fun getComponent(): IServiceComponent?
}
