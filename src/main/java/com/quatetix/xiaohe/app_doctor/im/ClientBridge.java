package com.quatetix.xiaohe.app_doctor.im;

import android.text.TextUtils;
import android.util.Log;

import com.quatetix.xiaohe.app_doctor.im.http.IMHttpManager;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IExtendMsgHandler;
import com.bytedance.im.core.client.IFTSProxy;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.UnreadCountCalculator;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.model.ConUnreadModel;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.core.model.fts.FTSEntity;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.sugar.wsclient.WsChannelManager;
import com.bytedance.im.sugar.wsclient.model.WsMessage;
import com.bytedance.ttim.IMClientPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <pre>
 *     desc   : IM控件交互桥梁
 * </pre>
 */
public class ClientBridge extends AbsImClientBridge {
    public static final int METHOD = 1;
    public static final int SERVICE = 2;
    private static final String TAG = "ClientBridge";

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
    boolean isInHouse;
    boolean isBoe;
    String imSDKBoeXTtEnv;
    boolean isPpe;
    String imSDKPpeXTtEnv;

    public ClientBridge(boolean isInHouse, boolean isBoe, String imSDKBoeXTtEnv, boolean isPpe, String imSDKPpeXTtEnv) {
        this.isInHouse = isInHouse;
        this.isBoe = isBoe;
        this.imSDKBoeXTtEnv = imSDKBoeXTtEnv;

        this.isPpe = isPpe;
        this.imSDKPpeXTtEnv = imSDKPpeXTtEnv;


        // Installs the calculator into the shared UnReadCountHelper singleton, so the last bridge
        // constructed wins. A conversation's unread count is 0 whenever canShowConversation
        // rejects it. The total is always 0, notify is never shown and no model is returned.
        UnReadCountHelper.getInstance().setCalculator(new UnreadCountCalculator() {

            @Override
            public long calculateUnreadCount(Conversation conversation) {
                if (canShowConversation(conversation)) {
                    return conversation.getUnreadCount();
                }
                return 0;
            }

            @Override
            public long calculateTotalUnreadCount(int convType) {
                return 0;
            }

            @Override
            public boolean shouldShowNotify(Conversation conversation) {
                return false;
            }

            @Override
            public ConUnreadModel calculateUnreadCountModel(Conversation conversation) {
                return null;
            }
        });
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public void doDBProxy() {
    }

    /**
     * 获取代理请求公共参数
     *
     * @return 不提供公共参数，返回 null
     */
    @Override
    public Map<String, String> getRequestCommonHeader() {
        return null;
    }

    @Override
    public long getUid() {
        // Throws NumberFormatException if the user id is null or not a plain decimal number.
        return Long.parseLong(IMClientPlugin.getUserId());
    }

    @Override
    public int getAppId() {
        return IMClientPlugin.getClientInfo().appId;
    }

    @Override
    public int getImAppId() {
        //im appId
        return 3831;
    }

    @Override
    public String getSecUid() {
        return "sec_uid";
    }

    @Override
    public String getToken() {
        return IMClientPlugin.getToken();
    }

    @Override
    public String getDeviceId() {
        return IMClientPlugin.getClientInfo().deviceId;
    }

    @Override
    public void send(int bizType, long reqId, String channelName, byte[] bytes) {
        WsMessage info = new WsMessage(reqId, 0, ClientBridge.SERVICE, 1, channelName, channelName, bytes, bizType);

        // Env headers exist only for in-house builds with BOE or PPE on. Otherwise the map is
        // empty and nothing is added.
        Map<String, String> envHeader = envHeader();
        if (!envHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : envHeader.entrySet()) {
                info.putHeader(entry.getKey(), entry.getValue());
            }
        }

        WsChannelManager.getInstance().sendMessage(info);
    }

    @Override
    public boolean isWsConnected() {
        return WsChannelManager.getInstance().isConnected();
    }

    @Override
    public boolean isNetAvailable() {
        return NetworkUtils.isNetworkAvailable(IMClient.inst().getContext());
    }

    @Override
    public void sendHttp(HttpRequest httpRequest, HttpCallback httpCallback) {
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        // HTTP requests get only X-Tt-Env, and only for BOE. The x-use-boe flag and all PPE
        // headers go only with websocket sends. LinkedHashMap keeps insertion order.
        if (isInHouse && isBoe) {
            header.put("X-Tt-Env", TextUtils.isEmpty(imSDKBoeXTtEnv) ? "dev" : imSDKBoeXTtEnv);
        }
        IMHttpManager.INSTANCE.enqueue(httpRequest, httpCallback, header);
    }

    //---------------------------  以下都是回调 -----------

    @Override
    public void onIMInitResult(int code, int appId) {
    }

    @Override
    public void onIMInitPageResult(int domain, long pageIndex, long pageSize) {
        // DateFormat.format treats each Number argument as epoch milliseconds.
        Log.i(TAG, "onIMInitPageResult:(" + domain + ") from " + sdf.format(pageIndex) + " to " + sdf.format(pageSize));
    }


    @Override
    public void onGlobalPulling(int pullType, int pullCount) {
    }

    @Override
    public void onPullMsg(int pullType, int pullCount) {
    }

