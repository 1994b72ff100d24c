/*
 * Sends IM requests over a long-lived WebSocket link or over HTTP, and matches responses back to
 * pending requests. send() posts a WHAT_SEND message to a handler on a dedicated HandlerThread.
 * The subclass handleSend and handleRetry then lead to realSend, which picks WS or HTTP for each
 * attempt and schedules WHAT_RETRY and WHAT_TIME_OUT messages for the item. WS replies arrive
 * through receiveWs and HTTP results through receiveHttp, both as WHAT_RECEIVE messages.
 * readFromQueue finds the queued item by sequence id, removes it from mQueue, cancels its pending
 * messages and posts it to the main handler keyed by cmd. A failure counter shared by all requests
 * decides when WS is bypassed for a while in favour of HTTP.
 */
package com.bytedance.im.core.internal.queue;

import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.WsFailCheckOption;
import com.bytedance.im.core.client.WsFailListener;
import com.bytedance.im.core.report.MetricReporter;
import com.bytedance.im.core.internal.link.handler.IMNetworkMetricsCallback;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.internal.queue.http.HttpResponse;
import com.bytedance.im.core.internal.queue.wrapper.RequestManagerIdentification;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.NtpTimeService;
import com.bytedance.im.core.internal.utils.PBLogUtils;
import com.bytedance.im.core.internal.utils.WeakHandler;
import com.bytedance.im.core.metric.MetricEventBuilder;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.RequestTimestamp;
import com.bytedance.im.core.model.ResponseWrapper;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.ClientMetricType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 WS 和 HTTP 请求的收发
 */
public abstract class BaseRequestManager implements IRequestManager, WeakHandler.IHandler {

    /**
     * Message what codes dispatched by handleMsg. WHAT_SEND, WHAT_RETRY and WHAT_TIME_OUT go
     * through mSendHandler with the RequestItem as obj, and removeSendHandlerMsg cancels them by
     * matching that same item object.
     */
    final protected static int WHAT_SEND = 101;

    final protected static int WHAT_RECEIVE = 102;

    final protected static int WHAT_RETRY = 103;

    final protected static int WHAT_TIME_OUT = 105;

    /**
     * Zero sentinel meaning a timestamp is unset. resetWsFailStatus restores mWsFailStartTime to
     * it, and postRequestTimestamp rejects items whose request start time still equals it.
     */
    private final static long DEFAULT_TS = 0;

    /**
     * Static slot passed to PatchProxy.proxy at the top of most methods. When the proxy reports
     * isSupported, the method returns at once, with the proxy's result when it has one, and its
     * own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once at construction from the trace config. When true, realSend records each request's
     * first attempt through the bridge's recordCmdUsage.
     */
    private final boolean logCmdUsage;
    /**
     * 请求队列，如果有 response 返回，需要从这个队列里面找到 item 并移除
     */
    protected final ConcurrentLinkedQueue<RequestItem> mQueue = new ConcurrentLinkedQueue<>();

    /**
     * Wall-clock start of the current WS failure counting window. checkWsFail sets it on the first
     * failure and restarts it once wsFailCheckSeconds have passed.
     */
    private long mWsFailStartTime = DEFAULT_TS;

    /**
     * WS failures counted in the current window. Once it reaches wsFailThreshold, shouldDiscardWs
     * starts routing requests to HTTP. Any received WS response resets it to 0.
     */
    private int mWsFailCount = 0;

    protected WeakHandler mSendHandler;

    protected WeakHandler mReceiveHandler;

    protected WeakHandler mMainHandler;

    /**
     * Wall-clock time at which the failure threshold was reached. shouldDiscardWs measures
     * wsDiscardSeconds from this moment before giving WS another chance.
     */
    private long mWsDiscardTime = 0;

    BaseRequestManager() {
        // Both handlers share one looper, so send, retry, timeout and receive messages are
        // processed one at a time on this single thread.
        HandlerThread handlerThread = new HandlerThread(getQueueName());
        handlerThread.start();
        mSendHandler = new WeakHandler(handlerThread.getLooper(), this);
        mReceiveHandler = new WeakHandler(handlerThread.getLooper(), this);
        logCmdUsage = IMClient.getInstance().getOptions().imSdkTraceConfig.logCmdUsage;
        IMLog.d(getLogTag(), "BaseRequestManager logCmd:" + logCmdUsage);
    }

    /**
     * 初始化
     */
    @Override
    public void init(WeakHandler mainHandler) {
        // postMain delivers nothing while this is null, so results produced before init are not
        // passed upward.
        this.mMainHandler = mainHandler;
    }

    @Override
    public void handleMsg(Message msg) {
        // Dispatches on msg.what. The send and retry branches expect a RequestItem in obj and only
        // log an error for anything else.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 38880).isSupported) {
            return;
        }

