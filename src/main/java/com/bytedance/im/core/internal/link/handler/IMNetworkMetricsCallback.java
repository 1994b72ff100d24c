/*
 * Callback interface for timing the stages of a request: the handler send, queueing and retries,
 * HTTP or websocket sending with its encode steps, and receipt. Each method takes the retry
 * counts, queue sizes, command id or trace data for its stage.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.model.TraceStruct;

public interface IMNetworkMetricsCallback {
    void logHandlerSendTime();
    void logBeforeRealSend(int retryCount, int queueSizeBefore, boolean isMainThread, boolean allowHttp);
    void logHandleWhatSendTime();
    void logHandleWhatRetryTime(int retryCount,int inQueueCount);
    void logSendByHttpFailure(int retryCount);
    void logSendByHttpPostRetry(int retryCount);
    void logSendByHttpBeforeSend(int queueSize);
    void logSendByWsPostRetry(int queueSize);
    void logSendByWsBeforeEncode(int queueSize);
    void logSendByWsAfterEncode(int queueSize);
    void logReceiveWs(int cmd, long respTime, TraceStruct traceStruct);
    void logReceiveHttpStart(int cmd);
    void logReceiveHttpEnd();
}
