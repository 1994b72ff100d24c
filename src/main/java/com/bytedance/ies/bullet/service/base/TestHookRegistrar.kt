/*
 * API module with one method, which receives a TestConfig to set up test hooks.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.ApiModule
import com.bytedance.ies.bullet.service.base.test.TestConfig

interface TestHookRegistrar : ApiModule {
    /**
     * 注册测试桩
     */
    fun registerTestHook(testConfig: TestConfig)
}
