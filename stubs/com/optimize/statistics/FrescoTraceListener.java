// Stand-in for the image monitor SDK's Fresco request listener: reports each finished load to the trace listener.
package com.optimize.statistics;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.json.JSONObject;

public class FrescoTraceListener extends BaseRequestListener {
    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        report(true, request, requestId, null);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        report(false, request, requestId, throwable);
    }

    private static void report(boolean succeeded, ImageRequest request, String requestId, Throwable throwable) {
        ImageTraceListener listener = FrescoMonitor.getImageTraceListener();
        if (listener == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("uri", String.valueOf(request.getSourceUri()));
            if (throwable != null) {
                data.put("exception", String.valueOf(throwable));
            }
        } catch (Exception ignored) {
        }
        listener.onImageLoaded(succeeded, requestId, data);
    }
}
