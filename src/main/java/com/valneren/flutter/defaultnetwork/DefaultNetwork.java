/*
 * Turns NetworkRequest2 inputs into HTTP calls, file downloads and file-path lookups, and reports
 * every outcome as a Map passed to the request's ResultCallback. request and send both pass a
 * method, URL, headers and optional body to an ITTNetApi call, but differ in defaults and in how
 * results are packed; postMultiPart sends form fields plus text, byte and file parts. downloadFile
 * and getFilePath resolve paths against the files directory captured in the constructor and refuse
 * any that isInsideFileDir places outside it. Every result map carries code, 0 for success and -1
 * for failure, and every failure map except the empty-URL one also carries a message under errMsg
 * or error_message.
 */
package com.valneren.flutter.defaultnetwork;

import android.content.Context;
import android.text.TextUtils;

import com.valneren.flutter.b.ResultCallback;
import com.valneren.flutter.d.NetworkRequest2;
import com.valneren.flutter.d.NetworkService;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.j;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.p;
import com.bytedance.retrofit2.c.q;
import com.bytedance.retrofit2.c.w;
import com.bytedance.retrofit2.e_2;
import com.bytedance.retrofit2.f_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.g;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.mime.i;
import com.bytedance.ttnet.g.d_2;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.c_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultNetwork implements NetworkService {

    /**
     * Base URL given to every ITTNetApi construction here; the full per-call url is passed to each
     * API method alongside it.
     */
    private static final String BASE_API_URL = "http://api.example";
    private static final String METHOD_GET = "GET";
    /**
     * Key under which every result map reports its outcome: CODE_SUCCESS (0) or CODE_UNKNOWN_ERROR
     * (-1).
     */
    private static final String KEY_CODE = "code";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_UNKNOWN_ERROR = -1;

    private Context context;
    /**
     * App-private files directory: the root that downloadFile and getFilePath resolve against and
     * that isInsideFileDir compares to.
     */
    private File fileDir;

    public DefaultNetwork(Context context) {
        this.context = context;
        fileDir = context.getFilesDir();
    }

    /**
     * 应用内发起请求类网络请求
     *
     * @param networkParam NetworkRequest2
     */
    public void request(NetworkRequest2 networkParam) {
        // Read first because every exit, including the empty-URL return below, reports through it.
        final ResultCallback result = networkParam.callback;
        Map res = new HashMap();

        // A null or empty URL ends the call at once with code -1 and no message, and no API call
        // is made.
        if (TextUtils.isEmpty(networkParam.url)) {
            res.put(KEY_CODE, CODE_UNKNOWN_ERROR);
            result.onResult(res);
            return;
        }

        // A null or empty method falls back to GET; any other string is passed on unchanged.
        String method = TextUtils.isEmpty(networkParam.method) ? METHOD_GET : networkParam.method;
        Map<String, String> headers = networkParam.headers;

        List<com.bytedance.retrofit2.b.b_2> headList = null;
        String mimeType = null;
        // With null headers, headList stays null rather than empty. If several keys match
        // Content-Type when case is ignored (e.g. content-type and Content-Type), the one iterated
        // last sets mimeType.
        if (headers != null) {
            headList = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headList.add(new com.bytedance.retrofit2.b.b_2(entry.getKey(), entry.getValue()));
                // 请求体的 MIME 类型取自 Content-Type 头
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    mimeType = entry.getValue();
                }
            }
        }
        // A body is wrapped only when bytes were given; its MIME type is the Content-Type value
        // found above, or null if there was none.
        TypedByteArray body = networkParam.body != null ? (new TypedByteArray(mimeType, networkParam.body)) : null;

        ITTNetApi networkSendDELETEApi = d_2.a(BASE_API_URL, ITTNetApi.class);
        com.bytedance.retrofit2.b_2<g> typedInputCall =
                networkSendDELETEApi.doRequest(method, networkParam.url, headList, body);

        // Both callbacks only delegate, so all shaping of the result map happens in handleSuccess
        // and handleFailure.
        typedInputCall.a(new e_2<g>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.b_2<g> call, aa<g> response) {
                handleSuccess(response, result);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b_2<g> call, Throwable throwable) {
                handleFailure(throwable, result);
            }
        });
    }

    /**
     * Any response that reaches onResponse is reported with code 0, whatever response.b() stores
     * under status_code. Headers are added only when response.c() is non-null, and body only when
     * response.e() is a TypedByteArray.
     */
    private void handleSuccess(aa<g> response, final ResultCallback result) {
        Map resMap = new HashMap();
        resMap.put("status_code", response.b());
        Map headersMap = null;
        if (response.c() != null) {
            headersMap = new HashMap();
            // headersMap is keyed by header.a(), so a repeated key keeps only the value iterated
            // last.
            for (com.bytedance.retrofit2.b.b_2 header : response.c()) {
                headersMap.put(header.a(), header.b());
            }
            resMap.put("headers", headersMap);
        }
        if (response.e() != null && response.e() instanceof TypedByteArray) {
            resMap.put("body", ((TypedByteArray) response.e()).getBytes());
        }
        resMap.put(KEY_CODE, CODE_SUCCESS);
        result.onResult(resMap);
    }

    /**
     * Unlike sendFailure, this puts the message under error_message only, not errMsg. A null
     * throwable fails the instanceof test, so it gets status 600 and the message Unknown error.
     */
    private void handleFailure(Throwable t, final ResultCallback result) {
        // 非 HttpResponseException 时状态码记为 600
        int statusCode = t instanceof HttpResponseException ? ((HttpResponseException) t).getStatusCode() : 600;
        Map resMap = new HashMap();
        resMap.put("status_code", statusCode);
        resMap.put(KEY_CODE, CODE_UNKNOWN_ERROR);
        resMap.put("error_message", t != null ? t.getLocalizedMessage() : "Unknown error");
        result.onResult(resMap);
    }

    /**
     * doRequest and executeNetwork carry the same annotations and parameters; request calls the
     * first and send the second.
     */
    public interface ITTNetApi {
        @j(a = "{CUSTOM}")
        com.bytedance.retrofit2.b_2<g> doRequest(@p(a = "CUSTOM") String custom,
                                                 @ag String url, @l List<com.bytedance.retrofit2.b.b_2> headerList,
                                                 @com.bytedance.retrofit2.c.b_2 h stream);

        @q
        @com.bytedance.retrofit2.c.t
        com.bytedance.retrofit2.b_2<g> postMultiPart(@ag String url,
                                                     @com.bytedance.retrofit2.c.aa Map<String, String> formEntry, @l List<com.bytedance.retrofit2.b.b_2> headerList,
                                                     @w Map<String, h> fileMap);

        /**
         * 使用 {CUSTOM} 模式传入请求方法，并把明确的 URL 地址传入
         */
        @j(a = "{CUSTOM}")
        com.bytedance.retrofit2.b_2<g> executeNetwork(@p(a = "CUSTOM") String custom,
                                                      @ag String url, @l List<com.bytedance.retrofit2.b.b_2> headerList,
                                                      @com.bytedance.retrofit2.c.b_2 h stream);
    }

    /**
     * 使用内置下载功能下载文件
     *
     * @param networkParam NetworkRequest2
     */
    public void downloadFile(NetworkRequest2 networkParam) {
        final ResultCallback result = networkParam.callback;
        String url = networkParam.url;
        String name = networkParam.name;
        String path = networkParam.path;
        // A null path becomes empty, so the save directory defaults to fileDir itself.
        path = path == null ? "" : path;
        // 追加 header 处理
        Map<String, String> headers = networkParam.headers;
        // extraHeaders stays null when no headers are given.
        List<c_2> extraHeaders = null;
        if (headers != null) {
            extraHeaders = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                extraHeaders.add(new c_2(entry.getKey(), entry.getValue()));
            }
        }

        // Final because the download listener below fills in and sends this same map.
        final Map res = new HashMap();

        File saveDir = new File(fileDir, path);
        // The directory check always runs, and the file check only for a non-empty name. Example:
        // with fileDir /data/files, path ../other resolves to /data/other and is refused; path a
        // with name ../../x passes the directory check but resolves to /data/x and is refused.
        // Either way the result is code -1 with errMsg invalid path, and no download starts.
        if (!isInsideFileDir(saveDir)
                || (!TextUtils.isEmpty(name) && !isInsideFileDir(new File(saveDir, name)))) {
            res.put(KEY_CODE, CODE_UNKNOWN_ERROR);
            res.put("errMsg", "invalid path");
            result.onResult(res);
            return;
        }

        // The name is passed through unchanged, possibly null or empty; only the path was
        // defaulted above.
        Downloader.with(context)
                .url(url)
                // 自定义文件名
                .name(name)
                // 自定义存储路径
                .savePath(saveDir.getAbsolutePath())
                // 额外请求的 Headers
                .extraHeaders(extraHeaders)
                // 在 UI 线程进行回调，不需要自行处理
                .mainThreadListener(new AbsDownloadListener() {
                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        super.onSuccessed(downloadInfo);
                        res.put("tempFilePath", downloadInfo.getTargetFilePath());
                        res.put(KEY_CODE, CODE_SUCCESS);
                        result.onResult(res);
                    }

                    // A null exception gives errMsg unknown error.
                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                        super.onFailed(downloadInfo, e);
                        res.put(KEY_CODE, CODE_UNKNOWN_ERROR);
                        res.put("errMsg", e != null ? e.getErrorMessage() : "unknown error");
                        result.onResult(res);
                    }
                })
                .download();
    }

    /**
     * 获取文件在应用目录下的实际路径
     *
     * @param networkParam NetworkRequest2
     */
    public void getFilePath(NetworkRequest2 networkParam) {
        final ResultCallback result = networkParam.callback;
        String name = networkParam.name;
        name = name == null ? "" : name;
        String path = networkParam.path;
        path = path == null ? "" : path;
        final Map res = new HashMap();
        // Null name and path become empty, so with both empty the file is fileDir itself and
        // passes the check. Example: path docs and name a.txt give fileDir/docs/a.txt, while path
        // ../ gives the parent of fileDir and is refused.
        File file = new File(fileDir, path + File.separator + name);
        if (!isInsideFileDir(file)) {
            handleRes(result, res, false, "invalid path");
            return;
        }
        res.put(KEY_CODE, CODE_SUCCESS);
        // The reported path is absolute, not canonical, so it can still hold .. segments, as with
        // path a/../b, that stay inside fileDir.
        res.put("filePath", file.getAbsolutePath());
        handleRes(result, res, true, "");
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check,
     * and an IOException during that step counts as outside.
     */
    private boolean isInsideFileDir(File file) {
        try {
            String base = fileDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so that a sibling such as /data/files2 does not match base
            // /data/files as a plain prefix.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unlike request, this applies no empty-URL check. Results go through sendResponse and
     * sendFailure, so a failure carries errMsg as well as error_message.
     */
    public void postMultiPart(NetworkRequest2 networkParam) {
        final ResultCallback result = networkParam.callback;
        String url = networkParam.url;

        // 追加 header 处理
        Map<String, String> headers = networkParam.headers;
        List<com.bytedance.retrofit2.b.b_2> headerList = null;
        if (headers != null) {
            headerList = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new com.bytedance.retrofit2.b.b_2(entry.getKey(), entry.getValue()));
            }
        }

        Map<String, String> formEntry = networkParam.formFields;
        List<Map<String, String>> textParts = networkParam.textParts;
        List<Map<String, Object>> fileBytesParts = networkParam.fileParts;
        List<Map<String, String>> filePathParts = networkParam.filePathParts;
        ITTNetApi networkSendDELETEApi = d_2.a(BASE_API_URL, null, new f_2.a_2() {
        }).a(ITTNetApi.class);
        // One map holds all parts, keyed by each part's key entry and filled in the order text,
        // byte, then file-path parts. A key repeated across lists therefore keeps the file-path
        // part.
        Map<String, h> stringStringMap = new HashMap<>();
        if (textParts != null) {
            for (Map<String, String> part : textParts) {
                stringStringMap.put(part.get("key"), new i(part.get("data")));
            }
        }
        if (fileBytesParts != null) {
            for (Map<String, Object> part : fileBytesParts) {
                // A byte part needs String key, mimeType and fileName and a byte[] data value; any
                // other type makes the cast throw ClassCastException.
                stringStringMap.put((String) part.get("key"), new TypedByteArray((String) part.get("mimeType"),
                        (byte[]) part.get("data"), (String) part.get("fileName")));
            }
        }
        if (filePathParts != null) {
            for (Map<String, String> part : filePathParts) {
                // For a file-path part, data holds the filesystem path of the file to send.
                stringStringMap.put(part.get("key"), new com.bytedance.retrofit2.mime.f_2(part.get("mimeType"), new File(part.get("data"))));
            }
        }
        com.bytedance.retrofit2.b_2<g> typedInputCall
                = networkSendDELETEApi.postMultiPart(url, formEntry, headerList, stringStringMap);
        typedInputCall.a(new e_2<g>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.b_2<g> call, aa<g> response) {
                sendResponse(response, result);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b_2<g> call, Throwable t) {
                sendFailure(t, result);
            }
        });
    }

    /**
     * Fills a fresh map through NetworkParams.putCommonParams with false as the second argument,
     * then always reports it as success; the map holds whatever that call adds, plus code.
     */
    public void getCommonParams(NetworkRequest2 networkParam) {
        final ResultCallback result = networkParam.callback;
        HashMap<String, String> map = new HashMap<>();
        NetworkParams.putCommonParams(map, false);
        handleRes(result, map, true, "");
    }

    /**
     * 按指定方法发起通用请求
     *
     * @param networkParam NetworkRequest2
     */
    public void send(NetworkRequest2 networkParam) {
        // Unlike request, send has no empty-URL check and no GET default: method and url reach
        // executeNetwork as given, even when null.
        String method = networkParam.method;
        String url = networkParam.url;
        Map<String, String> headers = networkParam.headers;
        byte[] body = networkParam.body;

        List<com.bytedance.retrofit2.b.b_2> headerList = null;
        String mimeType = null;
        if (headers != null) {
            headerList = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new com.bytedance.retrofit2.b.b_2(entry.getKey(), entry.getValue()));
                // 请求体的 MIME 类型取自 Content-Type 头
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    mimeType = entry.getValue();
                }
            }
        }
        // The Content-Type rule is the same as in request: the last matching header value, or null
        // when there is none.
        TypedByteArray bodyTypedBinary = body != null ? (new TypedByteArray(mimeType, body)) : null;
        ITTNetApi networkSendDELETEApi = d_2.a(BASE_API_URL, ITTNetApi.class);
        com.bytedance.retrofit2.b_2<g> typedInputCall =
                networkSendDELETEApi.executeNetwork(method, url, headerList, bodyTypedBinary);
        // These callbacks read networkParam.callback when they run, rather than a copy taken up
        // front as request does.
        typedInputCall.a(new e_2<g>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.b_2<g> call, aa<g> response) {
                sendResponse(response, networkParam.callback);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b_2<g> call, Throwable throwable) {
                sendFailure(throwable, networkParam.callback);
            }
        });
    }

    /**
     * Builds the same map as handleSuccess, but code is set through handleRes.
     */
    private void sendResponse(aa<g> response, final ResultCallback result) {
        Map resMap = new HashMap();
        resMap.put("status_code", response.b());
        Map headersMap = null;
        if (response.c() != null) {
            headersMap = new HashMap();
            for (com.bytedance.retrofit2.b.b_2 header : response.c()) {
                headersMap.put(header.a(), header.b());
            }
            resMap.put("headers", headersMap);
        }
        if (response.e() != null && response.e() instanceof TypedByteArray) {
            resMap.put("body", ((TypedByteArray) response.e()).getBytes());
        }
        handleRes(result, resMap, true, "");
    }

    /**
     * The localized message goes under error_message here and under errMsg through handleRes. A
     * null throwable gives status 600 and Unknown error in both.
     */
    private void sendFailure(Throwable t, final ResultCallback result) {
        int statusCode = t instanceof HttpResponseException ? ((HttpResponseException) t).getStatusCode() : 600;
        Map resMap = new HashMap();
        resMap.put("status_code", statusCode);
        resMap.put("error_message", t != null ? t.getLocalizedMessage() : "Unknown error");
        handleRes(result, resMap, false, t != null ? t.getLocalizedMessage() : "Unknown error");
    }

    /**
     * Mutates and sends the given map. Success sets only code 0; failure sets code -1 and errMsg,
     * overwriting any earlier values for those keys.
     */
    private void handleRes(ResultCallback result, Map res, boolean success, String errtMsg) {
        if (success) {
            res.put(KEY_CODE, CODE_SUCCESS);
            result.onResult(res);
        } else {
            res.put(KEY_CODE, CODE_UNKNOWN_ERROR);
            res.put("errMsg", errtMsg);
            result.onResult(res);
        }
    }
}
