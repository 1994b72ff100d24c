/*
 * Process-wide entry point for the privacy proxy. init stores the application and adapter once,
 * then optionally starts auditing and reporting. Each of these steps is guarded by its own flag,
 * so repeated calls do nothing, and every public method first offers the call to the hotfix hook.
 * caller and recordFactory always return the same fixed objects, one for bundle calls and one for
 * audit record creation.
 */
package com.bytedance.privacy.proxy

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.proxy.audit.PrivacyAuditor
import com.bytedance.privacy.proxy.contract.BundleCaller
import com.bytedance.privacy.proxy.contract.PrivacyAdapter
import com.bytedance.privacy.proxy.contract.RecordFactory
import com.bytedance.privacy.proxy.impl.DeviceInfoProxy
import com.bytedance.privacy.proxy.ipc.DeviceInfoDelegate
import com.bytedance.privacy.proxy.report.ReportManager

object PrivacyManager {
   // Hotfix redirect hook
   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null

   /**
    * Only init sets this, and reading it before init throws because it is lateinit.
    */
   lateinit var application: Application

   lateinit var adapter: PrivacyAdapter

   private var initialized: Boolean = false

   private var auditStarted: Boolean = false

   private var reporterStarted: Boolean = false

   @JvmStatic
   val caller: BundleCaller
      get() {
         return DeviceInfoProxy
      }

   @JvmStatic
   val recordFactory: RecordFactory
      get() {
         return PrivacyAuditor
      }

   @JvmStatic
   fun init(application: Application, adapter: PrivacyAdapter) {
      if (PatchProxy.proxy(
            arrayOf<Any?>(application, adapter), null, changeQuickRedirect, true, 46700
         ).isSupported
      ) {
         return
      }
      // The short form enables both audit and reporting.
      init(application, adapter, true, true)
   }

   @JvmStatic
   fun init(application: Application, adapter: PrivacyAdapter, withAudit: Boolean, withReporting: Boolean) {
      if (PatchProxy.proxy(
            arrayOf<Any?>(
               application,
               adapter,
               (if (withAudit) 1 else 0).toByte(),
               (if (withReporting) 1 else 0).toByte()
            ),
            null,
            changeQuickRedirect,
            true,
            46697
         ).isSupported
      ) {
         return
      }
      // A second init returns here, keeping the first application and adapter and ignoring the new
      // flags, so audit or reporting left off cannot be switched on this way.
      if (initialized) {
         return
      }
      initialized = true
      this.application = application
      this.adapter = adapter
      if (withAudit) {
         startAudit()
      }

      if (withReporting) {
         startReporting()
      }
   }

   @JvmStatic
   fun startAudit() {
      if (PatchProxy.proxy(arrayOf<Any?>(), null, changeQuickRedirect, true, 46701).isSupported) {
         return
      }
      if (auditStarted) {
         return
      }
      auditStarted = true
      // This reads adapter, so init must have run first. The delegate is bound only when the
      // adapter's isEnabled returns false.
      if (!adapter.isEnabled()) {
         DeviceInfoDelegate.bind()
      }
   }

   @JvmStatic
   fun startReporting() {
      if (PatchProxy.proxy(arrayOf<Any?>(), null, changeQuickRedirect, true, 46699).isSupported) {
         return
      }
      if (reporterStarted) {
         return
      }
      reporterStarted = true
      ReportManager.getInstance().start()
   }
}
