/*
 * Connects the IM core client to the app: uid, token, device id and app id are read from
 * ImFlutterPlugin, socket frames go out through WsChannelManager, and HTTP requests go through
 * IMHttpSender. The environment fields set at construction or by setEnvConfig decide which
 * environment headers send and sendHttp attach, and buildEnvHeaders may overwrite an empty name
 * with its default. canShowConversation filters conversations, and the constructor wires it into
 * the shared unread-count calculator so hidden conversations count zero. Many methods first offer
 * their arguments to PatchProxy.proxy and return its result when isSupported is set.
 */
package com.quatetix.xiaohe.app_doctor.chat;

import android.text.TextUtils;
import android.util.Log;

import com.quatetix.xiaohe.app_doctor.im.http.IMHttpSender;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IExtendMsgHandler;
import com.bytedance.im.core.client.IFTSProxy;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.UnreadCountCalculator;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ConUnreadModel;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.core.model.fts.FTSEntity;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.sugar.wsclient.WsChannelManager;
import com.bytedance.im.sugar.wsclient.model.WsMessage;
import com.bytedance.ttim.ImFlutterPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImClientBridge extends AbsImClientBridge {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared formatter, used only by onIMInitPageResult for its log line.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Points at the most recently constructed bridge; the constructor assigns it before anything
     * else.
     */
    public static ImClientBridge current;

    /**
     * Master switch: when false, send and sendHttp add no environment headers, whatever the other
     * four fields hold.
     */
    boolean envEnabled;
    boolean useBoe;
    String boeEnvName;
    boolean usePpe;
    String ppeEnvName;


    public ImClientBridge(boolean envEnabled, boolean useBoe, String boeEnvName, boolean usePpe, String ppeEnvName) {
        current = this;
        this.envEnabled = envEnabled;
        setEnvConfig(useBoe, boeEnvName, usePpe, ppeEnvName);
        // Installs the calculator on the shared UnReadCountHelper, so a conversation's unread
        // count follows canShowConversation: a conversation with 5 unread messages and mode "wait"
        // is rejected and reports 0.
        UnReadCountHelper.getInstance().setCalculator(new UnreadCountCalculator() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public long calculateUnreadCount(Conversation c) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{c}, this, patchRedirect, false, 4041);
                if (proxy.isSupported) {
                    return (Long) proxy.result;
                }
                if (ImClientBridge.this.canShowConversation(c)) {
                    return c.getUnreadCount();
                } else {
                    return 0;
                }
            }

            // Totals, the unread model and notification decisions are not computed here; these
            // return 0, null and false.
            @Override
            public long calculateTotalUnreadCount(int convType) {
                return 0;
            }

            @Override
            public ConUnreadModel calculateUnreadCountModel(Conversation c) {
                return null;
            }

            @Override
            public boolean shouldShowNotify(Conversation c) {
                return false;
            }
        });
    }

    /**
     * Only replaces the four environment fields; envEnabled keeps the constructor's value, and the
     * new values apply from the next send or sendHttp.
     */
    public void setEnvConfig(boolean useBoe, String boeEnvName, boolean usePpe, String ppeEnvName) {
        this.useBoe = useBoe;
        this.boeEnvName = boeEnvName;
        this.usePpe = usePpe;
        this.ppeEnvName = ppeEnvName;
    }

    @Override
    public long getUid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4055);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        // A missing or non-numeric id from ImFlutterPlugin.getUserId() gives uid 0 rather than an exception.
        long uid;
        try {
            uid = Long.parseLong(ImFlutterPlugin.getUserId());
        } catch (Exception e) {
            uid = 0;
        }
        return uid;
    }

    @Override
    public String getToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4050);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return ImFlutterPlugin.getToken();
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4044);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Device id and app id come from the client info held by ImFlutterPlugin, not from fields
        // of this object.
        return ImFlutterPlugin.getClientInfo().deviceId;
    }

    @Override
    public boolean isWsConnected() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4054);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return WsChannelManager.getInstance().isConnected();
    }

    @Override
    public boolean isNetAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4047);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Network availability is checked against the context held by IMClient.inst().
        return NetworkUtils.isNetworkAvailable(IMClient.inst().getContext());
    }

    @Override
    public int getAppId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4051);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return ImFlutterPlugin.getClientInfo().appId;
    }

    @Override
    public void send(int serviceId, long seqId, String user, byte[] data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(serviceId), Long.valueOf(seqId), user, data}, this,
                patchRedirect, false, 4049).isSupported) {
            return;
        }

        // seqId and serviceId come from the caller, user is passed in two argument positions, and
        // the remaining arguments are fixed.
        WsMessage wmsg = new WsMessage(
                seqId, 0L, 2, 1, user, user, data, serviceId
        );
        // The map is non-empty only when envEnabled is set and BOE or PPE is selected; see
        // buildEnvHeaders.
        Map<String, String> headers = buildEnvHeaders();
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                wmsg.putHeader(header.getKey(), header.getValue());
            }
        }
        WsChannelManager.getInstance().sendMessage(wmsg);
    }


    @Override
    public void sendHttp(HttpRequest request, HttpCallback callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, patchRedirect, false, 4046).isSupported) {
            return;
        }
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        // Unlike send, only the BOE case adds a header here, and an empty boeEnvName becomes "dev"
        // for this request without changing the field.
        if (envEnabled && useBoe) {
            extras.put("X-Tt-Env", TextUtils.isEmpty(boeEnvName) ? "dev" : boeEnvName);
        }
        IMHttpSender.instance.send(request, callback, extras);
    }

    @Override
    public void onIMInitPageResult(int domain, long pageIndex, long pageSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(domain), Long.valueOf(pageIndex), Long.valueOf(pageSize)}, this,
                patchRedirect, false, 4056).isSupported) {
            return;
        }
        // pageIndex and pageSize are formatted as epoch milliseconds.
        Log.i("ClientBridge", "onIMInitPageResult:("+domain+") from "+timeFormat.format(pageIndex)+" to "+timeFormat.format(pageSize));
    }
    /**
     * These lifecycle callbacks are accepted and ignored.
     */
    @Override
    public void onLocalPush(List<Message> messages) {

    }
    @Override
    public void onIMInitResult(int userId, int status) {

    }

    @Override
    public void onGlobalPulling(int userId, int status) {

    }

    @Override
    public void onPullMsg(int userId, int status) {

    }

    @Override
    public void onTokenInvalid(int code) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code)}, this, patchRedirect, false, 4052).isSupported) {
            return;
        }
        // code is not inspected, so every call reaches ImFlutterPlugin.notifyTokenInvalid().
        ImFlutterPlugin.notifyTokenInvalid();
    }

    @Override
    public IExtendMsgHandler getExtendMsgHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4053);
        if (proxy.isSupported) {
            return (IExtendMsgHandler) proxy.result;
        }
        return new IExtendMsgHandler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean isMsgUnread(Message message) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 4042);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // Recalled messages and the three listed message types are never counted as
                // unread; every other message is.
                if(message.isRecalled()){
                    return false;
                }
                return (message.getMsgType() != 21119 &&
                        message.getMsgType() != 20001 &&
                        message.getMsgType() != 20002);
            }

            @Override
            public int genMsgSvrStatus(Message message) {
                return 0;
            }

            @Override
            public MessageBody hackMessage(MessageBody body, int timeDiffBtSvr) {
                return body;
            }

            @Override
            public void notifyMessageDropped(MessageBody messageBody) {

            }

        };
    }

    @Override
    public boolean canShowConversation(Conversation conversation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{conversation}, this, patchRedirect, false, 4057);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // 会话需有 order_id 或 doctor_biz_id；没有 doctor_biz_id 时至少要有一条消息；mode 不能为空、wait 或 guide

        if (conversation == null) {
            return false;
        }

        ConversationCoreInfo coreInfo = conversation.getCoreInfo();

        if (coreInfo == null) {
            return false;
        }

        Map<String, String> ext = coreInfo.getExt();
        if (ext == null) {
            return false;
        }

        // Examples: ext {order_id: "A1", mode: "chat"} with no last message fails the second
        // check, and the same ext with a last message passes; {a:doctor_biz_id: "D7", mode:
        // "guide"} passes both id checks but fails on mode.
        String orderId = ext.get("order_id");
        String doctor = ext.get("a:doctor_biz_id");

        if ((orderId == null || orderId.isEmpty()) && (doctor == null || doctor.isEmpty())) {
            return false;
        }

        if ((doctor == null || doctor.isEmpty())  && conversation.getLastMessage() == null) {
            return false;
        }


        String mode = ext.get("mode");
        return  mode != null && !mode.isEmpty() && !mode.equals("wait") && !mode.equals("guide");
    }

    @Override
    public Map<String, String> getRequestCommonHeader() {
        // No common headers are supplied; callers receive null, not an empty map.
        return null;
    }

    @Override
    public void doDBProxy() {

    }

    @Override
    public IFTSProxy getFtsProxy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4048);
        if (proxy.isSupported) {
            return (IFTSProxy) proxy.result;
        }
        return new IFTSProxy() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public List<FTSEntity> generateFTSEntity(Object item) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 4043);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
                // A null item gives null and an unrecognised type gives an empty list, so callers
                // must handle both.
                List<FTSEntity> resultList = new ArrayList<>();
                if (item == null) {
                    return null;
                }
                if (item instanceof Message) {
                    Message message = (Message) item;
                    FTSEntity result = new FTSEntity();
                    result.setType(2);//消息
                    result.setMessageUuid(message.getUuid());

                    result.setConversationId(message.getConversationId());
                    result.setSearchContent(message.getContent());
                    resultList.add(result);
                } else if (item instanceof Conversation) {
                    Conversation conversation = (Conversation) item;
                    FTSEntity result = new FTSEntity();
                    // A conversation is searchable only by its own id, and a member only by its
                    // uid as text.
                    result.setConversationId(conversation.getConversationId());
                    result.setSearchContent(conversation.getConversationId());
                    result.setType(1);//会话
                    resultList.add(result);
                } else if (item instanceof Member) {
                    Member member = (Member) item;
                    FTSEntity result = new FTSEntity();
                    result.setType(3);//群成员
                    result.setUserId(String.valueOf(member.getUid()));
                    result.setConversationId(member.getConversationId());
                    result.setSearchContent(String.valueOf(member.getUid()));
                    resultList.add(result);
                }
                return resultList;
            }

            @Override
            public boolean enableFTS() {
                // enableFTS reports false while enableTokenizer reports true.
                return false;
            }

            @Override
            public boolean enableTokenizer() {
                return true;
            }

        };
    }

    private Map<String, String> buildEnvHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4045);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String, String> envHeaders = new HashMap<>();
        // BOE takes precedence when both flags are set. An empty env name is replaced by its
        // default and written back to the field, so later calls see the default too. Example:
        // envEnabled and usePpe true, useBoe false, ppeEnvName "" gives {x-use-ppe: 1, X-Tt-Env:
        // ppe_burgeon}.
        if (envEnabled) {
            if (useBoe) {
                if (TextUtils.isEmpty(boeEnvName)) {
                    boeEnvName = "dev";
                }
                envHeaders.put("x-use-boe", "1");
                envHeaders.put("X-Tt-Env", boeEnvName);
            } else if (usePpe) {
                if (TextUtils.isEmpty(ppeEnvName)) {
                    ppeEnvName = "ppe_burgeon";
                }
                envHeaders.put("x-use-ppe", "1");
                envHeaders.put("X-Tt-Env", ppeEnvName);
            }
        }
        return envHeaders;
    }

    /**
     * These return fixed values: the literal "sec_uid", IM app id 3831, and true for the
     * main-process check.
     */
    @Override
    public String getSecUid() {
        return "sec_uid";
    }

    @Override
    public int getImAppId() {
        return 3831;
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }


}
