/*
 * Holds process-wide hooks for URL blocklisting: a ContextHolder that receives dispatched JSON
 * data, a Hooks checker that decides whether a URL matches, and a separate enabled flag. Setters
 * and readers of the two hooks synchronize on the class object, so installing a hook and using it
 * never interleave. The flag lives in an AtomicBoolean and is not read by dispatch or isBlocked.
 */
package com.bytedance.lynx.webview.cloudservice;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BlocklistManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ContextHolder callback;
    private static Hooks checker;
    private static AtomicBoolean enabled = new AtomicBoolean(true);

    public static void setCallback(ContextHolder cb)
    {
        synchronized (BlocklistManager.class) {
            callback = cb;
        }
    }

    public static void dispatch(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 44195).isSupported) {
            return;
        }
        synchronized (BlocklistManager.class) {
            if (callback == null) {
                return;
            }
            // handle runs while the class lock is held, so it is serialized with other dispatches
            // and with setCallback and setChecker; a handler that blocks stalls all of them.
            callback.handle(data);
        }
    }

    public static void setEnabled(boolean enable)
    {
        if(PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 44196).isSupported) {
            return;
        }
        enabled.set(enable);
    }

    public static boolean isEnabled()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44193);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return enabled.get();
    }

    public static void setChecker(Hooks checker)
    {
        synchronized (BlocklistManager.class) {
            BlocklistManager.checker = checker;
        }

    }

    public static boolean isBlocked(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44194);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unsynchronized fast path so lookups skip the lock when no checker is installed; with
        // none installed, every URL reports false.
        if (checker == null)
        {
            return false;
        }
        synchronized (BlocklistManager.class) {
            // Checked again under the lock because setChecker may have cleared the field after the
            // first read.
            if (checker != null)
            {
                return checker.matches(url);
            }
        }
        return false;
    }
}
