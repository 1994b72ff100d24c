/*
 * Entry activity that takes all its behaviour from the SDK base class and adds nothing.
 */
package com.quatetix.aurora_account.entry

import com.bytedance.sdk.account.platform.toutiao.BaseTtEntryActivity

class BdEntryActivity : BaseTtEntryActivity() {
}
