/*
 * Host-supplied contract giving the privacy proxy an app id, executor, settings, event reporter
 * and an enabled switch.
 */
package com.bytedance.privacy.proxy.contract

import java.util.concurrent.Executor

interface PrivacyAdapter {
   public abstract fun getAppId(): String
   public abstract fun getExecutor(): Executor
   public abstract fun getSettings(): PrivacySettings
   public abstract fun getEventReporter(): EventReporter

   public abstract fun isEnabled(): Boolean
}