    @Override
    public void onTokenInvalid(int errorCode) {
        // errorCode is not passed on, so every invalid-token code is handled the same way.
        IMClientPlugin.onTokenInvalid();
    }

    @Override
    public void onLocalPush(List<Message> msgs) {
        // While the app is in the foreground, no notification is raised for these messages.
        if (!CustomLifecycleHandler.isApplicationInForeground()) {
            // app不在前台，显示push提示
            NotificationUtils.push(msgs);
        }
    }

    @Override
    public IExtendMsgHandler getExtendMsgHandler() {
        return new IExtendMsgHandler() {
            @Override
            public boolean isMsgUnread(Message message) {
                // 不计入未读数的消息：已撤回的消息和以下类型
                boolean gpOrderCloseMessage = message.isRecalled()
                        || message.getMsgType() == 21119
                        || message.getMsgType() == 20001
                        || message.getMsgType() == 20002;
                if (gpOrderCloseMessage) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int genMsgSvrStatus(Message message) {
                return 0;
            }

            @Override
            public MessageBody hackMessage(MessageBody messageBody, int timeDiffBtSvr) {
                return messageBody;
            }

            @Override
            public void notifyMessageDropped(MessageBody messageBody) {
            }
        };
    }

    /**
     * 只显示有订单号、且模式不为 wait / guide 的会话
     *
     * @return 会话是否可显示
     */
    @Override
    public boolean canShowConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        // Besides the documented checks, a conversation with no last message, core info or ext map
        // is hidden. Hidden conversations count 0 unread in the calculator set up in the
        // constructor.
        if (conversation.getLastMessage() == null) {
            return false;
        }
        ConversationCoreInfo coreInfo = conversation.getCoreInfo();
        if (coreInfo == null) {
            return false;
        }
        Map<String, String> map = coreInfo.getExt();
        if (map == null) {
            return false;
        }
        String orderId = map.get("order_id");
        if (orderId == null || orderId.isEmpty()) {
            return false;
        }
        String mode = map.get("mode");
        if (mode == null || mode.isEmpty()) {
            return false;
        }
        // Exact, case-sensitive match; any other non-empty mode is shown.
        return !mode.equals("wait") && !mode.equals("guide");
    }

    /**
     * 全文搜索代理
     *
     * @return 全文搜索代理
     */
    @Override
    public IFTSProxy getFtsProxy() {
        return new IFTSProxy() {
            @Override
            public List<FTSEntity> generateFTSEntity(Object item) {
                List<FTSEntity> ftsEntityList = new ArrayList<>();
                // Null input gives null, while an unsupported type gives an empty list.
                if (item == null) {
                    return null;
                }
                if (item instanceof Message) {
                    Message message = (Message) item;
                    FTSEntity ftsEntity = new FTSEntity();
                    // Type codes used here: 1 conversation, 2 message, 3 member.
                    ftsEntity.setType(2);
                    ftsEntity.setMessageUuid(message.getUuid());
                    ftsEntity.setConversationId(message.getConversationId());
                    ftsEntity.setSearchContent(message.getContent());
                    ftsEntityList.add(ftsEntity);
                } else if (item instanceof Conversation) {
                    Conversation conv = (Conversation) item;
                    FTSEntity ftsEntity = new FTSEntity();
                    ftsEntity.setConversationId(conv.getConversationId());
                    // Conversations are searchable only by their id, and members only by their uid
                    // as a decimal string.
                    ftsEntity.setSearchContent(conv.getConversationId());
                    ftsEntity.setType(1);
                    ftsEntityList.add(ftsEntity);
                } else if (item instanceof Member) {
                    Member member = (Member) item;
                    FTSEntity ftsEntity = new FTSEntity();
                    ftsEntity.setType(3);
                    ftsEntity.setUserId(String.valueOf(member.getUid()));
                    ftsEntity.setConversationId(member.getConversationId());
                    ftsEntity.setSearchContent(String.valueOf(member.getUid()));
                    ftsEntityList.add(ftsEntity);
                }
                return ftsEntityList;
            }

            @Override
            public boolean enableFTS() {
                return false;
            }

            @Override
            public boolean enableTokenizer() {
                return true;
            }
        };
    }

    private Map<String, String> envHeader() {
        Map<String, String> header = new HashMap<>();
        // BOE wins when both BOE and PPE are set. Empty env names are replaced by defaults and
        // written back to the fields, so later calls reuse them.
        if (isInHouse) {
            // 内部版本，支持boe和ppe
            if (isBoe) {
                // im转boe环境
                if (TextUtils.isEmpty(imSDKBoeXTtEnv)) {
                    imSDKBoeXTtEnv = "dev";
                }
                header.put("x-use-boe", "1");
                header.put("X-Tt-Env", imSDKBoeXTtEnv);
            } else if (isPpe) {
                // im转ppe环境
                if (TextUtils.isEmpty(imSDKPpeXTtEnv)) {
                    imSDKPpeXTtEnv = "ppe_burgeon";
                }
                header.put("x-use-ppe", "1");
                header.put("X-Tt-Env", imSDKPpeXTtEnv);
            }
        }
        return header;
    }
}
