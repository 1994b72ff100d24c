/*
 * A single shared entry point for scanning. A camera scan stores the ScanResultCallback and
 * launches the capture screen. The outcome returns through finishWithResult, which sets the
 * activity result and unpacks the Result into that callback; reset clears it. An image scan
 * answers from ResultCache when it can; otherwise it starts a QrDecodeThread whose result is
 * cached under the path and then passed to the ContextHolder. A refused or empty request still
 * reaches the callback as the parser's failed result.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.api.callback.ScanResultCallback;
import com.bytedance.ug.sdk.tools.qrscan.impl.zxing.android.CaptureLauncher;

/**
 * 二维码识别管理器
 * 1、支持相机扫码
 * 2、支持图片二维码识别
 * 3、支持二维码结果处理
 */
public class QrScanManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static QrScanManager instance;
    /**
     * Set only by startCameraScan and read by finishWithResult, so a second camera scan replaces
     * the first callback.
     */
    private ScanResultCallback callback;

    private QrScanManager() {
    }

    public static QrScanManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57523);
        if (proxyResult.isSupported) {
            return (QrScanManager) proxyResult.result;
        }

        // Created lazily on first use, with the null check repeated under the class lock so that
        // racing threads build one instance.
        if (instance == null) {
            synchronized (QrScanManager.class) {
                if (instance == null) {
                    instance = new QrScanManager();
                }
            }
        }

        return instance;
    }

    public String getTargetUrl() {
        return "https://link.example/?aid=YOUR_APP_ID&lang=zh&scene=qrcode&target=";
    }

    /**
     * 开始相机扫描
     */
    public void startCameraScan(Activity activity, ScanResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 57525).isSupported) {
            return;
        }

        if (activity == null) {
            // With no activity the callback receives the parser's failed result.
            dispatchResult(callback, ScanResultParser.parseResult(null));
            return;
        }
        this.callback = callback;
        new CaptureLauncher(activity).launch();
    }

    public void scanImage(final String path, final ContextHolder callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, this, changeQuickRedirect, false, 57528).isSupported) {
            return;
        }

        // If a scan is reported as already running, the callback gets a failed result and no
        // thread starts.
        if (!canStartScan(callback)) {
            return;
        }

        // A null or empty path is answered at once with a failed result.
        if (TextUtils.isEmpty(path)) {
            notifyCallback(callback, null);
            return;
        }

        if (tryCachedResult(callback, path)) {
            return;
        }

        // onResult runs on the decode thread, so the callback is invoked off the caller's thread.
        // The result is cached before notifying, failed results included, so scanning the same
        // path again returns the cached one without decoding.
        new QrDecodeThread(path, new ContextHolder() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResult(Result result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 57519).isSupported) {
                    return;
                }

                ResultCache.getInstance().putResult(path, result);
                notifyCallback(callback, result);
            }
        }).start();
    }

    private boolean canStartScan(ContextHolder callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 57520);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        boolean isScanning = isScanning();
        if (isScanning) {
            notifyCallback(callback, null);
        }
        return !isScanning;
    }

    private void notifyCallback(ContextHolder callback, Result result) {
        if (PatchProxy.proxy(new Object[]{callback, result}, this, changeQuickRedirect, false, 57524).isSupported) {
            return;
        }

        if (callback != null) {
            // A null result is replaced by the parser's failed result; with no callback, nothing
            // happens.
            callback.onResult(result == null ? ScanResultParser.parseResult(null) : result);
        }
    }

    public boolean isScanning() {
        return false;
    }

    private void dispatchResult(ScanResultCallback callback, Result result) {
        if (PatchProxy.proxy(new Object[]{callback, result}, this, changeQuickRedirect, false, 57527).isSupported) {
            return;
        }

        // A null callback or result is dropped without calling anything.
        if (callback == null || result == null) {
            return;
        }

        callback.result(result.isSuccess(), result.needJump(), result.getJumpUrl(), result.getDataStr());
    }

    void finishWithResult(Context context, Result result) {
        if (PatchProxy.proxy(new Object[]{context, result}, this, changeQuickRedirect, false, 57529).isSupported) {
            return;
        }

        if (context instanceof Activity) {
            Intent intent = new Intent();
            // -1 equals Activity.RESULT_OK. Only an Activity context gets the result intent, but
            // the stored callback is notified either way.
            intent.putExtra("result", result);
            ((Activity) context).setResult(-1, intent);
        }

        ScanResultCallback callback = this.callback;
        if (callback == null) {
            return;
        }

        dispatchResult(callback, result);
    }

    void reset() {
        // After reset, finishWithResult still sets the activity result but dispatches nothing.
        this.callback = null;
    }

    public boolean tryCachedResult(final ContextHolder callback, String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback, path}, this, changeQuickRedirect, false, 57526);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Returns true only when a cached result was found and delivered; the caller then skips
        // decoding.
        Result result = ResultCache.getInstance().getResult(path);
        if (result == null) {
            return false;
        }
        notifyCallback(callback, result);
        return true;
    }

}
