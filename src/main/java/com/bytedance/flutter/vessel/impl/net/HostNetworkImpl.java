/*
 * Turns JSON parameter objects into HTTP calls and reports each outcome to a callback as a Map.
 * request and postMultiPart read url, headers, body or parts and flags from the JSON, build an
 * ITTNetApi proxy against VesselEnvironment's base API URL, and send the call asynchronously. Both
 * route responses through handleSuccess and build their own error map on failure, so callers
 * always receive a status_code entry. File download and upload are passed to a HostTaskImpl that
 * is looked up once and then cached.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.ByteUtils;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.j;
import com.bytedance.retrofit2.c.p;
import com.bytedance.retrofit2.c.q;
import com.bytedance.retrofit2.c.w;
import com.bytedance.retrofit2.d.a_2;
import com.bytedance.retrofit2.e_2;
import com.bytedance.retrofit2.f_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.mime.i;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.bytedance.ttnet.g.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HostNetworkImpl implements IHostNetworkService {
    /**
     * Passed only to the proxy built in postMultiPart; request builds its proxy without it, and
     * stays null when the no-argument constructor is used.
     */
    public List<a_2> interceptorList;
    /**
     * Filled lazily by doDownloadFile or doUploadFile on first use and then reused by both.
     */
    private HostTaskImpl hostTaskImpl;

    public HostNetworkImpl() {

    }

    public HostNetworkImpl(List<a_2> interceptorList) {
        this.interceptorList = interceptorList;
    }

    /**
     * Sent under the "code" key only in failure maps; success maps carry no "code" entry.
     */
    private static final int CODE_UNKNOWN_ERROR = -1;

    private static final int CODE_SUCCESS = 0;

    private static final String METHOD_GET = "GET";

    private static final String KEY_CODE = "code";

    /**
     * Reads the optional "header" object into an ordered list with one b_2 per entry, built from
     * key and value, and also returns the Content-Type value so request can tag its body. When
     * "header" is absent, both halves of the pair are null. Example:
     * {"content-type":"text/plain","X-A":"1"} gives two entries and "text/plain", because the key
     * match ignores case; if several keys differ only in case, the last one iterated wins.
     */
    private Pair<List<b_2>, String> generateHeader(JsonObject jsonParams) {
        Map<String, String> headers = GsonUtils.isNotNull(jsonParams.get("header")) ? GsonUtils.fromJsonToMap(jsonParams.get("header")) : null;
        String contentType = null;
        List<b_2> headerList = null;
        if (headers != null) {
            headerList = new LinkedList<>();

            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                headerList.add(new b_2(entry.getKey(), entry.getValue()));
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        return new Pair<>(headerList, contentType);
    }

    @Override
    public void request(View view, JsonObject jsonParams, final Calls.RCallBack<Map> callback) {
        // The method defaults to GET and is upper-cased, so "post" is sent as "POST".
        String method = GsonUtils.isNotNull(jsonParams.get("method")) ? jsonParams.get("method").getAsString().toUpperCase() : METHOD_GET;
        // "data" must be Base64 text; it is decoded to raw bytes, and with no data the request has
        // no body at all.
        byte[] data = GsonUtils.isNotNull(jsonParams.get("data")) ? Base64.decode(jsonParams.get("data").getAsString(), Base64.DEFAULT) : null;
        // "url" is required: it is read without a presence check.
        String url = jsonParams.get("url").getAsString();
        Pair<List<b_2>, String> headerResult = generateHeader(jsonParams);
        List<b_2> headers = headerResult.first;
        String contentType = headerResult.second;
        // The body takes the Content-Type found by generateHeader, which is null when no such
        // header was given.
        TypedByteArray body = data != null ? new TypedByteArray(contentType, data) : null;
        ITTNetApi ttNetApi = d_2.a(VesselEnvironment.getBaseApiUrl(), ITTNetApi.class);
        // Both flags default to true when absent or JSON null; for followRedirects, absent gives
        // !false || ... = true, while an explicit false gives false.
        boolean needCommonParams = GsonUtils.isNotNull(jsonParams.get("needCommonParams")) ? jsonParams.get("needCommonParams").getAsBoolean() : true;
        boolean followRedirects = !GsonUtils.isNotNull(jsonParams.get("followRedirects")) || jsonParams.get("followRedirects").getAsBoolean();
        // request config carrying the follow-redirects flag
        Object config = new com.bytedance.ttnet.c.d_2();
        // Any Throwable while setting the flag is swallowed, so the request still goes out with
        // the config object in its default state.
        try {
            ((com.bytedance.ttnet.c.d_2) config).q = followRedirects;
        } catch (Throwable thr) {
            // do nothing.
        }

        // The call runs asynchronously; the callback receives exactly one map, from either
        // onResponse or onFailure.
        ttNetApi.doRequest(method, url, headers, body, needCommonParams, config).a(new e_2<com.bytedance.retrofit2.mime.g>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> call, aa<com.bytedance.retrofit2.mime.g> response) {
                handleSuccess(response, callback);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> call, Throwable throwable) {
                // 600 is kept when the throwable is neither of the two exception types that carry
                // their own status code, including when it is null.
                int statusCode = 600;
                if (throwable instanceof HttpResponseException) {
                    statusCode = ((HttpResponseException) throwable).getStatusCode();
                } else if (throwable instanceof CronetIOException) {
                    statusCode = ((CronetIOException) throwable).getStatusCode();
                }

                Map<String, Object> res = new HashMap<>();
                res.put("status_code", statusCode);
                res.put(KEY_CODE, CODE_UNKNOWN_ERROR);
                // A null throwable gets a fixed message pointing to raw_exception, which holds the
                // Gson serialization of the throwable.
                res.put("error_message", throwable != null ? throwable.getLocalizedMessage() : "Unknown error, please check `raw_exception` field for more exception");
                res.put("raw_exception", GsonUtils.gson.toJson(throwable));

                if (throwable != null && throwable.getMessage() != null) {
                    // A redirect that was not followed is detected only by this marker in the
                    // message; the map is then flagged is_redirect.
                    if (throwable.getMessage().contains("ERR_TTNET_UNSUPPORTED_REDIRECT")) {
                        res.put("is_redirect", true);
                        if (throwable instanceof CronetIOException) {
                            // For the Cronet exception, the string in the request info's D field
                            // is parsed as a JSON object and returned under "headers" when it is
                            // non-empty.
                            String request_headers = ((CronetIOException) throwable).getRequestInfo().D;
                            if (!TextUtils.isEmpty(request_headers)) {
                                Map<String, String> headers = (Map<String, String>) GsonUtils.fromJson(request_headers, Map.class);
                                res.put("headers", headers);
                            }
                        }
                    }
                }
                callback.onResult(res);
            }
        });
    }

    @Override
    public void postMultiPart(View view, JsonObject jsonParams, final Calls.RCallBack<Map> callback) {
        // Multipart requests take no Content-Type from the headers; each part carries its own
        // mimeType.
        Gson gson = new Gson();

        String url = jsonParams.get("url").getAsString();
        Map<String, String> headers = GsonUtils.isNotNull(jsonParams.get("header")) ? gson.fromJson(jsonParams.get("header").getAsJsonObject(), new TypeToken<Map<String, String>>() {
        }.getType()) : null;
        Map<String, String> queryMap = GsonUtils.isNotNull(jsonParams.get("queryMap")) ? gson.fromJson(jsonParams.get("queryMap").getAsJsonObject(), new TypeToken<Map<String, String>>() {
        }.getType()) : null;
        List<Map<String, String>> strParams = GsonUtils.isNotNull(jsonParams.get("stringParts")) ? gson.fromJson(jsonParams.get("stringParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {
        }.getType()) : null;
        // Each binary part's "data" starts as Base64 text and is replaced in place with the
        // decoded bytes before the form is built.
        List<Map<String, Object>> byteArrParams = GsonUtils.isNotNull(jsonParams.get("binaryParts")) ? gson.fromJson(jsonParams.get("binaryParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {
        }.getType()) : null;
        if (byteArrParams != null) {
            for (Map<String, Object> param : byteArrParams) {
                String base64 = (String) param.get("data");
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                param.put("data", data);
            }
        }
        List<Map<String, String>> fileParams = GsonUtils.isNotNull(jsonParams.get("fileParts")) ? gson.fromJson(jsonParams.get("fileParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {
        }.getType()) : null;
        List<b_2> headerList = null;
        if (headers != null) {
            headerList = new LinkedList<>();
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();
            for (Map.Entry<String, String> entry : headerSet) {
                headerList.add(new b_2(entry.getKey(), entry.getValue()));
            }
        }
        boolean needCommonParams = GsonUtils.isNotNull(jsonParams.get("needCommonParams")) ? jsonParams.get("needCommonParams").getAsBoolean() : true;
        // Unlike request, this proxy is built with interceptorList and passes no per-call config,
        // so redirect handling is left at its default.
        ITTNetApi apiService = d_2.a(VesselEnvironment.getBaseApiUrl(),
                interceptorList,
                new f_2.a_2() {
        }).a(ITTNetApi.class);

        // Parts are keyed by their "key" value in a HashMap, filled in the order string, binary,
        // file; a key repeated across lists keeps the last one, so a file part named "a" replaces
        // a string part named "a".
        Map<String, h> multiPartForm = new HashMap<>();
        if (strParams != null) {
            for (Map<String, String> map : strParams) {
                multiPartForm.put(map.get("key"), new i(map.get("data")));
            }
        }
        if (byteArrParams != null) {
            for (Map<String, Object> map : byteArrParams) {
                multiPartForm.put((String) map.get("key"), new TypedByteArray((String) map.get("mimeType"), ByteUtils.toArray(map.get("data")), (String) map.get("fileName")));
            }
        }
        if (fileParams != null) {
            for (Map<String, String> map : fileParams) {
                // For file parts, "data" is a local file path rather than content.
                multiPartForm.put(map.get("key"), new com.bytedance.retrofit2.mime.f_2(map.get("mimeType"), new File(map.get("data"))));
            }
        }
        apiService.postMultiPart(url, queryMap, headerList, multiPartForm, needCommonParams).a(new e_2<com.bytedance.retrofit2.mime.g>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> call, aa<com.bytedance.retrofit2.mime.g> response) {
                handleSuccess(response, callback);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> call, Throwable throwable) {
                // Failure mapping matches request, except that redirect markers and request
                // headers are not inspected here.
                int statusCode = 600;
                if (throwable instanceof HttpResponseException) {
                    statusCode = ((HttpResponseException) throwable).getStatusCode();
                } else if (throwable instanceof CronetIOException) {
                    statusCode = ((CronetIOException) throwable).getStatusCode();
                }

                Map<String, Object> res = new HashMap<>();
                res.put("status_code", statusCode);
                res.put(KEY_CODE, CODE_UNKNOWN_ERROR);
                res.put("error_message", throwable != null ? throwable.getLocalizedMessage() : "Unknown error, please check `raw_exception` field for more exception");
                res.put("raw_exception", GsonUtils.gson.toJson(throwable));
                callback.onResult(res);
            }
        });
    }

    /**
     * Builds the map from the response values read through b(), c() and e(): the b() value becomes
     * status_code, and each header from c() is copied by name, so later duplicates overwrite
     * earlier ones. A header spelled exactly "Content-Type" is also stored as "content-type", so
     * callers can read it in lower case. The body is added only when e() is a TypedByteArray;
     * otherwise the map has no "body" key.
     */
    private void handleSuccess(aa<com.bytedance.retrofit2.mime.g> response, final Calls.RCallBack<Map> callback) {
        Map<String, Object> res = new HashMap<>();
        res.put("status_code", response.b());
        if (response.c() != null) {
            Map<String, String> headers = new HashMap<>();
            for (b_2 header : response.c()) {
                headers.put(header.a(), header.b());
                if ("Content-Type".equals(header.a())) {
                    headers.put("content-type", header.b());
                }
            }
            res.put("headers", headers);
        }

        if (response.e() != null) {
            if (response.e() instanceof TypedByteArray) {
                res.put("body", ((TypedByteArray) response.e()).getBytes());
            }
        }

        callback.onResult(res);
    }

    @Override
    public int doDownloadFile(View view, JsonObject jsonParams) {
        // The registered IHostTaskService must be a HostTaskImpl for this cast to work; the
        // instance is cached for later calls.
        if (hostTaskImpl == null) {
            hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
        }

        return hostTaskImpl.doDownloadFile(view, jsonParams);
    }

    @Override
    public long doUploadFile(View view, JsonObject jsonParams) {
        // Shares the cached instance with doDownloadFile, so whichever method runs first performs
        // the lookup.
        if (hostTaskImpl == null) {
            hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
        }

        return hostTaskImpl.doUploadFile(view, jsonParams);
    }

    /**
     * Retrofit-style interface; instances come from d_2.a, which builds the proxy against the base
     * URL, with the full URL supplied per call.
     */
    public interface ITTNetApi {
        /**
         * Takes the query map, header list, named parts and the common-params flag, each marked by
         * its own parameter annotation.
         */
        @q
        @com.bytedance.retrofit2.c.t
        com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> postMultiPart(
                @ag String url,
                @com.bytedance.retrofit2.c.aa Map<String,
                        String> queryMap,
                @com.bytedance.retrofit2.c.l List<b_2> header,
                @w Map<String, h> requestBodyMap,
                @com.bytedance.retrofit2.c.a_2 boolean post_common_params);

        /**
         * The method string is bound under the name CUSTOM, matching the {CUSTOM} value in the
         * method annotation, and config is the object whose follow-redirects flag request sets.
         */
        @j(a = "{CUSTOM}")
        com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> doRequest(@p(a = "CUSTOM") String method,
                                                                              @ag String url,
                                                                              @com.bytedance.retrofit2.c.l List<b_2> header,
                                                                              @com.bytedance.retrofit2.c.b_2 h body,
                                                                              @com.bytedance.retrofit2.c.a_2 boolean needPublicParams,
                                                                              @com.bytedance.retrofit2.c.d_2 Object config);

        /**
         * Same binding of method and URL as doRequest, but without the common-params flag or a
         * config object.
         */
        @j(a = "{CUSTOM}")
        com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> executeNetwork(@p(a = "CUSTOM") String method,
                                                                                   @ag String url,
                                                                                   @com.bytedance.retrofit2.c.l List<b_2> header,
                                                                                   @com.bytedance.retrofit2.c.b_2 h body);
    }
}