        Object obj = msg.obj;
        switch (msg.what) {
            case WHAT_SEND: {
                if (obj instanceof RequestItem) {
                    RequestItem item = (RequestItem) obj;
                    IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
                    if (networkMetricsCallback != null) {
                        networkMetricsCallback.logHandleWhatSendTime();
                    }

                    handleSend(item);
                } else {
                    IMLog.e("BaseRequestManager receive what send:" + obj);
                }
                break;
            }
            case WHAT_RETRY: {
                if (obj instanceof RequestItem) {
                    RequestItem item = (RequestItem) obj;
                    IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
                    if (networkMetricsCallback != null) {
                        networkMetricsCallback.logHandleWhatRetryTime(item.getWsRetry(), item.getHttpRetry());
                    }

                    handleRetry(item);
                } else {
                    IMLog.e("BaseRequestManager receive what retry:" + obj);
                }
                break;
            }
            case WHAT_RECEIVE: {
                readFromQueue(msg);
                break;
            }
            // A timeout acts only on items still in mQueue. The contains check skips items that
            // already finished, or that doClean emptied out while their timeout message was still
            // pending.
            case WHAT_TIME_OUT: {
                if (obj instanceof RequestItem) {
                    RequestItem item = (RequestItem) obj;
                    if (mQueue.contains(item)) {
                        handleTimeOut(item);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public abstract String getQueueName();

    public abstract void handleSend(RequestItem item);

    public abstract void handleRetry(RequestItem item);

    /**
     * Only empties mQueue and leaves scheduled handler messages in place; clear() removes those as
     * well.
     */
    public void doClean() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38878).isSupported) {
            return;
        }

        mQueue.clear();
    }

    /**
     * 真正发请求的逻辑
     */
    public void realSend(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38869).isSupported) {
            return;
        }

        if (item == null) {
            return;
        }

        // sendTime is stamped only on the first attempt, so the durations reported later span all
        // retries. Usage recording likewise happens once per request.
        if (!item.isRetry()) {
            item.setSendTime(SystemClock.uptimeMillis());
            if (logCmdUsage) {
                IMClient.getInstance().getBridge().recordCmdUsage(item);
            }
        }

        if (!CommonUtil.eliminateLog(item.getCmd())) {
            IMLog.i(getLogTag() + "realSend " + item);
        }

        // 根据网络状态决定发送的模式
        boolean sendbyHttp = false;
        // HTTP is used when the item forces it, when netType is 2 or when the WS link is down.
        // With netType 0, WS is skipped while shouldDiscardWs holds, or once the item has used up
        // getWsMaxRetryCount WS attempts; that second case also counts one WS failure via
        // checkWsFail. Any other netType always uses WS while the link is online. Example: netType
        // 0, max count 2 and getWsRetry() 2 send this attempt over HTTP.
        int netType = IMClient.getInstance().getOptions().netType;
        boolean wsOnline = IMClient.getInstance().getBridge().isWsConnected();
        if (item.isForceHttp() || netType == 2 || !wsOnline) { // 强制 http、netType 为 2 或长连接不在线
            sendbyHttp = true;
        } else if (netType == 0) {
            if (shouldDiscardWs()) {
                sendbyHttp = true;
            } else {
                if (item.getWsRetry() >= item.getWsMaxRetryCount()) {
                    sendbyHttp = true;
                    checkWsFail();
                }
            }
        }

        IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
        if (networkMetricsCallback != null) {
            networkMetricsCallback.logBeforeRealSend(item.getWsRetry(), item.getHttpRetry(), sendbyHttp, wsOnline);
        }

