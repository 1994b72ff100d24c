// Stand-in for the media uploader SDK's transfer: POSTs a file to the upload host and reads the stored object's keys.
package com.ss.ttuploader;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * POST {http|https}://domain/upload with the file as the body, the token in Authorization and the
 * access key in X-Upload-User-Key. The host answers JSON with the stored object's keys (uri, and as
 * the media has them vid, cover_uri, cover_url, encrypt_uri, secret_key, algorithm). A 401 is the
 * SDK's expired-token code 10401; other failures give the HTTP code, or -1 without an answer.
 * When {@code started} is given, it takes the transfer's call before it runs, so that another
 * thread can cancel it.
 */
public final class FileUpload {
    static final int ERROR_TOKEN_EXPIRED = 10401;

    public int errcode;
    public JSONObject result;

    public FileUpload(String domain, boolean https, String path, String objectType, String authorization, String userKey,
               int timeoutSeconds, Consumer<Call> started) {
        this(domain, https, RequestBody.create(new File(path), MediaType.get("application/octet-stream")), objectType,
                authorization, userKey, timeoutSeconds, started);
    }

    /** Uploads bytes that the caller has read. */
    public FileUpload(String domain, boolean https, byte[] data, String objectType, String authorization, String userKey,
               int timeoutSeconds, Consumer<Call> started) {
        this(domain, https, RequestBody.create(data, MediaType.get("application/octet-stream")), objectType,
                authorization, userKey, timeoutSeconds, started);
    }

    private FileUpload(String domain, boolean https, RequestBody body, String objectType, String authorization,
               String userKey, int timeoutSeconds, Consumer<Call> started) {
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(Math.max(timeoutSeconds, 1), TimeUnit.SECONDS).build();
        Request request = new Request.Builder()
                .url((https ? "https://" : "http://") + domain + "/upload")
                .header("Authorization", authorization == null ? "" : authorization)
                .header("X-Upload-User-Key", userKey == null ? "" : userKey)
                .header("X-Upload-Object-Type", objectType)
                .post(body)
                .build();
        Call call = client.newCall(request);
        if (started != null) {
            started.accept(call);
        }
        try (Response response = call.execute()) {
            if (response.code() == 401) {
                errcode = ERROR_TOKEN_EXPIRED;
            } else if (!response.isSuccessful()) {
                errcode = response.code();
            } else {
                result = new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            errcode = -1;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("object_type", objectType).put("result", result == null ? 1 : 0).put("errcode", errcode);
        } catch (Exception ignored) {
            // keys are never null
        }
        UploadEventManager.instance.add("image".equals(objectType), event);
    }
}
