package com.bytedance.ttim.model;

import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.ttim.ConversationListObserver;
import com.bytedance.ttim.ConversationUnreadCountObserver;
import com.bytedance.ttim.ImChannelUtils;
import com.bytedance.ttim.ImFlutterPlugin;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The conversation methods of ImFlutterPlugin's tt_im channel, over the IM SDK's conversation
 * models. Conversations reach Dart as Gson JSON; after login, changes are pushed on
 * tt_im_conversation as {"action": "onReset|onUpdate|onDelete", "value": ...} (updates only for
 * conversations the app's bridge can show), and the total unread count as
 * unread_message_count_changed on tt_im_event.
 */
public class ConversationChannelPlugin {
    private static final ConversationChannelPlugin instance = new ConversationChannelPlugin();
    private static final int conversationLimit = 1000;
    public static BasicMessageChannel<String> conversationChannel;
    private AbsImClientBridge bridge;
    private ConversationListObserver listObserver;
    private ConversationUnreadCountObserver unreadObserver;

    public static ConversationChannelPlugin getInstance() {
        return instance;
    }

    public void registerChannel(PluginRegistry.Registrar registrar) {
        conversationChannel = new BasicMessageChannel<>(registrar.messenger(),
                "plugins.flutter.bytedance/tt_im_conversation", StringCodec.INSTANCE);
    }

    /**
     * Replaces the observers of an earlier login.
     */
    public void registerListeners(AbsImClientBridge bridge) {
        dispose();
        this.bridge = bridge;
        listObserver = new ConversationListObserver() {
            @Override
            public void onQueryConversation(Map<String, Conversation> map) {
                List<Conversation> list = ConversationListModel.inst().getAllConversationSync();
                if (list.size() > conversationLimit) {
                    list = list.subList(0, conversationLimit);
                }
                push("onReset", ImChannelUtils.gson.toJson(list));
            }

            @Override
            public void onCreateConversation(Conversation conversation) {
                onUpdateConversation(conversation, 0);
            }

            @Override
            public void onUpdateConversation(Conversation conversation, int reason) {
                if (ConversationChannelPlugin.this.bridge == null
                        || ConversationChannelPlugin.this.bridge.canShowConversation(conversation)) {
                    push("onUpdate", ImChannelUtils.gson.toJson(conversation));
                }
            }

            @Override
            public void onDeleteConversation(Conversation conversation) {
                push("onDelete", ImChannelUtils.gson.toJson(conversation.getConversationId()));
            }
        };
        ConversationListModel.inst().addObserver(listObserver);
        unreadObserver = new ConversationUnreadCountObserver() {
            @Override
            public void onUpdate(Map<String, Long> unreadCounts, Map<String, Boolean> mutes) {
                final Map<String, Object> event = new HashMap<>();
                event.put("method", "unread_message_count_changed");
                event.put("count", UnReadCountHelper.getInstance().getTotalUnreadCount());
                ImChannelUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ImFlutterPlugin.eventSink != null) {
                            ImFlutterPlugin.eventSink.success(event);
                        }
                    }
                });
            }
        };
        UnReadCountHelper.getInstance().addUnreadCountObserver(unreadObserver);
    }

    public void dispose() {
        if (listObserver != null) {
            ConversationListModel.inst().removeObserver(listObserver);
            listObserver = null;
        }
        if (unreadObserver != null) {
            UnReadCountHelper.getInstance().removeUnreadCountObserver(unreadObserver);
            unreadObserver = null;
        }
    }

    private void push(String action, final String value) {
        final String payload = "{\"action\": \"" + action + "\", \"value\":" + value + "}";
        ImChannelUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (conversationChannel != null) {
                    conversationChannel.send(payload);
                }
            }
        });
    }

    /**
     * The conversations with the given ids: those not on this device are asked of the server, and
     * the reply lists every one found, in the order given.
     */
    public void getConversationsByIds(MethodCall call, final MethodChannel.Result result) {
        final List<String> ids = call.argument("conversationIds");
        if (ids == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        final List<String> missing = new ArrayList<>();
        for (String id : ids) {
            if (ConversationListModel.inst().getConversation(id) == null) {
                missing.add(id);
            }
        }
        final Runnable reply = new Runnable() {
            @Override
            public void run() {
                List<Conversation> found = new ArrayList<>();
                for (String id : ids) {
                    Conversation conversation = ConversationListModel.inst().getConversation(id);
                    if (conversation != null) {
                        found.add(conversation);
                    }
                }
                ImChannelUtils.replySuccess(result, ImChannelUtils.gson.toJson(found));
            }
        };
        if (missing.isEmpty()) {
            reply.run();
            return;
        }
        final AtomicInteger pending = new AtomicInteger(missing.size());
        for (String id : missing) {
            ConversationListModel.inst().fetchConversationInfo(id, 0, typeOf(id), new IRequestListener<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (pending.decrementAndGet() == 0) {
                        reply.run();
                    }
                }

                @Override
                public void onFailure(IMError error) {
                    if (pending.decrementAndGet() == 0) {
                        reply.run();
                    }
                }
            });
        }
    }

    private static int typeOf(String conversationId) {
        String[] parts = conversationId.split(":");
        try {
            return Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return ConversationType.ONE_TO_ONE_CHAT.getValue();
        }
    }

    /**
     * Every conversation on this device; an empty list loads them from the store first.
     */
    public void getConversations(final MethodChannel.Result result) {
        List<Conversation> conversations = ConversationListModel.inst().getAllConversationSync();
        if (!conversations.isEmpty()) {
            ImChannelUtils.replySuccess(result, ImChannelUtils.gson.toJson(conversations));
            return;
        }
        ConversationListModel.inst().addObserver(new ConversationListObserver() {
            @Override
            public void onQueryConversation(Map<String, Conversation> map) {
                ConversationListModel.inst().removeObserver(this);
                ImChannelUtils.replySuccess(result,
                        ImChannelUtils.gson.toJson(ConversationListModel.inst().getAllConversationSync()));
            }
        });
        ConversationListModel.inst().getAllConversation();
    }

    /**
     * One conversation; one not on this device is asked of the server with the given short id and
     * inbox.
     */
    public void getConversationInfo(MethodCall call, final MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null || conversationId.isEmpty()) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation != null) {
            ImChannelUtils.replySuccess(result, ImChannelUtils.gson.toJson(conversation));
            return;
        }
        Number shortId = call.argument("conversationShortId");
        Integer inbox = call.argument("inbox");
        new GetConversationInfoHandler(new IRequestListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                ImChannelUtils.replySuccess(result, ImChannelUtils.gson.toJson(conversation));
            }

            @Override
            public void onFailure(IMError error) {
                ImChannelUtils.replyImError(result, error);
            }
        }).get(inbox == null ? 0 : inbox, conversationId, shortId == null ? 0 : shortId.longValue(),
                IMEnum.ConversationType.GROUP_CHAT, 0, true);
    }

    public void markAllRead(MethodCall call, MethodChannel.Result result) {
        ConversationListModel.inst().markAllConversationRead();
        ImChannelUtils.replySuccess(result, true);
    }

    public void markAllConversationsRead(MethodChannel.Result result) {
        ConversationListModel.inst().markAllConversationRead();
        ImChannelUtils.replySuccess(result, true);
    }

    public void markConversationAsRead(MethodCall call, MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ConversationListModel.inst().markConversationRead(conversationId);
        ImChannelUtils.replySuccess(result, true);
    }

    /**
     * Marks the conversation read up to messageIndex; without a readable index, all of it.
     */
    public void markMessageRead(MethodCall call, MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        Object index = call.argument("messageIndex");
        Long messageIndex = null;
        try {
            messageIndex = index == null ? null : Long.parseLong(index.toString());
        } catch (NumberFormatException ignored) {
        }
        if (messageIndex == null) {
            ConversationListModel.inst().markConversationRead(conversationId);
        } else {
            ConversationListModel.inst().markConversationRead(conversationId, messageIndex);
        }
        ImChannelUtils.replySuccess(result, true);
    }

    /**
     * Whether the conversation is on this device.
     */
    public void queryConversationExists(MethodCall call, MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ImChannelUtils.replySuccess(result, ConversationListModel.inst().getConversation(conversationId) != null);
    }

    /**
     * The id of the one-to-one conversation with singleId, created when there is none; "" on
     * failure.
     */
    public void getConversationIdBySingleId(MethodCall call, final MethodChannel.Result result) {
        Object singleId = call.argument("singleId");
        if (singleId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ConversationListModel.inst().createSingleConversation(Long.parseLong(singleId.toString()),
                new IRequestListener<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        ImChannelUtils.replySuccess(result, conversation.getConversationId());
                    }

                    @Override
                    public void onFailure(IMError error) {
                        ImChannelUtils.replySuccess(result, "");
                    }
                });
    }

    /**
     * Replies with the mute state that holds afterwards.
     */
    public void setConversationMute(MethodCall call, final MethodChannel.Result result) {
        final Boolean mute = call.argument("mute");
        String conversationId = ImChannelUtils.getConversationId(call);
        if (mute == null || conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        new ConversationModel(conversationId).setMute(mute, stateReply(result, mute));
    }

    /**
     * Replies with the pin state that holds afterwards.
     */
    public void setConversationTop(MethodCall call, final MethodChannel.Result result) {
        final Boolean top = call.argument("top");
        String conversationId = ImChannelUtils.getConversationId(call);
        if (top == null || conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        new ConversationModel(conversationId).setStickTop(top, stateReply(result, top));
    }

    private static Callback2<Conversation> stateReply(final MethodChannel.Result result, final boolean wanted) {
        return new Callback2<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                ImChannelUtils.replySuccess(result, wanted);
            }

            @Override
            public void onFailure(IMError error) {
                ImChannelUtils.replySuccess(result, !wanted);
            }
        };
    }

    public void hasUnreadMention(MethodCall call, final MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ConversationListModel.inst().getUnreadMentionMessages(conversationId, new IRequestListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> mentions) {
                ImChannelUtils.replySuccess(result, !mentions.isEmpty());
            }

            @Override
            public void onFailure(IMError error) {
                ImChannelUtils.replyImError(result, error);
            }
        });
    }

    /**
     * The oldest unread message that mentions the user, as JSON; null when there is none.
     */
    public void getFirstUnreadMention(MethodCall call, final MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ConversationListModel.inst().getUnreadMentionMessages(conversationId, new IRequestListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> mentions) {
                ImChannelUtils.replySuccess(result, mentions.isEmpty() ? null : ImChannelUtils.gson.toJson(mentions.get(0)));
            }

            @Override
            public void onFailure(IMError error) {
                ImChannelUtils.replyImError(result, error);
            }
        });
    }

    public void setLocalExt(MethodCall call, final MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        Map<String, String> localExt = call.argument("localExt");
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ConversationModel.updateLocal(conversationId, localExt, new Runnable() {
            @Override
            public void run() {
                ImChannelUtils.replySuccess(result, true);
            }
        });
    }

    /**
     * localExts maps conversation ids to their local ext; the reply comes once all are stored.
     */
    public void setLocalExts(MethodCall call, final MethodChannel.Result result) {
        Map<String, Map<String, String>> localExts = call.argument("localExts");
        if (localExts == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        if (localExts.isEmpty()) {
            ImChannelUtils.replySuccess(result, true);
            return;
        }
        final AtomicInteger pending = new AtomicInteger(localExts.size());
        for (Map.Entry<String, Map<String, String>> entry : localExts.entrySet()) {
            ConversationModel.updateLocal(entry.getKey(), entry.getValue(), new Runnable() {
                @Override
                public void run() {
                    if (pending.decrementAndGet() == 0) {
                        ImChannelUtils.replySuccess(result, true);
                    }
                }
            });
        }
    }

    public void saveDraft(MethodCall call, MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        ConversationModel.saveDraft((String) call.argument("draft"), conversationId);
        ImChannelUtils.replySuccess(result, true);
    }

    public void getDraft(MethodCall call, MethodChannel.Result result) {
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        ImChannelUtils.replySuccess(result, conversation == null ? null : conversation.getDraftContent());
    }

    /**
     * Pulls the user's messages from the server and reads the conversation list again, which
     * pushes onReset.
     */
    public void resetConversations(MethodCall call, MethodChannel.Result result) {
        IMClient.inst().syncMsgByUser(4);
        ConversationListModel.inst().getAllConversation();
        ImChannelUtils.replySuccess(result, true);
    }
}
