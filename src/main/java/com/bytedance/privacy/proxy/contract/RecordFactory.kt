/*
 * Creates an audit record of a given type; PrivacyManager exposes PrivacyAuditor through it.
 */
package com.bytedance.privacy.proxy.contract

interface RecordFactory {
   fun createRecord(type: String): AuditRecord
}
