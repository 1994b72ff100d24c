/*
 * Subclasses the androidx FileProvider without changing it, so the update library gets its own
 * provider class.
 */
package com.bytedance.android.update

import androidx.core.content.FileProvider

class UpdateFileProvider : FileProvider()