        if (sendbyHttp) {
            sendByHttp(item);
        } else {
            sendByWs(item);
        }
    }

    /**
     * Runs on every received WS response and when the discard interval expires, returning to the
     * state where WS is tried normally.
     */
    private void resetWsFailStatus() {
        mWsFailCount = 0;
        mWsFailStartTime = DEFAULT_TS;
        mWsDiscardTime = 0;
    }

    /**
     * 判断是否应该降级起到http
     */
    private boolean shouldDiscardWs() {
        // True only while the failure count has reached wsFailThreshold and the discard interval
        // has not run out. Example: threshold 3 and wsDiscardSeconds 60, with the third failure 30
        // s ago, return true; after 61 s the state is reset and false is returned. With
        // wsDiscardSeconds 0 there is no time-based reset here, so WS stays bypassed until a WS
        // response resets the counters.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38856);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (!isWsFailCheckEnabled()) { // 不开启ws降级检测
            return false;
        }

        WsFailCheckOption wsFailCheckOption = getWsFailCheckOption();
        if (mWsFailCount < wsFailCheckOption.wsFailThreshold) {
            return false;
        }

        long wsDiscardInterval = wsFailCheckOption.wsDiscardSeconds * 1000;
        if (wsDiscardInterval > 0 && System.currentTimeMillis() - mWsDiscardTime > wsDiscardInterval) { // 超过wsDiscardInterval，重置ws降级状态
            IMLog.i(getLogTag() + "beyond wsDiscardInterval, resetWsFailStatus");
            resetWsFailStatus();
            return false;
        }

        IMLog.i(getLogTag() + "shouldDiscardWs");
        return true;
    }

    /**
     * 检查ws是否断开，如果断开会在一段时间内尽力不使用
     */
    private void checkWsFail() {
        // Counts one WS failure inside a window that starts at the first failure. Example:
        // threshold 3 and wsFailCheckSeconds 10, with failures at 0 s and 4 s, give count 2. A
        // failure at 12 s falls outside the window, so counting restarts at 12 s with count 1.
        // Three failures within 10 s set mWsDiscardTime and notify both the WsFailListener and
        // IMClient.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38871).isSupported) {
            return;
        }

        if (!isWsFailCheckEnabled()) { // 不开启ws降级检测
            return;
        }

        WsFailCheckOption wsFailCheckOption = getWsFailCheckOption();
        if (wsFailCheckOption == null) {
            return;
        }

        int failThreshold = wsFailCheckOption.wsFailThreshold;
        long wsFailCheckWindow = wsFailCheckOption.wsFailCheckSeconds * 1000;

        // Once the threshold is reached nothing more is counted until resetWsFailStatus runs, so
        // listeners are notified once per degradation.
        if (mWsFailCount < failThreshold) {
            long now = System.currentTimeMillis();
            if (mWsFailCount == 0) {
                mWsFailStartTime = now;
            } else {
                if (wsFailCheckWindow > 0 && now - mWsFailStartTime > wsFailCheckWindow) {
                    mWsFailCount = 0;
                    mWsFailStartTime = now;
                    IMLog.i(getLogTag() + "checkWsFail, beyond wsFailCheckSeconds, recount mWsFailTime");
                }
            }
            mWsFailCount++;

            if (mWsFailCount >= failThreshold) {
                IMLog.i(getLogTag() + "checkWsFail, detected ws fail");
                final long discardWsTime = now;
                mWsDiscardTime = discardWsTime;
                final WsFailListener wsFailListener = IMClient.getInstance().getWsFailListener();
                if (wsFailListener != null) {
                    wsFailListener.onWsFail();
                }

                IMClient.getInstance().notifyWsFail();
            }
        }
    }

    public String getLogTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38858);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Simple class name plus a trailing space, prepended to this class's log messages.
        return getClass().getSimpleName() + " ";
    }

    private WsFailCheckOption getWsFailCheckOption() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38867);
        if (proxyResult.isSupported) {
            return (WsFailCheckOption) proxyResult.result;
        }

        // May be null. isWsFailCheckEnabled and checkWsFail test for that before reading
        // thresholds.
        return IMClient.getInstance().getOptions().wsFailCheckOption;
    }

    private boolean isWsFailCheckEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38870);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        WsFailCheckOption wsFailCheckOption = getWsFailCheckOption();
        // The degradation check is enabled only when an option is present with a positive
        // wsFailThreshold.
        return wsFailCheckOption != null && wsFailCheckOption.wsFailThreshold > 0;
    }

    private void startTimeoutCheck(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38854).isSupported) {
            return;
        }

        // A value of 0 or below disables timeouts. Any pending timeout for the item is removed
        // before a new one is posted, so each WS send, HTTP send or retry restarts the full
        // countdown instead of stacking timers. Example: a 10000 ms timeout and a retry sent after
        // 3 s time out at 13 s from the first send.
        int requestTimeout = IMClient.getInstance().getOptions().requestTimeOutMills;
        if (requestTimeout <= 0) { // 未启动超时机制
            return;
        }

        removeSendHandlerMsg(WHAT_TIME_OUT, item);
        postSendHandlerDelay(WHAT_TIME_OUT, item, requestTimeout);
    }

    /**
     * 请求超时，通知上层失败
     */
    public void handleTimeOut(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38857).isSupported) {
            return;
        }

        IMLog.i(getClass().getSimpleName() + " handleTimeOut" + item);
        // Code -1002 reaches the main handler through postError, which also drops the item from
        // the queue.
        postError(item, -1002, "request time out");
    }

    private void postError(RequestItem item, int code, String desc) {
        if (PatchProxy.proxy(new Object[]{item, code, desc}, this, changeQuickRedirect, false, 38852).isSupported) {
            return;
        }

        // Unlike notifyItemDone, this posts the item to the main handler even when it is no longer
        // queued; notifyItemRemove only cancels its messages and removes it if present.
        if (item != null) {
            item.setResponse(code, desc);
            notifyItemRemove(item);
            postMain(item);
        }
    }

    public boolean isRequestItemValid(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38875);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Valid only with a non-null request whose cmd is above the value of IMCMD_NOT_USED.
        // send() logs and drops anything else.
        return !(item == null || item.getRequest() == null || item.getRequest().cmd <= IMCMD.IMCMD_NOT_USED.getValue());
    }

    @Override
    public void send(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38881).isSupported) {
            return;
        }

        if (!isRequestItemValid(item)) {
            IMLog.i(getClass().getSimpleName() + " send abort, item invalid:" + item);
            return;
        }

        IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
        if (networkMetricsCallback != null) {
            networkMetricsCallback.logHandlerSendTime();
        }

        // Hands the item over to the HandlerThread, where handleMsg calls the subclass handleSend.
        final Message message = Message.obtain();
        message.what = WHAT_SEND;
        message.obj = item;
        mSendHandler.sendMessage(message);
    }

    @Override
    public void receiveWs(Response response, TraceStruct traceStruct) {
        if (PatchProxy.proxy(new Object[]{response, traceStruct}, this, changeQuickRedirect, false, 38874).isSupported) {
            return;
        }

        if (response == null) {
            return;
        }

        // arg1 1 marks a WS reply and arg1 2 an HTTP one, and readFromQueue treats only 1 as
        // WebSocket. The wrapper keeps the uptime at arrival for the WS receive metric.
        final Message message = Message.obtain();
        message.what = WHAT_RECEIVE;
        message.obj = ResponseWrapper.create(response, traceStruct, SystemClock.uptimeMillis());
        message.arg1 = 1;
        mReceiveHandler.sendMessage(message);
    }

    private void receiveHttp(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38879).isSupported) {
            return;
        }

        if (item == null) {
            return;
        }

        IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
        if (networkMetricsCallback != null) {
            networkMetricsCallback.logReceiveHttpStart(item.getHttpRetry());
        }

        // The HTTP result travels on the item itself and is read back through getResponse. The
        // HTTP callbacks set it on the item before calling here.
        final Message message = Message.obtain();
        message.what = WHAT_RECEIVE;
        message.obj = item;
        message.arg1 = 2;
        mReceiveHandler.sendMessage(message);
    }

    /**
     * 找到对应的Request结束
     */
    private RequestItem find(Response response) {
        // Linear scan of mQueue for the first item whose sequence id equals the response's.
        // Returns null for a null response or a response without sequence_id.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 38873);
        if (proxyResult.isSupported) {
            return (RequestItem) proxyResult.result;
        }

        RequestItem item = null;
        // 找到对应的Request，结束
        if (response == null) {
            return item;
        }

        for (RequestItem queued : mQueue) {
            if (queued.getRequest() != null && response.sequence_id != null && queued.getSeqId() == response.sequence_id) {
                item = queued;
                break;
            }
        }
        return item;
    }

    private void readFromQueue(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 38859).isSupported) {
            return;
        }

        // Any WS response, notifications included, shows the link works, so failure counting and
        // degradation are reset.
        boolean isWebSocket = msg.arg1 == 1;
        if (isWebSocket) {
            resetWsFailStatus();
        }

        Response response = null;
        RequestItem item = null;
        TraceStruct traceStruct = null;
        long wsReceiveTime = 0;

        // obj is a ResponseWrapper from receiveWs or a RequestItem from receiveHttp. A bare
        // Response is also accepted, but without trace data or a receive time.
        if (msg.obj instanceof ResponseWrapper) {
            ResponseWrapper responseWrapper = (ResponseWrapper) msg.obj;
            response = responseWrapper.response;
            traceStruct = responseWrapper.traceStruct;
            wsReceiveTime = responseWrapper.receiveTime;
        } else if (msg.obj instanceof Response) {
            response = (Response) msg.obj;
        } else if (msg.obj instanceof RequestItem) {
            item = (RequestItem) msg.obj;
            response = item.getResponse();
        }

        // A response whose inbox_type is in neither supportInboxType nor initInboxType goes on
        // only if it matches a queued request; otherwise it is logged and dropped. For an HTTP
        // result, the item from msg.obj is replaced by the one found by sequence id. A null
        // response always ends here.
        if (!isResponseValid(response)) {
            item = find(response);
            if (item == null) {
                IMLog.e("find response invalid:" + CommonUtil.toJson(response));
                return;
            }
        }

        // Server pushes recognised by buildNotifyItem skip request matching and go straight to the
        // main handler with the trace data.
        RequestItem notifyItem = RequestItem.buildNotifyItem(response);
        if (notifyItem != null) {
            PBLogUtils.log(response.cmd, "On Get Notify By WS: " + response.cmd, response);
            notifyItem.setTraceStruct(traceStruct);
            postMain(notifyItem);
            return;
        }

        PBLogUtils.log(response.cmd,
                "On Get Response By NetType (" + (isWebSocket ? "WS" : "HTTP") + "): cmd:" + response.cmd + ", sequence_id="
                        + response.sequence_id, response);

        // Runs only when no item has been resolved yet, that is for WS or bare responses whose
        // inbox type passed the check. HTTP results arrive with their item and skip these WS
        // metrics.
        if (item == null) {
            item = find(response);
            if (item != null) {
                if (!CommonUtil.eliminateLog(response.cmd)) {
                    IMLog.i("find local waiting request item : " + item);
                }

                // Reporter: Metric report
                long now = SystemClock.uptimeMillis();
                long duration = now - item.getSendTime();
                // Example: getWsRetry() of 2 reports a retry of 1.
                int wsRetryTimes = item.getWsRetry() - 1;
                JSONObject categoryJson = new JSONObject();
                try {
                    categoryJson.put("duration", duration);
                    categoryJson.put("retry", wsRetryTimes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!CommonUtil.eliminateLog(response.cmd)) {
                    MetricLogger.logEvent("im_ws_duration", categoryJson, null);
                }

                // Reporter: trace log
                MetricEventBuilder.create().category("network").type("ws").put("message_uuid", item.getMessageUuid()).put("duration", duration)
                        .put("cmd", item.getCmd()).put("retry", wsRetryTimes).put("success", 1).put("logid", response.log_id).report();

                NetRequestMonitorHelper.INSTANCE.monSucc(item, duration, true, response);

                IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
                if (isWebSocket && networkMetricsCallback != null && wsReceiveTime != 0) {
                    networkMetricsCallback.logReceiveWs(item.getWsRetry(), wsReceiveTime, traceStruct);
                }
            }
        }

        // A reply with no matching queued request is dropped, for example one whose request
        // already timed out or was cleared.
        if (item == null) {
            return;
        }

        IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
        if (!isWebSocket && networkMetricsCallback != null) {
            networkMetricsCallback.logReceiveHttpEnd();
        }

        // notifyItemDone posts the item only if it is still queued, so a late duplicate reply for
        // the same request does not call back twice.
        item.setResponse(response);
        item.setResponseFromWs(isWebSocket);
        notifyItemDone(item);
        postRequestTimestamp(item);
    }

    private void postRequestTimestamp(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38861).isSupported) {
            return;
        }

        // Feeds client and server timings either to NtpTimeService, when useSdkNtpTime is set, or
        // to the registered timestamp listener. Retried requests are skipped, meaning any HTTP
        // retry or getWsRetry() above 1. Both server times must be present and positive.
        if (item == null || item.getResponse() == null || item.getRequestStartTime() == DEFAULT_TS) {
            IMLog.i(getLogTag() + "postRequestTimestamp, client start timestamp is illegal");
            return;
        }

        if (item.getHttpRetry() > 0 || item.getWsRetry() > 1) { // 重试的结果排除在外
            IMLog.i(getLogTag() + "postRequestTimestamp, discard result when retry");
            return;
        }

        if (IMClient.getInstance().getTimestampListener() == null && !IMClient.getInstance().getOptions().useSdkNtpTime) {
            IMLog.i(getLogTag() + "postRequestTimestamp, should register timestamp listener");
            return;
        }

        Response response = item.getResponse();
        if (response.request_arrived_time != null && response.request_arrived_time > 0 &&
                response.server_execution_end_time != null && response.server_execution_end_time > 0) {
            RequestTimestamp timestamp = new RequestTimestamp();
            timestamp.cmd = item.getCmd();
            timestamp.clientSendTime = item.getRequestStartTime();
            // clientReceiveTime is wall-clock time, like getRequestStartTime, which the send
            // methods set just before sending, so the two bracket the server's arrival and
            // execution-end times.
            timestamp.clientReceiveTime = System.currentTimeMillis();
            timestamp.serverArrivedTime = response.request_arrived_time;
            timestamp.serverExecutionEndTime = response.server_execution_end_time;
            IMLog.i(getLogTag() + "postRequestTimestamp, " + timestamp.toString());
            if (IMClient.getInstance().getOptions().useSdkNtpTime) {
                NtpTimeService.onUpdate(timestamp);
            } else {
                IMClient.getInstance().getTimestampListener().onRequestTimestamp(timestamp);
            }
        } else {
            IMLog.i(getLogTag() + "postRequestTimestamp, server timestamp is illegal");
        }
    }

    /**
     * 通过 WS 发送消息的计数上报
     */
    private void reportSendMsgByWS(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38853).isSupported) {
            return;
        }

        // Counts send_msg_by_ws only for the first attempt of SEND_MESSAGE whose second param is
        // Boolean true. Other commands, retries and short param arrays are ignored.
        if (item == null || item.getRequest() == null) {
            return;
        }

        if (item.getCmd() == IMCMD.SEND_MESSAGE.getValue() && !item.isRetry()) {
            Object[] params = item.getParams();
            if (params != null && params.length > 1) {
                Object secondParam = params[1];
                if (secondParam instanceof Boolean && (boolean) secondParam) {
                    MetricReporter.getInstance().report(ClientMetricType.COUNTER, "send_msg_by_ws", 1L, null);
                }
            }
        }
    }

    /**
     * 通过长连接发送请求
     */
    public boolean sendByWs(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38876);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        try {
            // The request is rebuilt with retry_count set to the current WS attempt count before
            // encoding.
            Request request = item.getRequest().newBuilder().retry_count(item.getWsRetry()).build();
            item.setRequest(request);
            PBLogUtils
                    .log(request.cmd, "Start Send Request By WS: cmd:" + request.cmd + ", sequenceId=" + item.getSeqId(), request);

            reportSendMsgByWS(item);

            IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
            int retryCount = item.getWsRetry();
            if (networkMetricsCallback != null) {
                networkMetricsCallback.logSendByWsBeforeEncode(retryCount);
            }

            Pair<String, byte[]> pair = SSEncodeAndDecode.encode(request);
            if (networkMetricsCallback != null) {
                networkMetricsCallback.logSendByWsAfterEncode(retryCount);
            }

            // Wall-clock start time used by postRequestTimestamp, taken right before the bytes go
            // to the bridge.
            item.setRequestStartTime(System.currentTimeMillis());
            IMClient.getInstance().getBridge().sendWsMessage(request.cmd, request.sequence_id, pair.first, pair.second);

            // The attempt is counted after sending; realSend compares this count with
            // getWsMaxRetryCount to decide when to switch to HTTP.
            item.addWsRetry();

            // With a positive max retry count, a WHAT_RETRY is scheduled after getWsRetryInterval.
            // If the reply arrives first, notifyItemDone cancels it.
            if (item.getWsMaxRetryCount() > 0) {
                if (networkMetricsCallback != null) {
                    networkMetricsCallback.logSendByWsPostRetry(retryCount);
                }
                postSendHandlerDelay(WHAT_RETRY, item, item.getWsRetryInterval());
            }
            startTimeoutCheck(item);
            return true;
        } catch (CoderException e) {
            if (e.getErrorCode() == -2004) { // 该错误码改走 http
                item.setForceHttp(true);
                item.resetWsRetry();
                removeSendHandlerMsg(WHAT_RETRY, item);
                sendByHttp(item);
            } else {
                item.setCode(e.getErrorCode());
                notifyItemDone(item);
                if (!CommonUtil.eliminateLog(item.getCmd())) {
                    IMLog.e("sendByWs cmd:" + item.getCmd(), e);
                }
                MetricLogger.logValue("im_pb_encode_error", item.getCmd() + "", 1.0f);
            }
            long now = SystemClock.uptimeMillis();
            long duration = now - item.getSendTime();
            MetricEventBuilder.create().category("network").type("ws").put("message_uuid", item.getMessageUuid()).put("duration", duration).put("error", e)
                    .put("error_stack", MetricLogger.getStackTrace(e)).put("cmd", item.getCmd()).put("success", 0).report();
            return false;
        }
    }

    public boolean sendByHttp(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38855);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // A missing host, or a cmd with no URL mapping, fails the request with -1019 via
        // postError, which still notifies the main handler.
        if (TextUtils.isEmpty(IMClient.getInstance().getOptions().httpHost)) {
            IMLog.e("sendByHttp abort, httpHost invalid");
            postError(item, -1019, "httpHost invalid");
            return false;
        }

        // retry_count here totals both transports; for example, 2 WS attempts and 1 HTTP retry
        // give 3.
        Request request = item.getRequest().newBuilder().retry_count(item.getWsRetry() + item.getHttpRetry()).build();
        item.setRequest(request);
        final Integer cmd = request.cmd;
        HttpRequest.Builder builder = Urls.getUrl(cmd);
        if (builder == null) {
            IMLog.e("sendByHttp abort, cmd invalid:" + cmd);
            postError(item, -1019, "cmd invalid");
            return false;
        }

        final IMNetworkMetricsCallback networkMetricsCallback = item.getNetworkMetricsCallback();
        PBLogUtils.log(cmd, "Start Send Request By HTTP: cmd:" + cmd + ", sequenceId=" + item.getSeqId() + ", path=" + builder.getUrl(),
                request);

        // httpContentType 0 sends protobuf and any other value sends JSON. httpDataMode 0
        // serializes the request into bytes here, while any other value passes the Request object
        // itself as the body to the builder.
        if (IMClient.getInstance().getOptions().httpContentType == 0) {
            builder.mediaType("application/x-protobuf");
            if (IMClient.getInstance().getOptions().httpDataMode == 0) {
                builder.data(request.encode());
            } else {
                builder.body(request);
            }
        } else {
            builder.mediaType("application/json");
            if (IMClient.getInstance().getOptions().httpDataMode == 0) {
                builder.data(GsonUtil.GSON.toJson(request).getBytes());
            } else {
                builder.body(request);
            }
        }

        HttpRequest httpRequest = builder.build();
        item.setRequestStartTime(System.currentTimeMillis());
        if (networkMetricsCallback != null) {
            networkMetricsCallback.logSendByHttpBeforeSend(item.getHttpRetry());
        }
        IMClient.getInstance().getBridge().sendHttp(httpRequest, new HttpCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Exception e, String url, String host, int code) {
                if (PatchProxy.proxy(new Object[]{e, url, host, code}, this, changeQuickRedirect, false, 38851).isSupported) {
                    return;
                }

                // A transport failure first records -1000 with the exception message on the item,
                // which is what receiveHttp delivers if no retry follows.
                item.setResponse(-1000, e == null ? "" : e.getMessage());
                if (networkMetricsCallback != null) {
                    networkMetricsCallback.logSendByHttpFailure(item.getHttpRetry());
                }

                // Retries while getHttpRetry() is below httpMaxRetry, scheduling WHAT_RETRY after
                // httpRetryInterval. With httpMaxRetry of 0 or less, the failure goes straight to
                // receiveHttp.
                int maxRetryCount = IMClient.getInstance().getOptions().httpMaxRetry;
                if (maxRetryCount > 0 && item.getHttpRetry() < maxRetryCount) {
                    int retryNum = item.getHttpRetry();
                    item.httpRetry();
                    if (networkMetricsCallback != null) {
                        networkMetricsCallback.logSendByHttpPostRetry(retryNum);
                    }
                    postSendHandlerDelay(WHAT_RETRY, item, IMClient.getInstance().getOptions().httpRetryInterval);
                } else {
                    receiveHttp(item);
                }

                if (!CommonUtil.eliminateLog(item.getCmd())) {
                    IMLog.e("sendByHttp cmd:" + item.getCmd() + " url:" + httpRequest.getUrl(), e);
                }
                long now = SystemClock.uptimeMillis();
                MetricEventBuilder.create().category("network").type("http").put("message_uuid", item.getMessageUuid())
                        .put("duration", now - item.getSendTime()).put("error", e).put("error_stack", MetricLogger.getStackTrace(e))
                        .put("cmd", item.getCmd()).put("url", httpRequest.getUrl()).put("success", 0).report();

                NetRequestMonitorHelper.INSTANCE.monError(item, now - item.getSendTime(), false, e, code);
            }

            @Override
            public void onResponse(HttpResponse httpResponse, String url, String host, int statusCode) {
                if (PatchProxy.proxy(new Object[]{httpResponse, url, host, statusCode}, this, changeQuickRedirect, false, 38850).isSupported) {
                    return;
                }

                // The HttpResponse is stored on the item, and readFromQueue reads it back through
                // getResponse on the handler thread.
                item.setResponse(httpResponse);
                receiveHttp(item);

                long now = SystemClock.uptimeMillis();
                MetricEventBuilder.create().category("network").type("http").put("message_uuid", item.getMessageUuid())
                        .put("duration", now - item.getSendTime()).put("cmd", item.getCmd()).put("url", httpRequest.getUrl())
                        .put("success", 1).put("logid", item.getResponse() != null ? item.getResponse().log_id : "-1").report();

                NetRequestMonitorHelper.INSTANCE.monSucc(item, now - item.getSendTime(), false, item.getResponse());
            }
        });
        // The timeout starts as soon as the call is issued. A callback arriving after a timeout
        // finds the item already removed, so notifyItemDone does not post it a second time.
        startTimeoutCheck(item);
        return true;
    }

    public void removeSendHandlerMsg(int what, RequestItem item) {
        if (PatchProxy.proxy(new Object[]{what, item}, this, changeQuickRedirect, false, 38868).isSupported) {
            return;
        }

        // Pending messages are matched both by what and by the identical item object.
        if (mSendHandler == null || item == null) {
            return;
        }

        mSendHandler.removeMessages(what, item);
    }

    public void postSendHandlerDelay(int what, RequestItem item, long delayMillis) {
        if (PatchProxy.proxy(new Object[]{what, item, delayMillis}, this, changeQuickRedirect, false, 38872).isSupported) {
            return;
        }

        if (mSendHandler == null || item == null) {
            return;
        }
        // Negative delays are clamped, so -5 becomes 0 and the message is posted at once.
        if (delayMillis < 0) {
            delayMillis = 0;
        }

        final Message message;
        message = mSendHandler.obtainMessage(what);
        message.obj = item;

        mSendHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 从处理消息队列中移除该请求后，做善后工作
     */
    public void notifyItemRemove(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38866).isSupported) {
            return;
        }

        // Removes a queued item and cancels its retry and timeout messages without posting a
        // result. Does nothing when the item is not queued.
        if (mQueue.contains(item)) {
            removeSendHandlerMsg(WHAT_RETRY, item);
            removeSendHandlerMsg(WHAT_TIME_OUT, item);
            mQueue.remove(item);
        }
    }

    /**
     * 从处理消息队列中移除该请求并且回调
     */
    public void notifyItemDone(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38865).isSupported) {
            return;
        }

        // Same cleanup as notifyItemRemove, then posts the item to the main handler. The contains
        // check makes a second completion of the same item do nothing.
        if (mQueue.contains(item)) {
            removeSendHandlerMsg(WHAT_RETRY, item);
            removeSendHandlerMsg(WHAT_TIME_OUT, item);
            mQueue.remove(item);
            postMain(item);
        }
    }

    private void postMain(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38882).isSupported) {
            return;
        }

        // The message what is the item's cmd, so the main handler dispatches by command.
        if (mMainHandler != null) {
            Message message = Message.obtain(mMainHandler, item.getCmd());
            message.obj = item;
            mMainHandler.sendMessage(message);
        }
    }

    private boolean isResponseValid(Response response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 38862);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        boolean valid = false;
        // True when inbox_type appears in supportInboxType or else in initInboxType. A null
        // response, a null inbox_type or null arrays give false. Example: supportInboxType {0} and
        // initInboxType {1} accept inbox 1 but reject inbox 2.
        if (response == null || response.inbox_type == null) {
            return valid;
        }

        // supportInboxType
        if (IMClient.getInstance().getOptions().supportInboxType != null) {
            int[] supportInboxTypes = IMClient.getInstance().getOptions().supportInboxType;
            for (int inboxType : supportInboxTypes) {
                if (inboxType == response.inbox_type) {
                    valid = true;
                    break;
                }
            }
        }
        if (valid) {
            return true;
        }

        // initInboxType
        if (IMClient.getInstance().getOptions().initInboxType != null) {
            int[] initInboxTypes = IMClient.getInstance().getOptions().initInboxType;
            for (int initInboxType : initInboxTypes) {
                if (initInboxType == response.inbox_type) {
                    valid = true;
                    break;
                }
            }
        }

        return valid;
    }

    public boolean isQueueFirst(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38860);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Compares only sequence ids with the head of mQueue, and returns false for a null item or
        // an empty queue.
        if (item == null || mQueue.isEmpty()) {
            return false;
        }

        RequestItem firstItem = mQueue.peek();
        return !(firstItem == null || firstItem.getSeqId() != item.getSeqId());
    }

    /**
     * 解绑传参list与队列
     */
    @Override
    public void unsubscribe(List<Long> seqIdList) {
        if (PatchProxy.proxy(new Object[]{seqIdList}, this, changeQuickRedirect, false, 38877).isSupported) {
            return;
        }

        // Only the callback is cleared: the item stays queued and its reply is still matched and
        // posted. Each seq id affects only the first queued item with that id.
        if (seqIdList != null && !seqIdList.isEmpty() && !mQueue.isEmpty()) {
            for (long seqId : seqIdList) {
                for (RequestItem requestItem : mQueue) {
                    if (seqId == requestItem.getSeqId()) {
                        requestItem.setCallback(null);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38863).isSupported) {
            return;
        }

        // Empties the queue, then cancels every pending send, receive, retry and timeout message,
        // so none of those messages already posted runs afterwards.
        doClean();

        mSendHandler.removeMessages(WHAT_SEND);
        mReceiveHandler.removeMessages(WHAT_RECEIVE);
        mSendHandler.removeMessages(WHAT_RETRY);
        mSendHandler.removeMessages(WHAT_TIME_OUT);
    }

    @Override
    public RequestManagerIdentification getIdentification() {
        return null;
    }
}
