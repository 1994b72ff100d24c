/*
 * Sends RpcRequests over ttnet through per-host RetrofitApi instances, either through callbacks in
 * enqueue or directly in execute, which returns the parsed response. Both paths go through
 * createCall, which builds headers, query, timeouts and body from the request's ContextHolder and
 * picks get, form or post. createCall also registers the call in activeCalls under the request id
 * so cancel can reach it; enqueue's callbacks and execute remove that entry when they finish.
 * parseResponse turns the ttnet response into a TransportResponse whose body fires handleSuccess
 * when its stream is closed, or at once when there is no body, while handleFailure runs on errors;
 * both lead to recordMetrics.
 */
package com.bytedance.rpc.transport.ttnet;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.util.l;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.d_2;
import com.bytedance.retrofit2.e_2;
import com.bytedance.retrofit2.m;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.f_2;
import com.bytedance.retrofit2.mime.g;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.rpc.RpcConfig;
import com.bytedance.rpc.context.ContextHolder;
import com.bytedance.rpc.internal.RpcInternal;
import com.bytedance.rpc.log.RpcLogger;
import com.bytedance.rpc.serialize.SerializedPart;
import com.bytedance.rpc.transport.CloseCallback;
import com.bytedance.rpc.transport.ResponseBody;
import com.bytedance.rpc.transport.ResponseCallback;
import com.bytedance.rpc.transport.RpcRequest;
import com.bytedance.rpc.transport.ScanViewHelper;
import com.bytedance.rpc.transport.TransportResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transport layer to ttnet.
 */
public class TtNetTransport implements ScanViewHelper {

    /**
     * Static handle passed to every PatchProxy guard; a supported result replaces the method's own
     * work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all instances and handed unchanged to each per-host API built in getApi; volatile,
     * so a newly assigned list is seen by other threads.
     */
    private static volatile List<com.bytedance.retrofit2.d.a_2> interceptors;

    /**
     * Maps base URL to API instance; weak values let unused instances be collected, after which
     * getApi builds a new one.
     */
    private Map<String, WeakReference<RetrofitApi>> apiCache = new ConcurrentHashMap<>(4);
    /**
     * Maps request id to in-flight call, held weakly so this map does not keep calls alive; a
     * second request with the same id replaces the first entry.
     */
    private Map<Integer, WeakReference<com.bytedance.retrofit2.b_2<g>>> activeCalls = new ConcurrentHashMap<>(
            4);

    public TtNetTransport(RpcConfig config) {
    }

