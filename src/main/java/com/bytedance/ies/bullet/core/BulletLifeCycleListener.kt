/*
 * Declares the Bullet lifecycle callbacks: URI resolved and released, resource info ready, URL
 * changed and error. It also provides an adapter that forwards each callback to the matching
 * static method on BulletLifeCycleHelper, passing itself as the listener. Each adapter method
 * first offers the call to PatchProxy with its own id, and it returns without forwarding when the
 * patch reports that it handled the call.
 */
package com.bytedance.ies.bullet.core

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletKit
import com.bytedance.ies.bullet.service.base.ResourceInfo

public interface BulletLifeCycleListener : IBulletLifeCycle {
    public fun onUriResolved(uri: Uri, kit: BulletKit): Unit
    public fun onResourceInfoReady(resourceInfo: ResourceInfo): Unit
    public fun onUrlChanged(url: String): Unit
    public fun onError(throwable: Throwable): Unit
    public fun onUriReleased(uri: Uri, kit: BulletKit): Unit

    /**
     * Open, so a subclass can override single callbacks, but an override that does not call super
     * stops that callback from reaching the helper.
     */
    public open class BulletLifeCycleAdapter : IBulletLifeCycle.Adapter(), BulletLifeCycleListener {

        override fun onUriResolved(uri: Uri, kit: BulletKit): Unit {
            // The array holds the arguments in declaration order, then this and false; the
            // helper's methods pass null and true instead, as they have no receiver.
            if (PatchProxy.proxy(arrayOf<Any>(uri, kit), this, changeQuickRedirect, false, 27483).isSupported) return
            BulletLifeCycleHelper.dispatchUriResolved(this, uri, kit);
        }

        override fun onUriReleased(uri: Uri, kit: BulletKit): Unit {
            if (PatchProxy.proxy(arrayOf<Any>(uri, kit), this, changeQuickRedirect, false, 27482).isSupported) return
            BulletLifeCycleHelper.dispatchUriReleased(this, uri, kit);
        }

        override fun onUrlChanged(url: String): Unit {
            if (PatchProxy.proxy(arrayOf<Any>(url), this, changeQuickRedirect, false, 27481).isSupported) return
            BulletLifeCycleHelper.dispatchUrlChanged(this, url);
        }

        override fun onResourceInfoReady(resourceInfo: ResourceInfo): Unit {
            if (PatchProxy.proxy(arrayOf<Any>(resourceInfo), this, changeQuickRedirect, false, 27484).isSupported) return
            BulletLifeCycleHelper.dispatchResourceInfoReady(this, resourceInfo);
        }

        override fun onError(throwable: Throwable): Unit {
            if (PatchProxy.proxy(arrayOf<Any>(throwable), this, changeQuickRedirect, false, 27485).isSupported) return
            BulletLifeCycleHelper.dispatchError(this, throwable);
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    public object BulletLifeCycleHelper {

        @JvmStatic
        fun dispatchUriResolved(listener: BulletLifeCycleListener, uri: Uri, kit: BulletKit) {
        }

        @JvmStatic
        fun dispatchUriReleased(listener: BulletLifeCycleListener, uri: Uri, kit: BulletKit) {
        }

        @JvmStatic
        fun dispatchUrlChanged(listener: BulletLifeCycleListener, url: String) {
            // Only dispatchUrlChanged and dispatchResourceInfoReady consult PatchProxy; the other
            // three dispatch methods do not.
            if (PatchProxy.proxy(arrayOf<Any>(listener, url), null, changeQuickRedirect, true, 27487).isSupported) return
        }

        @JvmStatic
        fun dispatchResourceInfoReady(listener: BulletLifeCycleListener, resourceInfo: ResourceInfo) {
            if (PatchProxy.proxy(arrayOf<Any>(listener, resourceInfo), null, changeQuickRedirect, true, 27486).isSupported) return
        }

        @JvmStatic
        fun dispatchError(listener: BulletLifeCycleListener, throwable: Throwable) {
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
