package com.bytedance.im.core.client;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.internal.utils.ISP;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.search.ISearchBridge;

import java.util.List;
import java.util.Map;

/**
 * What the IM SDK asks of the host app: who is signed in, how frames and HTTP requests reach the
 * server, and the host's rules for messages and conversations. AbsImClientBridge answers the
 * optional ones.
 */
public interface IClientBridge {
    boolean isMainProcess();

    long getUid();

    int getAppId();

    int getImAppId();

    String getSecUid();

    String getToken();

    String getDeviceId();

    /**
     * Sends one encoded request frame over the host's websocket.
     */
    void send(int bizType, long reqId, String channelName, byte[] bytes);

    boolean isWsConnected();

    boolean isNetAvailable();

    void sendHttp(HttpRequest httpRequest, HttpCallback httpCallback);

    void onIMInitResult(int code, int appId);

    void onIMInitPageResult(int domain, long pageIndex, long pageSize);

    void onPullMsg(int pullType, int pullCount);

    void onTokenInvalid(int errorCode);

    void onLocalPush(List<Message> msgs);

    boolean canShowConversation(Conversation conversation);

    Map<String, String> getRequestCommonHeader();

    void doDBProxy();

    IExtendMsgHandler getExtendMsgHandler();

    boolean isNewUser();

    IFTSProxy getFtsProxy();

    ISearchBridge getSearchBridge();

    boolean forbidGetConfig();

    boolean forbidInitWhileLogin();

    void logRequest(RequestItem item);

    boolean forbidReportMetrics();

    boolean forbidReportUnreadCount();

    boolean canUpdateMsgTableFlag();

    void onPullRecentMsg(int inbox, String source, int state);

    void onGlobalPulling(int inbox, int result);

    ISP kevaSP(String spName);
}
