/*
 * Audit entry identified by type and date; count and timestamp start at zero.
 */
package com.bytedance.privacy.proxy.contract

class AuditRecord(
   val type: String,
   val date: String
) {
   var count: Int = 0

   var timestamp: Long = 0L

   var label: String? = null
}