    @Override
    public void enqueue(RpcRequest request,
                        final ResponseCallback callback) throws Exception {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 49318)
                .isSupported) {
            return;
        }
        // Captured before the call starts so both callbacks can remove the activeCalls entry.
        final int requestId = request.getRequestId();
        createCall(request).a(new e_2<g>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(com.bytedance.retrofit2.b_2<g> call,
                                   aa<g> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 49309)
                        .isSupported) {
                    return;
                }
                // If parseResponse or the caller's onResponse throws, the caller also gets
                // onFailure and handleFailure runs, so one request can see onResponse followed by
                // onFailure.
                try {
                    callback.onResponse(parseResponse(call, response));
                } catch (Exception e) {
                    callback.onFailure(e);
                    handleFailure(call, e);
                } finally {
                    activeCalls.remove(requestId);
                }
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b_2<g> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 49310)
                        .isSupported) {
                    return;
                }
                // handleFailure and the removal sit in finally so they still run if the caller's
                // onFailure throws.
                try {
                    callback.onFailure(t);
                } finally {
                    handleFailure(call, t);
                    activeCalls.remove(requestId);
                }
            }
        });
    }

    @Override
    public TransportResponse execute(RpcRequest request) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 49324);
        if (result.isSupported) {
            return (TransportResponse) result.result;
        }
        // Declared outside the try so that a createCall failure reaches handleFailure with null;
        // recordMetrics then has no handler and reports nothing.
        com.bytedance.retrofit2.b_2<g> call = null;
        try {
            call = createCall(request);
            return parseResponse(call, call.a());
        } catch (Throwable throwable) {
            handleFailure(call, throwable);
            throw throwable;
        } finally {
            // Runs even when createCall failed, in which case nothing was registered and the
            // removal has no effect.
            activeCalls.remove(request.getRequestId());
        }
    }

    @Override
    public void cancel(int requestId) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId)}, this, changeQuickRedirect, false, 49321)
                .isSupported) {
            return;
        }
        // The reference can be absent for an unknown or finished id, or cleared; the call's e() is
        // invoked only when the call is still reachable and f() returns false, and the entry is
        // dropped either way.
        WeakReference<com.bytedance.retrofit2.b_2<g>> callRef = activeCalls.get(requestId);
        if (callRef != null
                && callRef.get() != null
                && !callRef.get().f()) {
            callRef.get().e();
        }

        activeCalls.remove(requestId);
    }

    private com.bytedance.retrofit2.b_2<g> createCall(RpcRequest request) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 49322);
        if (result.isSupported) {
            return (com.bytedance.retrofit2.b_2<g>) result.result;
        }
        int requestId = request.getRequestId();
        String url = request.getUrl();
        boolean useDomain = request.isUseDomain();
        ContextHolder contextHolder = request.getContextHolder();

        List<com.bytedance.retrofit2.b.b_2> headerList = new LinkedList<>();
        // A fresh copy of the context's queries, so changes made to it during this request leave
        // the context holder's own map as it was.
        Map<String, String> query = new LinkedHashMap<>(contextHolder.getQueries());

        // init ttnet request info
        com.bytedance.ttnet.c.d_2 ttnetRequestInfo = new com.bytedance.ttnet.c.d_2();
        // Timeouts are copied into the request-info object that every RetrofitApi method receives
        // as its last argument.
        ttnetRequestInfo.c = request.getConnectTimeout();
        ttnetRequestInfo.d = request.getReadTimeout();
        ttnetRequestInfo.e = request.getWriteTimeout();

        for (Map.Entry<String, String> entry : contextHolder.getHeaders()
                .entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Entries with a null name or value are skipped rather than sent.
            if (name != null && value != null) {
                headerList.add(new com.bytedance.retrofit2.b.b_2(name, value));
            }
        }

        // parse url.
        Pair<String, String> urlPair = l.a(url, query);
        // l.a returns a pair: first is the key used to select the cached API, and second is the
        // path argument of the call.
        String baseUrl = urlPair.first;
        String relativeUrl = urlPair.second;

        RetrofitApi service = getApi(baseUrl);
        com.bytedance.retrofit2.b_2<g> call;
        // A POST with a form context sends a copy of its fields through form(); any other POST
        // sends buildRequestBody's output through post(); everything else goes through get() with
        // no body.
        if (request.isPost()) {
            if (contextHolder.isForm()) {
                Map<String, String> fields = new LinkedHashMap<>(contextHolder.getFields());
                call = service.form(useDomain, relativeUrl, query, fields, headerList,
                        ttnetRequestInfo);
            } else {
                call = service.post(useDomain, relativeUrl, query, buildRequestBody(contextHolder),
                        headerList, ttnetRequestInfo);
            }
        } else {
            call = service.get(useDomain, relativeUrl, query, headerList, ttnetRequestInfo);
        }
        // Registered only after the call object exists, so if anything above throws, no entry is
        // left behind.
        activeCalls.put(requestId, new WeakReference<>(call));
        return call;
    }

    private h buildRequestBody(ContextHolder contextHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contextHolder}, this, changeQuickRedirect, false,
                49313);
        if (result.isSupported) {
            return (h) result.result;
        }
        h body;
        // Multipart bodies add fields, then files, then serialized parts, in that order and in
        // each collection's iteration order.
        if (contextHolder.isMultipart()) {
            com.bytedance.retrofit2.mime.e_2 multipartTypedOutput = new com.bytedance.retrofit2.mime.e_2();
            body = multipartTypedOutput;

            for (Map.Entry<String, String> entry : contextHolder.getFields()
                    .entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Fields whose name or value fails RpcInternal.isNotEmpty are left out.
                if (RpcInternal.isNotEmpty(name) && RpcInternal.isNotEmpty(value)) {
                    multipartTypedOutput.a(name, new com.bytedance.retrofit2.mime.i(value));
                }
            }
            for (Map.Entry<String, File> entry : contextHolder.getFiles()
                    .entrySet()) {
                String entryName = entry.getKey();
                File f = entry.getValue();
                if (f != null) {
                    // Null files are skipped; when RpcInternal.isEmpty accepts the key, the part
                    // takes the File's own name instead.
                    String name = RpcInternal.isEmpty(entryName) ? f.getName() : entryName;
                    multipartTypedOutput.a(name, new f_2(null, f));
                }
            }

            for (SerializedPart part : contextHolder.getParts()) {
                multipartTypedOutput.a(part.getName(), new TypedByteArray(
                        part.getMimeType(), part.getBytes(), part.getFileName()));
            }

        } else {
            List<SerializedPart> list = contextHolder.getParts();
            // Only the first serialized part is used: with parts [A, B] the body carries A's mime
            // type and bytes and B is dropped; with none, an empty byte body with a null mime type
            // is used.
            if (list.size() == 0) {
                body = new TypedByteArray(null, RpcInternal.EMPTY_BYTES);
            } else {
                body = new TypedByteArray(
                        list.get(0).getMimeType(), list.get(0).getBytes());
            }
        }
        return body;
    }

    private TransportResponse parseResponse(final com.bytedance.retrofit2.b_2<g> call,
                                            aa<g> response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                49317);
        if (result.isSupported) {
            return (TransportResponse) result.result;
        }
        // Taken when parseResponse starts, before the body is read; it later becomes
        // transferEndTime for success metrics.
        final long startTime = System.currentTimeMillis();
        final d_2 captureHandler = response.a();
        final g body = response.e();

        final LinkedHashMap<String, String> realRespHeaders = new LinkedHashMap<>();

        // Success metrics wait until the body stream is closed, so the processEndTime taken in
        // recordMetrics is the close time.
        final CloseCallback closeCallback = new CloseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49311).isSupported) {
                    return;
                }
                handleSuccess(call, captureHandler, startTime);
            }
        };
        ResponseBody responseBody = null;
        if (body == null) {
            responseBody = null;
        } else {
            responseBody = new TtNetResponseBody(body, closeCallback);
        }

        // Response headers come from captureHandler.d(); put() keeps one value per name, so for
        // two headers with the same name the later one wins.
        if (captureHandler.d() != null) {
            for (com.bytedance.retrofit2.b.b_2 header : captureHandler.d()) {
                realRespHeaders.put(header.a(), header.b());
            }
        }

        String statusMessage = captureHandler.c();
        // Falls back to the Reason-Phrase header only when c() gave nothing and response.d() is
        // false.
        if (TextUtils.isEmpty(statusMessage) && !response.d()) {
            statusMessage = realRespHeaders.get("Reason-Phrase");
        }
        int statusCode = response.b();

        // Without a body nothing will be closed, so finish the request here.
        if (responseBody == null) {
            closeCallback.onClose();
        }

        return TransportResponse.newBuilder(statusCode)
                .setStatusMessage(statusMessage)
                .setHeaders(realRespHeaders)
                .setBody(responseBody)
                .build();
    }

    private void handleFailure(com.bytedance.retrofit2.b_2<g> call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 49325).isSupported) {
            return;
        }
        // Passes no handler and the current time, so recordMetrics finds no metrics object here
        // and only its call step runs.
        recordMetrics(call, null, System.currentTimeMillis(), false, throwable);
    }

    private void handleSuccess(com.bytedance.retrofit2.b_2<g> call, d_2 handler,
                               long transferEndTime) {
        if (PatchProxy.proxy(new Object[]{call, handler, new Long(transferEndTime)}, this, changeQuickRedirect,
                false, 49315).isSupported) {
            return;
        }
        recordMetrics(call, handler, transferEndTime, true, null);
    }

    private void recordMetrics(com.bytedance.retrofit2.b_2<g> call, d_2 handler,
                               long transferEndTime, boolean bSuccess, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, handler, new Long(transferEndTime),
                new Byte(bSuccess ? (byte) 1 : (byte) 0), throwable}, this, changeQuickRedirect, false, 49314)
                .isSupported) {
            return;
        }
        long processEndTime = System.currentTimeMillis();
        // c() is invoked on calls of type m before any metrics are read, whether or not a handler
        // is present.
        if (call instanceof m) {
            ((m) call).c();
        }
        Object object = null;
        if (handler != null) {
            // handler.g() may yield any object; only a com.bytedance.ttnet.c.b_2 is used, and then
            // its z value goes to RpcLogger.
            object = handler.g();
        }
        com.bytedance.ttnet.c.b_2 metrics = null;
        if (object instanceof com.bytedance.ttnet.c.b_2) {
            metrics = (com.bytedance.ttnet.c.b_2) object;
            RpcLogger.log(metrics.z);
        }
        if (metrics != null) {
            // h and i take the two end times and B is set false; processTime is i minus f, so f of
            // 1000 and a close at 1350 give 350, which is passed along with f itself, the
            // handler's URL and the X-TT-LOGID header value.
            metrics.h = transferEndTime;
            metrics.i = processEndTime;
            metrics.B = false;
            long time = metrics.f;
            long processTime = metrics.i - metrics.f;
            String url = handler.a();
            String logId = com.bytedance.ttnet.g.d_2
                    .a(handler.d(), "X-TT-LOGID");

            // Success and failure go to two overloads of e_2.a; the failure overload also takes
            // the throwable.
            if (bSuccess) {
                com.bytedance.frameworks.baselib.network.http.e_2.a(processTime, time,
                        url, logId, metrics);
            } else {
                com.bytedance.frameworks.baselib.network.http.e_2.a(processTime, time,
                        url, logId,
                        metrics, throwable);
            }

        }
    }

    private RetrofitApi getApi(String hostUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hostUrl}, this, changeQuickRedirect, false, 49312);
        if (result.isSupported) {
            return (RetrofitApi) result.result;
        }
        // Looks up by base URL; a missing or cleared reference leads to building a new API with
        // the shared interceptors and caching it weakly, and if two threads miss at once each
        // builds one and the last put stays cached.
        WeakReference<RetrofitApi> apiWeakReference = apiCache.get(hostUrl);
        RetrofitApi api = apiWeakReference == null ? null : apiWeakReference.get();
        if (api == null) {
            api = com.bytedance.ttnet.g.d_2
                    .a(hostUrl, interceptors, null)
                    .a(RetrofitApi.class);
            apiCache.put(hostUrl, new WeakReference<>(api));
        }

        return api;
    }

}
