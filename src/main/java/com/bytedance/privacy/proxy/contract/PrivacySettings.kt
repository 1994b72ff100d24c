/*
 * Settings contract exposing a single enabled switch for the privacy proxy.
 */
package com.bytedance.privacy.proxy.contract

interface PrivacySettings {
   fun isEnabled(): Boolean
}
