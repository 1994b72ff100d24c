/*
 * Bridges Flutter calls on the channel "plugins.flutter.io/bdt.rpc" to an RPC client reached
 * through m and related short-named types. "startWithConfig" configures the client from a map and
 * registers a RpcResponseListener whose callback stores the latest response headers in
 * headerFields. "executeMethod" turns an operation string, headers and request data into a GET,
 * POST or FORM call. It answers errors as well as data through result.success with a map under
 * "result", so callers read status_code rather than a channel error. The Application captured in
 * onAttachedToActivity is static and is read later by configureRpc.
 */
package com.bytedance.flutter.rpc;

import android.app.Application;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.e_2;
import com.bytedance.rpc.m;
import com.bytedance.rpc.serialize.SerializeType;
import com.google.gson.Gson;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class BDFLTRpcPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private MethodChannel methodChannel;
    /**
     * Holds the headers of the most recent response passed to the registered listener. They are
     * copied into every executeMethod reply as header_fields, and stay null until a response
     * arrives.
     */
    Map<String, String> headerFields;
    /**
     * Static, so the instance that handles channel calls sees the Application stored by whichever
     * instance was attached to the activity.
     */
    private static Application application;
    private static final Gson gson = new Gson();
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // As in the other methods that begin with this check, a supported PatchProxy result skips
        // the body.
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 22523).isSupported) {
            return;
        }
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/bdt.rpc");
        // Calls are handled by a new instance, not by this one. The instance fields those calls
        // touch, such as headerFields, therefore belong to that handler instance.
        methodChannel.setMethodCallHandler(new BDFLTRpcPlugin());
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 22511).isSupported) {
            return;
        }
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 22519).isSupported) {
            return;
        }
        switch (call.method) {
            case "startWithConfig":
                // Replies with status 0 once the client is configured, or with -1 when no
                // configuration map was given and m.a() is false.
                result.success(
                  buildStatusResult(
                    configureRpc(
                      (Map<String, Object>)
                        call.argument("configuration_struct")
                    )
                  )
                );
                break;
            case "clearCache":
                // Both cache calls answer 0 without reading or changing any cache.
                result.success(0);
                break;
            case "getDiskCacheSize":
                result.success(0);
                break;
            case "setCityName":
                result.success(
                  buildStatusResult(
                    resolveStatus(call.argument("city_name"))
                  )
                );
                break;
            case "executeMethod":
                // The reply is not sent here; it comes later from executeMethod or from the
                // request callbacks in sendRequest.
                executeMethod(
                  (Map<String, Object>)
                    call.argument("method_struct"),
                  call.argument("request_data"),
                  result
                );
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Wraps a status code in two maps. For example, -1 becomes {"result": {"status_code": -1}}.
     */
    private Object buildStatusResult(int status) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{status}, this, patchRedirect, false, 22512);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        Map<String, Object> statusMap = new HashMap<>(4);
        statusMap.put("status_code", status);
        Map<String, Object> map = new HashMap<>(4);
        map.put("result", statusMap);
        return map;
    }

    private int configureRpc(Map<String, Object> configMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configMap}, this, patchRedirect, false, 22513);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // When m.a() returns true, only the header listener is registered. The call then succeeds
        // without reading configMap, even if configMap is null.
        if (m.a()) {
            RpcResponseListener rpcResponseListener = new RpcResponseListener();
            rpcResponseListener.setCallback(
                    new RpcResponseListener.HeaderCallback() {
                        @Override
                        public void onHeadersReceived(Map<String, String> map) {
                            headerFields = map;
                        }
                    }
            );
            m.a(rpcResponseListener);
            return 0;
        }

        if (configMap != null) {
            final String baseUrl = (String) configMap.get("base_url");
            final Object val = configMap.get("request_gzip");
            // A missing or non-Boolean request_gzip defaults to true.
            final boolean requestGzip = val instanceof Boolean ? (boolean) val : true;
            // The timeout must be present and decoded as a Double. A null or Integer value makes
            // this cast throw.
            final double timeout = (double) configMap.get("timeout");
            // The same timeout, truncated to a long, is passed to the three builder calls c, b and
            // a; for example, 15.7 becomes 15.
            m.a(
                    application,
                    m.c()
                            .a(baseUrl)
                            .a(requestGzip)
                            .c((long) timeout)
                            .b((long) timeout)
                            .a((long) timeout)
                            .a()
            );
            // The listener's callback overwrites headerFields with each response's headers as they
            // are reported.
            RpcResponseListener rpcResponseListener = new RpcResponseListener();
            rpcResponseListener.setCallback(
                    new RpcResponseListener.HeaderCallback() {
                        @Override
                        public void onHeadersReceived(Map<String, String> map) {
                            headerFields = map;
                        }
                    }
            );
            m.a(rpcResponseListener);
            return 0;
        }

        // Reached only when m.a() is false and configMap is null.
        return -1;
    }

    private void executeMethod(Map<String, Object> methodStruct,
                               Object requestData,
                               final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{methodStruct, requestData, result}, this, patchRedirect, false, 22514).isSupported) {
            return;
        }
        try {
            // A missing method struct or a null operation_type throws here, and the catch block
            // below answers it as an error reply.
            final String operationType =
              (String) methodStruct.get("operation_type");
            final String[] operationSplit =
              operationType.split(" ");
            // Expects exactly two space-separated tokens, e.g. "@GET /v1/item" gives "GET" and
            // "/v1/item". Any other shape is answered with an invalidOperationType error.
            if (2 != operationSplit.length) {
                // invalidOperationType is the fourth enum constant, so errCode is 3.
                final int errCode = RpcErrorCode.invalidOperationType.ordinal();
                result.success(buildResponse(null, operationType, null,
                        RpcException.fromNew(errCode, "invalid operation type!").a()));
                return;
            }
            // the first token carries a one-character prefix before the HTTP method
            final String httpMethodName =
                    operationSplit[0].substring(1);
            final String httpMethod =
                    operationSplit[1];
            // These casts expect an integer serializer type and a boolean flag. A missing entry
            // throws and ends in the catch block.
            final int reqSerializerType =
                    (int) methodStruct.get("req_serializer_type");
            final boolean needCommonParams =
                    (boolean) methodStruct.get("need_common_params");
            final Map<String, String> headerFields =
                    (Map) methodStruct.get("header_fields");

            // Here headerFields is the local map taken from the method struct; it shadows the
            // field that holds response headers.
            e_2 rpcRequest = new e_2().a(headerFields);

            // A byte array is sent as the body unchanged. A Map is sent as query parameters for
            // GET and as a JSON body otherwise. Any other request data, including null, adds no
            // body or parameters.
            if (requestData instanceof byte[]) {
                writeRequestBody((byte[]) requestData, reqSerializerType, rpcRequest);
            } else if (requestData instanceof Map) {
                if ("GET".equals(httpMethodName)) {
                    Map<String, Object> paramMap = (Map<String, Object>) requestData;
                    for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                        // Each value is converted with toString, so 5 becomes "5". A null value
                        // throws and ends in the error reply.
                        rpcRequest.b(entry.getKey(), entry.getValue().toString());
                    }
                } else {
                    // Non-GET maps are serialized with the shared Gson instance and encoded as
                    // UTF-8, then take the same body path as byte arrays.
                    final String jsonStr = gson.toJson(requestData);
                    writeRequestBody(jsonStr.getBytes("UTF-8"), reqSerializerType, rpcRequest);
                }
            }

            com.bytedance.rpc.a_2 option = m.d();
            option.a(needCommonParams);
            // An Accept header supplied by the caller takes precedence. Otherwise Accept comes
            // from req_serializer_type; for example, 3 gives the PB content type.
            if (headerFields != null && headerFields.get("Accept") != null) {
                option.a("Accept", headerFields.get("Accept"));
            } else {
                option.a("Accept", contentTypeFor(reqSerializerType));
            }

            String hostUrl = (String) methodStruct.get("url_host");

            // The verb in httpMethodName later selects the transport call, while the path in
            // httpMethod is joined to url_host.
            String url = combineUrl(hostUrl, httpMethod);

            sendRequest(httpMethodName, url, rpcRequest, result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the steps above is answered as an error reply with a null method
            // and url.
            result.success(buildResponse(null, null, null, RpcException.from(e).a()));
        }
    }

    /**
     * Attaches data as the request body, with a content type chosen from type. When m.b().d() is
     * true, a Content-Encoding: gzip header is added and the data is first passed through c_2.a.
     */
    private void writeRequestBody(final byte[] data, final int type, e_2 rpcRequest) throws Exception {
        if (PatchProxy.proxy(new Object[]{data, type, rpcRequest}, this, patchRedirect, false, 22524).isSupported) {
            return;
        }
        if (m.b().d()) {
            rpcRequest.a("Content-Encoding", "gzip");
            rpcRequest.a(com.bytedance.rpc.internal.c_2.a(data), contentTypeFor(type));
        } else {
            rpcRequest.a(data, contentTypeFor(type));
        }
    }

    private String contentTypeFor(final int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 22517);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Codes map as follows: 4 to Thrift, 3 to PB, 2 to form and 1 to JSON. Any other value,
        // such as 0, also falls back to JSON.
        switch (type) {
            case 4:
                return SerializeType.THRIFT.getContentType();
            case 3:
                return SerializeType.PB.getContentType();
            case 2:
                return SerializeType.FORM.getContentType();
            case 1:
                return SerializeType.JSON.getContentType();
            default:
                return SerializeType.JSON.getContentType();
        }
    }

    private String combineUrl(final String hostUrl, final String httpMethod) {
        String url = httpMethod;
        if (hostUrl instanceof String && hostUrl.length() != 0) {
            if (hostUrl.endsWith("/") && httpMethod.startsWith("/")) {
                url = hostUrl + httpMethod.substring(1);
            } else if (!hostUrl.endsWith("/") && !httpMethod.startsWith("/")) {
                url = hostUrl + "/" + httpMethod;
            } else {
                url = hostUrl + httpMethod;
            }
        }
        return url;
    }

    private void sendRequest(
          final String method,
          final String url,
          final e_2 request,
          final MethodChannel.Result result
    ) {
        if (PatchProxy.proxy(new Object[]{method, url, request, result}, this, patchRedirect, false, 22521).isSupported) {
            return;
        }
        // Both callback branches answer through result.success. If building the success reply
        // throws, an error reply for the same method and url is sent instead.
        com.bytedance.rpc.a.a_2<byte[]> callback = new com.bytedance.rpc.a.a_2<byte[]>() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void a(byte[] bytes) {
                if (PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, 22507).isSupported) {
                    return;
                }
                try {
                    result.success(buildResponse(bytes, method, url, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success(buildResponse(null, method, url, RpcException.from(e).a()));
                }
            }

            @Override
            public void a(RpcException ex) {
                if (PatchProxy.proxy(new Object[]{ex}, this, patchRedirect, false, 22508).isSupported) {
                    return;
                }
                result.success(buildResponse(null, method, url, ex));
            }
        };
        // Only the verbs FORM, GET and POST are sent. Any other verb, such as PUT from "@PUT /x",
        // goes straight to the callback's error branch with code 3.
        switch (method) {
            case "FORM":
                com.bytedance.rpc.b.a_2.c(url, request, callback);
                break;
            case "GET":
                com.bytedance.rpc.b.a_2.a(url, request, callback);
                break;
            case "POST":
                com.bytedance.rpc.b.a_2.b(url, request, callback);
                break;
            default:
                final int errCode = RpcErrorCode.invalidOperationType.ordinal();
                callback.a(RpcException.fromNew(errCode, "invalid operation type!").a());
        }
    }

    /**
     * Codes sent to Flutter are these constants' ordinals, so reordering or inserting constants
     * changes them. For example, unknown is 0, serverBusy is 2 and invalidOperationType is 3.
     */
    enum RpcErrorCode {
        unknown,
        unInit,
        serverBusy,
        invalidOperationType,
        dynamicPathWithErrorParam,
        invalidJsonData,
        invalidPbData,
        deserializerFailed,
        cannotDeserialize,
        cannotFindReturnType;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Builds a reply with status_code 0, raw_data, http_method, url and the latest header_fields.
     * When ex is non-null, status_code becomes ex.getCode() and an error map is added; raw_data is
     * still stored as passed.
     */
    private Map<String, ?> buildResponse(byte[] bytes,
                                         String httpMethod,
                                         String url,
                                         RpcException ex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes, httpMethod, url, ex}, this, patchRedirect, false, 22522);
        if (proxyResult.isSupported) {
            return (Map<String, ?>) proxyResult.result;
        }
        Map<String, Object> map = new HashMap<>(16);
        map.put("status_code", 0);
        map.put("raw_data", bytes);
        map.put("http_method", httpMethod);
        map.put("url", url);
        map.put("header_fields", headerFields);
        if (ex != null) {
            map.put("status_code", ex.getCode());
            map.put("error", buildError(ex));
        }
        Map<String, Object> resultMap = new HashMap<>(4);
        resultMap.put("result", map);
        return resultMap;
    }

    private Map<String, ?> buildError(RpcException ex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ex}, this, patchRedirect, false, 22516);
        if (proxyResult.isSupported) {
            return (Map<String, ?>) proxyResult.result;
        }
        Map<String, Object> errMap = new HashMap<>(4);
        // The error code is always serverBusy's ordinal, 2, whatever exception is given. Only the
        // message comes from ex.
        errMap.put("code", RpcErrorCode.serverBusy.ordinal());
        ex.getLastCause();
        errMap.put("message", ex.getMessage());
        return errMap;
    }

    /**
     * Returns 0 for any city name, including null, so setCityName always replies with status 0.
     */
    private int resolveStatus(String cityName) {
        return 0;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 22520).isSupported) {
            return;
        }
        // configureRpc passes this value to m.a, so it is still null there if startWithConfig
        // arrives before any activity attaches.
        application = binding.getActivity().getApplication();
    }

    /**
     * None of the later lifecycle callbacks clears or replaces the stored application.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}
