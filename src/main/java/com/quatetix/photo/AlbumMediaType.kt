/*
 * Lists media kinds with integer codes 0, 1 and 2; parseMediaType picks one from a MIME-type
 * prefix.
 */
package com.quatetix.photo

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class AlbumMediaType(val value: Int) {
    All(0),
    Image(1),
    Video(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
