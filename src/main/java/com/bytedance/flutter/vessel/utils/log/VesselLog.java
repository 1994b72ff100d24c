/*
 * Routes tagged, printf-style log calls through a replaceable ILog sink, by default the nested
 * AndroidLog that writes to android.util.Log. Each public level method checks the shared static
 * enabled flag and impl, prefixes the tag with "Vessel.", formats the message and hands it to the
 * sink. Nothing is logged until openLog(true) is called, because enabled starts out false. setImpl
 * can swap the sink at any time, and setting it to null silences output as well.
 */
package com.bytedance.flutter.vessel.utils.log;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class VesselLog {

    /**
     * Prepended to every tag, so d("Pay", ...) logs under the tag "Vessel.Pay".
     */
    private static final String TAG_PRE = "Vessel.";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every caller and read again on each log call, so a sink swapped in by setImpl is
     * used from the next call on.
     */
    private static ILog impl = new AndroidLog();
    /**
     * Defaults to false, so the level methods do nothing until openLog(true).
     */
    private static boolean enabled;

    public static void setImpl(ILog iLog){
        impl = iLog;
    }

    public static void openLog(boolean openLog) {
        VesselLog.enabled = openLog;
    }

    public static void d(String tag, String format, Object... args) {
        // If a PatchProxy redirect handles the call, none of the logging below runs.
        if (PatchProxy.proxy(new Object[]{tag, format, args}, null, changeQuickRedirect, true, 24101).isSupported) {
            return;
        }
        // Both checks come before formatting, so a disabled logger does no String.format work.
        if (enabled && impl != null) {
            impl.d(TAG_PRE + tag, format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{tag, format, args}, null, changeQuickRedirect, true, 24099).isSupported) {
            return;
        }
        if (enabled && impl != null) {
            impl.i(TAG_PRE + tag, format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{tag, format, args}, null, changeQuickRedirect, true, 24102).isSupported) {
            return;
        }
        if (enabled && impl != null) {
            impl.w(TAG_PRE + tag, format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{tag, format, args}, null, changeQuickRedirect, true, 24098).isSupported) {
            return;
        }
        if (enabled && impl != null) {
            impl.e(TAG_PRE + tag, format(format, args));
        }
    }

    /**
     * Keeps the throwable apart from the format arguments so the sink can print its stack trace.
     */
    public static void e(String tag, String format, Throwable tr, Object... args) {
        if (PatchProxy.proxy(new Object[]{tag, format, tr, args}, null, changeQuickRedirect, true, 24100).isSupported) {
            return;
        }
        if (enabled && impl != null) {
            impl.e(TAG_PRE + tag, format(format, args), tr);
        }
    }

    /**
     * With no args the format string is returned untouched, so a message with a literal '%' such
     * as "100% done" never reaches String.format and cannot throw. With args, format("id=%d", 7)
     * returns "id=7".
     */
    private static String format(String format, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{format, args}, null, changeQuickRedirect, true, 24103);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }

    /**
     * 默认Android实现
     */
    public static class AndroidLog implements ILog{
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void d(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 24095).isSupported) {
                return;
            }
            // A null tag or message is dropped rather than passed to Log.
            if(tag != null && msg != null) {
                Log.d(tag, msg);
            }
        }

        @Override
        public void i(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 24096).isSupported) {
                return;
            }
            if(tag != null && msg != null) {
                Log.i(tag, msg);
            }
        }

        @Override
        public void w(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 24093).isSupported) {
                return;
            }
            if(tag != null && msg != null) {
                Log.w(tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 24094).isSupported) {
                return;
            }
            if(tag != null && msg != null) {
                Log.e(tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 24097).isSupported) {
                return;
            }
            // The throwable is required here too: a call with a null tr logs nothing, not even the
            // message.
            if(tag != null && msg != null && tr != null) {
                Log.e(tag, msg, tr);
            }
        }
    }
}
