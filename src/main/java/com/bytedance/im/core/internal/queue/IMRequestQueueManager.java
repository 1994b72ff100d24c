/*
 * Tracks each request item in a map keyed by its sequence id from the moment send takes it until
 * one of its ends removes it: a matching frame passed to receive, the timeout posted on the main
 * handler, or a final HTTP failure. The timeout and receive report only an item whose entry they
 * removed themselves, so they do nothing once an item has been answered or timed out. Without a
 * connected websocket the item goes through sendByHttp, which calls itself again on failure until
 * the retry count reaches httpMaxRetry. done hands the result to the callback on the main thread,
 * after telling the client about login and token errors.
 */
package com.bytedance.im.core.internal.queue;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.im.core.client.ClientConstants;
import com.bytedance.im.core.client.IClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.internal.queue.http.HttpResponse;
import com.bytedance.im.core.internal.queue.http.Urls;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ThreadUtils;
import com.bytedance.im.core.proto.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends request items to the IM server and matches the answers to them by sequence id. A request
 * goes over the host's websocket while it is connected, else over HTTP through the host
 * (protobuf, or JSON when httpContentType is not 0), retried up to httpMaxRetry times. An item
 * that gets no answer in requestTimeOutMills fails with NETWORK_ERROR. Callbacks run on the main
 * thread.
 */
public final class IMRequestQueueManager {
    /**
     * One instance, so every request shares the one pending map below.
     */
    private static final IMRequestQueueManager INSTANCE = new IMRequestQueueManager();
    /**
     * Concurrent because send, the main-thread timeout and the host's HTTP callbacks all read and
     * remove entries.
     */
    private final Map<Long, RequestItem> pending = new ConcurrentHashMap<>();
    /**
     * Runs the timeouts on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private IMRequestQueueManager() {
    }

    public static IMRequestQueueManager inst() {
        return INSTANCE;
    }

    public void send(final RequestItem item) {
        IClientBridge bridge = IMClient.inst().getBridge();
        // Without a bridge the item is reported at once as NOT_INIT and never enters the map, so
        // no timeout is scheduled for it.
        if (bridge == null) {
            item.setResponse(ClientConstants.ErrorCode2.NOT_INIT, "bridge not set");
            done(item);
            return;
        }
        // Put in before the timer and the send, so an answer that arrives at once still finds the
        // item.
        pending.put(item.getSeqId(), item);
        main.postDelayed(() -> {
            // The removal decides who ends the item: if receive or a final HTTP failure removed it
            // first, this gets null and reports nothing.
            if (pending.remove(item.getSeqId()) != null) {
                item.setResponse(ClientConstants.ErrorCode2.NETWORK_ERROR, "timeout");
                done(item);
            }
        }, IMClient.inst().getOptions().requestTimeOutMills);
        // Over the websocket the encoded protobuf is sent with the command and seq id; the answer
        // only ends the item if the frame reaches receive.
        if (bridge.isWsConnected()) {
            bridge.send(item.getCmd(), item.getSeqId(), "pb", item.getRequest().encode());
        } else {
            sendByHttp(item);
        }
    }

    /**
     * Called once per attempt, so the URL and body are built again on every retry.
     */
    private void sendByHttp(final RequestItem item) {
        IMOptions options = IMClient.inst().getOptions();
        HttpRequest.Builder builder = Urls.getUrl(item.getCmd());
        // No host, or a command that Urls has no path for, fails at once; the entry is removed so
        // the later timeout finds nothing.
        if (TextUtils.isEmpty(options.httpHost) || builder == null) {
            pending.remove(item.getSeqId());
            item.setResponse(ClientConstants.ErrorCode2.NETWORK_ERROR, "no http url for cmd " + item.getCmd());
            done(item);
            return;
        }
        // A content type of 0 sends the encoded protobuf; any other value sends the request object
        // as Gson JSON.
        if (options.httpContentType == 0) {
            builder.mediaType("application/x-protobuf").data(item.getRequest().encode());
        } else {
            builder.mediaType("application/json").data(GsonUtil.GSON.toJson(item.getRequest()).getBytes());
        }
        IMClient.inst().getBridge().sendHttp(builder.build(), new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response, String url, String host, int statusCode) {
                Response body = response.getBody();
                try {
                    // The host may give a parsed body or raw bytes; the bytes are decoded only
                    // when no body came.
                    if (body == null && response.getData() != null) {
                        body = Response.ADAPTER.decode(response.getData());
                    }
                } catch (Exception e) {
                    IMLog.e("decode http response failed, cmd " + item.getCmd(), e);
                }
                // An empty or undecodable answer goes down the failure path, so it is retried like
                // a transport error.
                if (body == null) {
                    onFailure(null, url, host, statusCode);
                    return;
                }
                // receive matches by the body's sequence_id, so a body carrying another id leaves
                // this item pending until the timeout.
                receive(body);
            }

            @Override
            public void onFailure(Exception e, String url, String host, int code) {
                // The item already ended by an answer or the timeout, so no retry is sent.
                if (!pending.containsKey(item.getSeqId())) {
                    return;
                }
                // With httpMaxRetry 2 the count goes 0 to 1 to 2 and then 2 < 2 fails, so there
                // are three sends in all before the item fails.
                if (item.getHttpRetry() < IMClient.inst().getOptions().httpMaxRetry) {
                    item.httpRetry();
                    sendByHttp(item);
                    return;
                }
                pending.remove(item.getSeqId());
                // An empty answer has no exception, so the message becomes the status, such as
                // "http 500".
                item.setResponse(ClientConstants.ErrorCode2.NETWORK_ERROR, e == null ? "http " + code : e.getMessage());
                done(item);
            }
        });
    }

    /**
     * Takes a frame from the server. Returns false when it answers no pending request (a push).
     */
    public boolean receive(Response response) {
        // A frame with no sequence_id, or one no pending item has, returns false and is left to
        // the caller as a push.
        RequestItem item = response.sequence_id == null ? null : pending.remove(response.sequence_id);
        if (item == null) {
            return false;
        }
        item.setResponse(response);
        done(item);
        return true;
    }

    private void done(final RequestItem item) {
        Runnable report = () -> {
            int code = item.getCode();
            // The token check runs for every item that ends this way, before its callback.
            if (code == ClientConstants.ErrorCode2.NOT_LOGGED_IN || code == ClientConstants.ErrorCode2.TOKEN_EXPIRED) {
                IMClient.inst().onTokenInvalid(code);
            }
            RequestCallback callback = item.getCallback();
            if (callback != null) {
                if (item.isSuccess()) {
                    callback.onSuccess(item);
                } else {
                    callback.onFailure(item);
                }
            }
        };
        // Runs at once when already on the main thread, else it is posted there.
        ThreadUtils.runInMainThread(report);
    }
}
