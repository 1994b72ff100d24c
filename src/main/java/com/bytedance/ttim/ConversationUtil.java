/*
 * Handles conversation method-channel calls. Each handler reads its arguments from the MethodCall,
 * replies at once with an argument error when a required one is missing, then calls
 * ConversationListModel or ConversationModel. Each handler replies through the CommonUtil helpers,
 * so those replies reach Flutter on the main thread. Several handlers report an IM failure as a
 * success value, such as false, an empty string or the opposite flag. getConversation's server
 * lookup is the only path here that sends an IM error.
 */
package com.bytedance.ttim;

import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.IMError;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class ConversationUtil extends CommonUtil {

    static void loadAllConversations(MethodChannel.Result result) {
        // Only starts the load and replies true at once; it does not wait for the conversations to
        // arrive.
        ConversationListModel.inst().getAllConversation();
        resultSuccess(result, true);
    }

    static void getAllConversations(MethodChannel.Result result) {
        List<Conversation> conversations = ConversationListModel.inst().getAllConversationSync();
        // An empty local list starts a full load and defers the reply to onQueryConversation; a
        // non-empty list is sent at once. If there are truly no conversations, the reply still
        // waits for that callback.
        if (conversations.isEmpty()) {
            ConversationListModel.inst().addObserver(new ConversationListObserver() {
                @Override
                public void onQueryConversation(Map<String, Conversation> conversationMap) {
                    // Removes itself first so it handles only one query event and the result is
                    // answered once.
                    ConversationListModel.inst().removeObserver(this);

                    List<Conversation> conversationList = ConversationListModel.inst().getAllConversationSync();
                    CommonUtil.resultSuccess(result, CommonUtil.GSON.toJson(conversationList));
                }
            });
            // The load is requested only after the observer is registered, so a callback from this
            // load is not missed.
            ConversationListModel.inst().getAllConversation();
        } else {
            resultSuccess(result, GSON.toJson(conversations));
        }
    }

    static void getConversations(MethodCall call, MethodChannel.Result result) {
        // The timer task below removes ids from this list in place as they are found.
        final List<String> conversationIds = (List<String>) call.argument("conversationIds");
        if (conversationIds == null) {
            onArgumentsError(call, result);
            return;
        }

        // After scheduling, only the timer task touches this list.
        final List<Conversation> conversations = new ArrayList<>();

        // Polls on a Timer thread, starting immediately and then every 200 ms. Once every
        // requested id is found in the local model, or after 3000 ms, it replies with all the
        // found conversations and stops; ids still missing then are left out.
        final long deadline = System.currentTimeMillis() + 3000;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Removing at i and stepping i back keeps the next id from being skipped: with ids
                // [a, b, c] and only b found, b is removed at index 1, then c, now at index 1, is
                // checked next.
                for (int i = 0; i < conversationIds.size(); i++) {
                    String cid = conversationIds.get(i);
                    Conversation conversation = ConversationListModel.inst().getConversation(cid);
                    if (conversation != null) {
                        conversations.add(conversation);
                        conversationIds.remove(i);
                        i--;
                    }
                }
                // Stops on the first tick where no ids remain or the 3000 ms deadline has passed,
                // whichever comes first.
                if (conversationIds.isEmpty() || System.currentTimeMillis() >= deadline) {
                    timer.cancel();
                    CommonUtil.resultSuccess(result, CommonUtil.GSON.toJson(conversations));
                }
            }
        }, 0, 200);
    }

    /**
     * Replies with the cached conversation when the local model has one; otherwise it asks the
     * server through GetConversationInfoHandler and replies from that listener.
     */
    static void getConversation(MethodCall call, MethodChannel.Result result) {
        String conversationId = (String) call.argument("conversationId");
        // The short id and inbox are used only for the server lookup when the conversation is not
        // cached; a missing one is sent as 0.
        Number conversationShortId = (Number) call.argument("conversationShortId");
        Number inbox = (Number) call.argument("inbox");
        if (conversationId == null || conversationId.isEmpty()) {
            onArgumentsError(call, result);
            return;
        }

        // Runs for every valid id, before either the cache path or the server path.
        MessageUtil.initMessageModel(conversationId);

        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            try {

                IRequestListener<Conversation> requestListener = new IRequestListener<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        log("getConversationInfo: " + conversation.getConversationId());
                        CommonUtil.resultSuccess(result, CommonUtil.GSON.toJson(conversation));
                    }

                    @Override
                    public void onFailure(IMError error) {
                        log("getConversationInfo: " + error);
                        CommonUtil.resultFailure(result, error);
                    }
                };
                GetConversationInfoHandler getConversationInfoHandler = new GetConversationInfoHandler(requestListener);
                // The server lookup always uses the group-chat conversation type, whatever kind of
                // conversation the id refers to.
                getConversationInfoHandler.get(inbox == null ? 0 : inbox.intValue(), conversationId, conversationShortId == null ? 0 : conversationShortId.longValue(), IMEnum.ConversationType.GROUP_CHAT, 0, true);

                log("getConversationInfo: ");
            } catch (Exception e){
                log("getConversationInfo: " + e);
            }
        } else {
            log("conversation != null getConversationInfo: " + conversation.getConversationId());
            resultSuccess(result, GSON.toJson(conversation));
        }
    }

    static void createSingleConversation(MethodCall call, MethodChannel.Result result) {
        Object id = call.argument("singleId");
        if (id == null) {
            onArgumentsError(call, result);
            return;
        }
        // The value is read through toString, so an Integer, a Long or a numeric string all parse;
        // a non-numeric value throws NumberFormatException out of this method.
        long singleId = Long.parseLong(id.toString());
        ConversationListModel.inst().createSingleConversation(singleId, new IRequestListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                CommonUtil.resultSuccess(result, conversation.getConversationId());
            }

            @Override
            public void onFailure(IMError error) {
                // On failure the reply is still a success, carrying an empty string instead of a
                // conversation id.
                CommonUtil.resultSuccess(result, "");
            }
        });
    }

    static void deleteConversation(MethodCall call, MethodChannel.Result result) {
        String cid = getConversationId(call);
        if (cid == null) {
            onArgumentsError(call, result);
            return;
        }
        ConversationListModel.inst().deleteConversation(cid, new IRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                CommonUtil.resultSuccess(result, true);
            }

            @Override
            public void onFailure(IMError error) {
                // Failure is reported as a success reply with false rather than as an error.
                CommonUtil.resultSuccess(result, false);
            }
        });
    }

    static void markConversationAsRead(MethodCall call, MethodChannel.Result result) {
        String cid = getConversationId(call);
        if (cid == null) {
            onArgumentsError(call, result);
            return;
        }
        // Marks the conversation read without a message index and replies true without waiting for
        // any result.
        ConversationListModel.inst().markConversationRead(cid);
        resultSuccess(result, true);
    }

    static void markConversationRead(MethodCall call, MethodChannel.Result result) {
        String cid = getConversationId(call);
        // messageIndex is expected as a string; a value such as "42" selects the indexed overload
        // below.
        String index = (String) call.argument("messageIndex");
        if (cid == null) {
            onArgumentsError(call, result);
            return;
        }
        Long messageIndex = null;
        try {
            // A missing or unparsable index leaves messageIndex null, which falls back to the
            // overload without an index.
            messageIndex = index == null ? null : Long.parseLong(index);
        } catch (Exception ignored) {}

        if (messageIndex == null) {
            ConversationListModel.inst().markConversationRead(cid);
        } else {
            ConversationListModel.inst().markConversationRead(cid, messageIndex);
        }
        resultSuccess(result, true);
    }

    static void topConversation(MethodCall call, MethodChannel.Result result) {
        final Boolean top = (Boolean) call.argument("top");
        String cid = getConversationId(call);
        if (top == null || cid == null) {
            onArgumentsError(call, result);
            return;
        }
        // Replies with the requested value on success and its opposite on failure, so the caller
        // receives the resulting state: asking top=true and failing returns false.
        new ConversationModel(cid).setStickTop(top, new Callback2<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                CommonUtil.resultSuccess(result, top);
            }

            @Override
            public void onFailure(IMError error) {
                CommonUtil.resultSuccess(result, !top);
            }
        });
    }

    static void muteConversation(MethodCall call, MethodChannel.Result result) {
        final Boolean mute = (Boolean) call.argument("mute");
        String cid = getConversationId(call);
        if (mute == null || cid == null) {
            onArgumentsError(call, result);
            return;
        }
        // Same pattern as topConversation: a failed request to mute true replies false, which
        // reflects the unchanged state.
        new ConversationModel(cid).setMute(mute, new Callback2<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                CommonUtil.resultSuccess(result, mute);
            }

            @Override
            public void onFailure(IMError error) {
                CommonUtil.resultSuccess(result, !mute);
            }
        });
    }
}
