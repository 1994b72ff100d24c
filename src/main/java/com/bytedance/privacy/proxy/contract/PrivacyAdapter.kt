package com.bytedance.privacy.proxy.contract

import java.util.concurrent.Executor

/**
 * Host-supplied configuration. In startAudit, isEnabled() decides whether DeviceInfoDelegate is
 * bound.
 */
interface PrivacyAdapter {
   public open val appId: String
   public open val executor: Executor
   public open val settings: Settings
   public open val eventReporter: EventReporter

   public abstract fun isEnabled(): Boolean
}
