/*
 * Runs QR decoding of camera preview frames on a dedicated HandlerThread and posts outcomes to a
 * caller-supplied result handler. start, on the main thread, creates the thread, queues
 * INIT_DECODER so the native decode handle is created there, sets running and asks the camera for
 * a frame. previewCallback forwards each frame to the thread as DECODE, and decodeFrame requests
 * the next frame once it is done, so frames flow one at a time in a loop. stop clears running and
 * queues QUIT, which releases the native handle and ends the looper. The running flag, guarded by
 * lock, gates both forwarding and decoding.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.message.Id;
import com.bytedance.ug.sdk.tools.qrscan.impl.camera.CameraManager;
import com.bytedance.ug.sdk.tools.qrscan.impl.camera.CaptureCallback;
import com.ss.android.qrscan.barcodescanner.QRCodeNative;

public class ScanDecoder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives NATIVE_UNAVAILABLE, INIT_FAILED, DECODE_SUCCEEDED and DECODE_VALUE messages from
     * this class.
     */
    private Handler resultHandler;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    private CameraManager camera;
    /**
     * Volatile because it is written on the main thread and read on the decode thread and in the
     * camera callback.
     */
    private volatile boolean running = false;
    private final Object lock = new Object();

    /**
     * Supplies the crop area for decoding; when it is null the whole frame is decoded.
     */
    private CurveCoordinates resultPointCallback;

    /**
     * The native handle lives in a ThreadLocal, so only the decode thread that created it in
     * initDecoder can see and release it; a new thread from a later start never sees an older
     * handle.
     */
    private final ThreadLocal<Long> decodeHandles = new ThreadLocal<>();

    public ScanDecoder(CameraManager camera, Handler resultHandler) {
        ScanUtils.ensureMainThread();
        this.camera = camera;
        this.resultHandler = resultHandler;
    }

    public void setResultPointCallback(CurveCoordinates resultPointCallback) {
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * 启动一个视频帧解码线程，并且请求摄像头产生视频帧
     */
    public void start() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57551);
        if (proxy.isSupported) {
            return;
        }

        ScanUtils.ensureMainThread();
        // Without the native decoder, only NATIVE_UNAVAILABLE is sent and no thread starts; stop
        // checks the same condition and returns early.
        if (!QRCodeNative.isAvailable()) {
            resultHandler.obtainMessage(Id.NATIVE_UNAVAILABLE).sendToTarget();
            return;
        }
        // A repeated start first stops the current session, whose thread then quits when it
        // reaches its own QUIT message.
        if (running) {
            stop();
        }

        decodeThread = new HandlerThread("ScanDecoderThread");
        decodeThread.start();
        Handler.Callback callback = new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleMessage(Message message) {
                PatchProxyResult p = PatchProxy
                        .proxy(new Object[] { message }, this, changeQuickRedirect, false, 57546);
                if (p.isSupported) {
                    return (boolean) p.result;
                }

                // Messages run in order on the decode thread, and INIT_DECODER is queued before
                // any frame can be requested, so the handle exists before the first DECODE.
                if (message.what == Id.INIT_DECODER) {
                    initDecoder();
                } else if (message.what == Id.DECODE) {
                    FrameData frameData = (FrameData) message.obj;
                    decodeFrame(frameData);
                } else if (message.what == Id.QUIT) {
                    quitHandler(message.getTarget());
                }
                // Every message, including unknown ones, is reported as handled.
                return true;
            }
        };
        decodeHandler = new Handler(decodeThread.getLooper(), callback);
        decodeHandler.obtainMessage(Id.INIT_DECODER).sendToTarget();

        // running is set before the first frame request, so the first onFrame callback is
        // forwarded rather than dropped.
        running = true;
        requestPreviewFrame();
    }

    /**
     * 初始化解码器
     */
    private void initDecoder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57553);
        if (proxy.isSupported) {
            return;
        }

        try {
            long handle = QRCodeNative.createDecodeHandle(false);
            // A non-positive handle is not stored, so decodeFrame finds no handle and skips
            // decoding while still requesting frames.
            if (handle > 0) {
                decodeHandles.set(handle);
            }
        } catch (Exception e) {
            // On failure, the error is reported and INIT_FAILED is posted; frames keep being
            // requested, but none are decoded because no handle was stored.
            ScanStats.reportResult(null, 1001, -1, 1);
            resultHandler.obtainMessage(Id.INIT_FAILED).sendToTarget();
        }
    }

    /**
     * 退出消息循环
     */
    private void quitHandler(Handler handler) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { handler }, this, changeQuickRedirect, false, 57554);
        if (proxy.isSupported) {
            return;
        }

        // Runs on the decode thread, so the ThreadLocal yields the handle that initDecoder created
        // on this same thread.
        final Long handle = decodeHandles.get();
        if (handle != null && handle > 0) {
            decodeHandles.remove();
            QRCodeNative.releaseHandle(handle);
        }
        // Drops any DECODE messages still queued behind QUIT before the looper ends.
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    /**
     * 停止视频帧解码，并且结束解码线程
     */
    public void stop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57555);
        if (proxy.isSupported) {
            return;
        }

        ScanUtils.ensureMainThread();
        if (!QRCodeNative.isAvailable()) {
            return;
        }
        synchronized (lock) {
            // Taking lock makes this write exclusive with previewCallback's check-and-post, so no
            // DECODE can be queued after the QUIT below.
            running = false;
        }
        decodeHandler.obtainMessage(Id.QUIT).sendToTarget();
    }

    private void requestPreviewFrame() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57557);
        if (proxy.isSupported) {
            return;
        }

        // Frames are requested only while the camera reports open; otherwise nothing is requested
        // and the decode loop ends.
        if (camera != null && camera.isOpen()) {
            ScanStats.markStep(1);
            camera.requestPreviewFrame(previewCallback);
        }
    }

    private void decodeFrame(FrameData frame) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { frame }, this, changeQuickRedirect, false, 57558);
        if (proxy.isSupported) {
            return;
        }

        Long handle = decodeHandles.get();
        // Decoding needs both running and a stored positive handle; when either is missing, the
        // frame is skipped and the next one is still requested.
        if (running && handle != null && handle > 0) {
            try {
                byte[] data = frame.getData();
                if (data == null) {
                    Log.e("ScanDecoderThread", "decode: data is null");
                    return;
                }
                int width = frame.getWidth();
                int height = frame.getHeight();
                int format = frame.getFormat();

                int x, y;               //左上角起始点
                int decodeWidth, decodeHeight;        //被解码的部分的宽高
                // The crop origin and size come from resultPointCallback. The preview frame is
                // turned against the screen, so the area's top and height give x and the width,
                // and its left and width give y and the height.
                if (resultPointCallback != null) {
                    x = resultPointCallback.getBoundedValue(1, width);
                    y = resultPointCallback.getBoundedValue(0, height);
                    decodeWidth = resultPointCallback.getBoundedValue(3, width);
                    // For example, with a 1280-wide frame, x = 400 and decodeWidth = 1000 end at
                    // 1400, past the frame, so the check below discards the crop.
                    decodeHeight = resultPointCallback.getBoundedValue(2, height);

                    //解码的部分不能大于视频帧指定的宽高
                    if (x + decodeWidth > width || y + decodeHeight > height) {
                        // When the region runs past the frame, it falls back to the whole frame
                        // starting at the origin.
                        x = 0;
                        y = 0;
                        decodeWidth = width;
                        decodeHeight = height;
                    }

                } else {
                    x = 0;
                    y = 0;
                    decodeWidth = width;
                    decodeHeight = height;
                }

                // The buffer must hold at least width*height bytes; for example, a 1280x720 frame
                // needs 921,600, and a shorter buffer is only logged.
                if (height * width > data.length) {
                    Log.e("ScanDecoderThread", "data is bad");
                } else {
                    ScanStats.markStep(2);
                    byte[] rawResult = QRCodeNative
                            .decode(handle, data, format, width, height, width, x, y, decodeWidth, decodeHeight, 0);
                    // The first byte separates a scan result from a numeric value; values of 1 or
                    // less, including the 0 a failed parse yields, are not posted.
                    if (ScanResultParser.hasMinLength(rawResult)) {
                        if (ScanResultParser.isMarked(rawResult)) {
                            //扫码结果
                            Result result = ScanResultParser.parseResult(rawResult);
                            ScanStats.ScanInfo info = new ScanStats.ScanInfo();
                            info.codeType = result.getCodeType();
                            info.width = decodeWidth;
                            info.height = decodeHeight;
                            ScanStats.markStep(3);
                            ScanStats.reportResult(info, 0, -1, 1);
                            resultHandler.obtainMessage(Id.DECODE_SUCCEEDED, result).sendToTarget();
                        } else {
                            //解码器返回的是数值而不是扫码结果
                            float value = ScanResultParser.parseFloatValue(rawResult);
                            if (value > 1) {
                                resultHandler.obtainMessage(Id.DECODE_VALUE, value).sendToTarget();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during decoding is reported and logged, and the loop continues
                // with the next frame request below.
                ScanStats.reportResult(null, -1, 1002, 1);
                Log.e("ScanDecoderThread", e.toString());
            }
        }
        // Requesting the next frame only after each decode keeps a single frame in flight; the
        // early return for null data skips this request.
        requestPreviewFrame();
    }

    /**
     * 开始摄像头预览画面捕捉后的回调。
     */
    private final CaptureCallback previewCallback = new CaptureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFrame(FrameData frameData) {
            PatchProxyResult proxy = PatchProxy
                    .proxy(new Object[] { frameData }, this, changeQuickRedirect, false, 57547);
            if (proxy.isSupported) {
                return;
            }

            synchronized (lock) {
                if (running) {
                    //捕捉完毕后，请求解码视频帧
                    decodeHandler.obtainMessage(Id.DECODE, frameData).sendToTarget();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { e }, this, changeQuickRedirect, false, 57548);
            if (proxy.isSupported) {
                return;
            }

            Log.e("ScanDecoderThread", e.toString());
            // A failed capture requests another frame, so one error does not end the loop.
            requestPreviewFrame();
        }
    };
}
