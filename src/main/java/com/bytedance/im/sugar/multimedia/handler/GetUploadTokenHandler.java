/*
 * Sends one GET_MEDIA_UPLOAD_TOKEN request per getToken call through IMClient and reports the
 * outcome to the listener given at construction. The request carries the caller's token type and a
 * fixed vsdk_version. A reply without a token body becomes a failure carrying the request's code,
 * and other failures go through IMError.from.
 */
package com.bytedance.im.sugar.multimedia.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.GetUploadTokenRequestBody;
import com.bytedance.im.core.proto.GetUploadTokenResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MediaTokenType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.sugar.multimedia.UploadTokenInfo;

/**
 * Asks the IM server for a token to upload media with; the listener gets the token, its access
 * key and the upload hosts.
 */
public class GetUploadTokenHandler {
    private final IRequestListener<UploadTokenInfo> listener;

    public GetUploadTokenHandler(IRequestListener<UploadTokenInfo> listener) {
        this.listener = listener;
    }

    public void getToken(int inboxType, MediaTokenType tokenType) {
        // vsdk_version is the literal v4 on every request; only the token type varies between
        // calls.
        GetUploadTokenRequestBody body = new GetUploadTokenRequestBody.Builder().token_type(tokenType).vsdk_version("v4").build();
        IMClient.inst().send(inboxType, IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue(),
                new RequestBody.Builder().get_upload_token_body(body).build(), new RequestCallback() {
                    @Override
                    public void onSuccess(RequestItem item) {
                        // A missing response body and a missing token body both end in the failure
                        // below, so UploadTokenInfo is only built from a non-null token.
                        GetUploadTokenResponseBody token = item.getResponse().body == null
                                ? null : item.getResponse().body.get_upload_token_body;
                        if (token == null) {
                            listener.onFailure(IMError.newBuilder().code(item.getCode()).checkMsg("no upload token").build());
                        } else {
                            listener.onSuccess(new UploadTokenInfo(token));
                        }
                    }

                    @Override
                    public void onFailure(RequestItem item) {
                        listener.onFailure(IMError.from(item));
                    }
                });
    }
}
