/*
 * Holds one request's state between IMRequestQueueManager.send and the callback: the request, the
 * HTTP retry count, and the result. The result is either a server response, whose status becomes
 * the code, or a code and message with no response. Success needs both a response and the code OK.
 */
package com.bytedance.im.core.internal.queue;

import com.bytedance.im.core.client.ClientConstants;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;

/**
 * One request in flight: what was sent, the answer or error that came back, and who to tell.
 */
public class RequestItem {
    private final long seqId;
    private Request request;
    private Response response;
    private RequestCallback callback;
    /**
     * An item that never gets a result reads as a network error.
     */
    private int code = ClientConstants.ErrorCode2.NETWORK_ERROR;
    private String msg = "";
    private int httpRetry;

    public RequestItem(long seqId) {
        this.seqId = seqId;
    }

    public long getSeqId() {
        return seqId;
    }

    public int getCmd() {
        // A missing request or cmd reads as 0.
        return request == null || request.cmd == null ? 0 : request.cmd;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Takes the server's answer; its status code becomes the item's code.
     */
    public void setResponse(Response response) {
        this.response = response;
        if (response != null) {
            // A response with no status_code counts as OK, so it makes the item a success.
            this.code = response.status_code == null ? ClientConstants.ErrorCode2.OK : response.status_code;
            this.msg = response.error_desc == null ? "" : response.error_desc;
        }
    }

    /**
     * Marks a transport failure that has no answer.
     */
    public void setResponse(int code, String msg) {
        // Clears any earlier response, so isSuccess is false even when the code passed is OK.
        this.response = null;
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return response != null && code == ClientConstants.ErrorCode2.OK;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public int getHttpRetry() {
        return httpRetry;
    }

    public void httpRetry() {
        // Counts the sends after the first one; the manager bumps it before each resend.
        httpRetry++;
    }
}
