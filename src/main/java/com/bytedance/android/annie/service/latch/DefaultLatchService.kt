/*
 * Implements ILatchService as a no-op: each method returns a fixed value and reads none of its
 * arguments. openLatch hands back a NoopLatch that already reports itself disposed, so latch
 * checks answer false, lookups give null and getPrefetchStrategy always picks Nothing. No setup or
 * call order is needed, and no state is kept between calls.
 */
package com.bytedance.android.annie.service.latch

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.ies.web.jsbridge2.JsBridge2

class DefaultLatchService : ILatchService {

    override fun openLatch(context: Context?,
                           preloadScene: String?,
                           schema: Uri,
                           timeout: Long,
                           latchProcessOptions: ILatchService.LatchProcessOptions,
                           ignoreCache: Boolean): ILatchService.LatchHandle {
        return NoopLatch()
    }

    override fun createLatchOptions(timeout: Long,
                                    display: String,
                                    errMsg: String,
                                    extra: String?): ILatchService.LatchProcessOptions {
        // timeout, display, errMsg and extra are dropped, so callers get default options:
        // displayMode "fullscreen" and an empty params map.
        return ILatchService.LatchProcessOptions()
    }

    override fun prefetchSchema(schema: Uri) {

    }

    override fun prefetchUrl(url: String) {

    }

    override fun resolveSchema(schema: Uri): String? {
        return null
    }

    override fun canLatch(view : View): Boolean {
        return false
    }

    override fun isLatched(view: View): Boolean {
        return false
    }

    override fun getViewKey(view: View?): String? {
        return null
    }

    class NoopLatch : ILatchService.LatchHandle {

        override fun bindJsBridge(jsBridge2: JsBridge2) {

        }

        override fun dispose() {

        }

        /**
         * The handle counts as disposed from the moment it is created, even before dispose is
         * called, so any caller that checks isDisposed treats it as finished.
         */
        override fun isDisposed(): Boolean {
            return true
        }
    }

    override fun getPrefetchStrategy(uri: Uri, url: String): Pair<ILatchService.PrefetchStrategy, String> {
        // The second element carries the reason text that goes with the chosen strategy.
        return Pair(ILatchService.PrefetchStrategy.Nothing, "annie is not ready.")
    }
}
