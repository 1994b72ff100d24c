/*
 * Requests upload credentials for a media type and turns the reply into an UploadCredentials for
 * the callback. requestUploadToken packs the token type into request extension 2003 and sends it.
 * handleResponse later reads the reply from the same extension 2003. It passes either the
 * credentials or the failed request to the callback, and reports a metric either way.
 */
package com.bytedance.im.sugar.upload.handler;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.proto.GetUploadTokenRequestBody;
import com.bytedance.im.core.proto.GetUploadTokenResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MediaTokenType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.sugar.media.UploadCredentials;

/**
 *
 * 获取UploaderToken的包处理器
 */
public class GetMediaUploadTokenHandler extends IMBaseHandler<UploadCredentials> {
    static {
        // Registers both body adapters once, when the class loads, so extension 2003 can be
        // encoded and decoded before any instance sends or handles a request.
        GetUploadTokenRequestBody.registerAdapter();
        GetUploadTokenResponseBody.registerAdapter();
    }

    public GetMediaUploadTokenHandler() {
        super(IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue());
    }

    public GetMediaUploadTokenHandler(Callback2<UploadCredentials> callback) {
        super(IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue(), callback);
    }

    @Override
    public void handleResponse(RequestItem requestItem, Runnable onFinish) {
        // Both checks must pass: the reply must carry extension 2003, and the request item itself
        // must report success. A reply that has the body but a failed item still goes to
        // callbackError.
        boolean success = isSuccess(requestItem) && requestItem.isSuccess();
        if (success) {
            // 2003 is the extension id of the upload token body
            GetUploadTokenResponseBody responseBody = (GetUploadTokenResponseBody) requestItem.getResponse().body.getExtension(2003);
            IMLog.e("ttmn","get token handle response " + responseBody);
            callbackResult(new UploadCredentials(responseBody));
        } else {
            IMLog.e("ttmm","get token handle response fail");
            callbackError(requestItem);
        }
        // Reported after the callback on both branches, with the same success flag.
        MetricLogger.fromRequest(requestItem, success).report();
    }

    @Override
    public boolean isSuccess(RequestItem requestItem) {
        // Walks the chain of request, response, body and extension 2003, and returns false at the
        // first null, so handleResponse can cast the extension without a null check.
        return !(requestItem == null || requestItem.getResponse() == null || requestItem.getResponse().body == null
                || requestItem.getResponse().body.getExtension(2003) == null);
    }

    /**
     * mediaType must not be null, because its value is read for the log line before the body is
     * built.
     */
    public void requestUploadToken(int uploadHost, MediaTokenType mediaType) {
        IMLog.e("Uploadmxm","start getToken " + mediaType.getValue());
        GetUploadTokenRequestBody body = new GetUploadTokenRequestBody.Builder().token_type(mediaType).vsdk_version("v4").build();
        RequestBody requestBody = new RequestBody.Builder().addExtension(2003, GetUploadTokenRequestBody.ADAPTER, body).build();
        sendRequest(uploadHost, requestBody, null);
    }
}
