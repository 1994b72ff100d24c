/*
 * Covers message flows in the SDK end to end against LocalImServer: sending, refusal and
 * resending, paging from the store, edits and deletes, pushed messages and unread counts,
 * persistence across a logout, and attachments merged into the content. setUp logs in with an
 * empty inbox and creates a single conversation with uid 2002, which every test uses. The page
 * size is 2, so tests with three messages exercise paging. RecordingObserver turns observer
 * callbacks into short strings such as "query 2" or "older 1 false", and tests wait for those
 * strings.
 */
package com.bytedance.im.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.IExtendMsgHandler;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.client.LocalImServer;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageModelTest {
    private LocalImServer server;
    private Conversation conversation;
    private LocalImServer.Bridge bridge;

    @Before
    public void setUp() throws Exception {
        server = new LocalImServer();
        IMOptions options = IMOptions.defaultOptions();
        options.httpHost = server.host();
        // With a page size of 2, the first page of three stored messages leaves one for
        // loadOlderMessageList.
        options.pageSize = 2;
        IMClient.inst().init(RuntimeEnvironment.getApplication(), options, null);
        bridge = new LocalImServer.Bridge();
        IMClient.inst().setAbsBridge(bridge);
        IMClient.inst().login();
        // Login with an empty inbox makes exactly one request, so this waits for the pull to
        // finish before a conversation is created.
        LocalImServer.await(() -> server.received.size() == 1);
        final AtomicReference<Conversation> created = new AtomicReference<>();
        ConversationListModel.inst().createSingleConversation(2002, listener(created, null));
        LocalImServer.await(() -> created.get() != null);
        conversation = created.get();
    }

    @After
    public void tearDown() throws Exception {
        IMClient.inst().logout();
        server.stop();
    }

    private static <T> IRequestListener<T> listener(AtomicReference<T> ok, AtomicReference<IMError> failed) {
        return new IRequestListener<T>() {
            @Override
            public void onSuccess(T result) {
                ok.set(result);
            }

            @Override
            public void onFailure(IMError error) {
                failed.set(error);
            }
        };
    }

    /**
     * Waits for either callback. The returned message is the same object the SDK updates, so tests
     * read its status and ids from it.
     */
    private Message send(String text, AtomicReference<IMError> failed) throws Exception {
        Message message = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_TEXT.getValue())
                .content(text).build();
        AtomicReference<Message> sent = new AtomicReference<>();
        MessageModel.sendMessage(message, listener(sent, failed));
        LocalImServer.await(() -> sent.get() != null || failed.get() != null);
        return message;
    }

    @Test
    public void sentMessagesReachTheServerAndPageBackFromTheStore() throws Exception {
        // The content strings are JSON with a text field.
        Message first = send("{\"text\":\"one\"}", new AtomicReference<>());
        assertEquals(Message.MSG_STATUS_SUCCESS, first.getMsgStatus());
        Request request = server.received.get(server.received.size() - 1);
        assertEquals(IMCMD.SEND_MESSAGE.getValue(), (int) request.cmd);
        // The request carries the message's uuid as its client id, and the id answered by the
        // server gives a positive msg id.
        assertEquals(first.getUuid(), request.body.send_message_body.client_message_id);
        assertTrue(first.getMsgId() > 0);
        send("{\"text\":\"two\"}", new AtomicReference<>());
        send("{\"text\":\"three\"}", new AtomicReference<>());
        assertEquals("{\"text\":\"three\"}", conversation.getLastMessage().getContent());

        MessageModel model = new MessageModel(conversation.getConversationId());
        final List<String> events = new ArrayList<>();
        model.register(new RecordingObserver(events));
        model.initMessageList();
        // The first page holds the two newest messages. The older page adds the remaining one with
        // hasMore false, and it comes first in the list.
        LocalImServer.await(() -> events.contains("query 2"));
        model.loadOlderMessageList();
        LocalImServer.await(() -> events.contains("older 1 false"));
        assertEquals("{\"text\":\"one\"}", model.getInnerList().get(0).getContent());

        // The next send is answered with status 3 and the check message "refused". The failure
        // carries that message, the message is marked failed, and the observer hears an async
        // response with false.
        server.sendCheckStatus = 3;
        AtomicReference<IMError> refused = new AtomicReference<>();
        Message blocked = send("{\"text\":\"bad\"}", refused);
        assertEquals("refused", refused.get().getCheckMsg());
        assertEquals(Message.MSG_STATUS_FAIL, blocked.getMsgStatus());
        assertTrue(events.contains("async false"));

        server.sendCheckStatus = 0;
        AtomicReference<Message> resent = new AtomicReference<>();
        // Resending the same failed message object must succeed and reuse its uuid as the client
        // id.
        MessageModel.sendMessage(blocked, listener(resent, null));
        LocalImServer.await(() -> resent.get() != null);
        assertEquals(Message.MSG_STATUS_SUCCESS, blocked.getMsgStatus());
        assertEquals(blocked.getUuid(), server.received.get(server.received.size() - 1).body.send_message_body.client_message_id);
    }

    @Test
    public void aMessageSentWhileTheNewerPageLoadsIsListedOnce() throws Exception {
        send("{\"text\":\"one\"}", new AtomicReference<>());
        MessageModel model = new MessageModel(conversation.getConversationId());
        final List<String> events = new ArrayList<>();
        model.register(new RecordingObserver(events));
        model.initMessageList();
        LocalImServer.await(() -> events.contains("query 1"));

        Message second = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_TEXT.getValue())
                .content("{\"text\":\"two\"}").build();
        AtomicReference<Message> sent = new AtomicReference<>();
        // The send and the load of newer messages run at the same time. The new message must
        // appear only once, so the list holds two.
        MessageModel.sendMessage(second, listener(sent, null));
        model.loadNewerMessageList();
        LocalImServer.await(() -> sent.get() != null && events.contains("newer 1 false"));
        assertEquals(2, model.getInnerList().size());
    }

    @Test
    public void editedAndDeletedMessagesAreStoredAndObserved() throws Exception {
        Message message = send("{\"text\":\"keep\"}", new AtomicReference<>());
        MessageModel model = new MessageModel(conversation.getConversationId());
        final List<String> events = new ArrayList<>();
        model.register(new RecordingObserver(events));

        // Both maps are changed on the sent message and saved with one update. A fresh page read
        // from the store must return them.
        message.putExt(Collections.singletonMap("a", "1"));
        message.putLocalExt(Collections.singletonMap("seen", "yes"));
        AtomicReference<Message> updated = new AtomicReference<>();
        MessageModel.updateMessage(message, listener(updated, null));
        LocalImServer.await(() -> updated.get() != null);
        model.initMessageList();
        LocalImServer.await(() -> events.contains("query 1"));
        Map<String, String> localExt = model.getInnerList().get(0).getLocalExt();
        assertEquals("yes", localExt.get("seen"));
        assertEquals("1", model.getInnerList().get(0).getExt().get("a"));

        // After the delete, the observer hears "deleted", the open list is empty and a fresh query
        // returns nothing.
        MessageModel.deleteMessage(message);
        LocalImServer.await(() -> events.contains("deleted"));
        assertTrue(model.getInnerList().isEmpty());
        model.initMessageList();
        LocalImServer.await(() -> events.contains("query 0"));
    }

    @Test
    public void receivedMessagesReachTheOpenListAndCountUnreadUntilRead() throws Exception {
        MessageModel model = new MessageModel(conversation.getConversationId());
        final List<String> events = new ArrayList<>();
        model.register(new RecordingObserver(events));
        final List<String> everywhere = new ArrayList<>();
        IMClient.inst().addMessageListener(new RecordingObserver(everywhere));
        // Type 20001 is never counted as unread, and messages pass through unchanged, so only the
        // first of the two pushes counts.
        bridge.extendMsgHandler = new IExtendMsgHandler() {
            @Override
            public boolean isMsgUnread(Message message) {
                return message.getMsgType() != 20001;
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
        // The two frames push indexes 5 and 6 from 2002, one per handleWsMessage call, and each
        // reaches the listener added to the client as well as the open list.
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(2002, 1001, 5, "hi")));
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(2002, 1001, 6, "closed")
                .newBuilder().message_type(20001).build()));
        LocalImServer.await(() -> model.getInnerList().size() == 2);
        assertEquals(1, conversation.getUnreadCount());
        assertTrue(everywhere.contains("got 1"));

        // Marking the conversation read clears both its own count and the total. Deleting the
        // conversation then empties the conversation list.
        ConversationListModel.inst().markConversationRead(conversation.getConversationId());
        LocalImServer.await(() -> conversation.getUnreadCount() == 0);
        assertEquals(0, UnReadCountHelper.getInstance().getTotalUnreadCount());

        AtomicReference<String> deleted = new AtomicReference<>();
        ConversationListModel.inst().deleteConversation(conversation.getConversationId(), listener(deleted, null));
        LocalImServer.await(() -> deleted.get() != null);
        assertTrue(ConversationListModel.inst().getAllConversationSync().isEmpty());
    }

    @Test
    public void theStoreKeepsConversationsAndMessagesAcrossSessions() throws Exception {
        send("{\"text\":\"stored\"}", new AtomicReference<>());
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(2002, 1001, 5, "read")));
        // The push moves the last index to 5, and marking the conversation read moves the read
        // index there before logout.
        LocalImServer.await(() -> conversation.getLastMessageIndex() == 5);
        ConversationListModel.inst().markConversationRead(conversation.getConversationId());
        LocalImServer.await(() -> conversation.getReadIndex() == 5);
        IMClient.inst().logout();

        // The message with index 6 is waiting in the inbox, so the next login pulls it.
        server.inbox.add(LocalImServer.messageFrom(2002, 1001, 6, "while away"));
        IMClient.inst().login();
        // Read index 5 survived the session, so only the message that came while away is unread.
        LocalImServer.await(() -> {
            Conversation restored = ConversationListModel.inst().getConversation(conversation.getConversationId());
            return restored != null && restored.getLastMessage() != null && restored.getLastMessage().getIndex() == 6
                    && restored.getReadIndex() == 5 && restored.getUnreadCount() == 1;
        });
        MessageModel model = new MessageModel(conversation.getConversationId());
        final List<String> events = new ArrayList<>();
        model.register(new RecordingObserver(events));
        model.initMessageList();
        // The first page after login holds two messages, oldest first, so the message that came
        // while away is last.
        LocalImServer.await(() -> events.contains("query 2"));
        assertEquals("while away", model.getInnerList().get(1).getContent());
    }

    @Test
    public void attachmentsTravelInTheContentWhenMerged() throws Exception {
        // With merging on, the attachment's remote URL goes into the content under "__files"
        // instead of travelling on its own.
        IMClient.inst().getOptions().autoMergeAttachment = true;
        Message image = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_IMAGE.getValue())
                .content("{}").build();
        Attachment attachment = new Attachment();
        attachment.setDisplayType("media");
        attachment.setRemoteUrl("http://media/1.jpg");
        image.setAttachments(Collections.singletonList(attachment));
        AtomicReference<Message> added = new AtomicReference<>();
        // addMessage only stores the message locally, and it becomes the conversation's last
        // message before anything is sent.
        MessageModel.addMessage(image, listener(added, null));
        LocalImServer.await(() -> added.get() != null);
        int requestsBeforeSend = server.received.size();
        assertEquals(image, conversation.getLastMessage());
        AtomicReference<Message> sent = new AtomicReference<>();
        MessageModel.sendMessage(image, listener(sent, null));
        LocalImServer.await(() -> sent.get() != null);
        // The send adds exactly one request, so the attachment, which already has a remote URL,
        // causes no extra call.
        assertEquals(requestsBeforeSend + 1, server.received.size());
        String content = server.received.get(server.received.size() - 1).body.send_message_body.content;
        assertEquals("http://media/1.jpg", new JSONObject(content).getJSONObject("__files").getJSONObject("media")
                .getString("remoteURL"));

        MessageModel model = new MessageModel(conversation.getConversationId());
        final List<String> events = new ArrayList<>();
        model.register(new RecordingObserver(events));
        // The content sent is pushed back as a message from 2002, so on receipt it must be parsed
        // back into an attachment with the same URL.
        MessageBody echo = LocalImServer.messageFrom(2002, 1001, 9, "").newBuilder().content(content).build();
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(echo));
        LocalImServer.await(() -> events.contains("got 1"));
        Message received = model.getInnerList().get(model.getInnerList().size() - 1);
        assertEquals("http://media/1.jpg", received.getAttachments().get(0).getRemoteUrl());
    }

    /**
     * Records each observer callback as a short string of its kind, plus a count or flag where
     * there is one. Callbacks that add nothing are ignored. The list is shared, so the strings
     * build up over a whole test.
     */
    private static class RecordingObserver implements IMessageObserver {
        private final List<String> events;

        RecordingObserver(List<String> events) {
            this.events = events;
        }

        @Override
        public void onSendMessage(int code, Message message, SendMsgMetrics metrics) {
            events.add("send " + code);
        }

        @Override
        public void onSendMessageAsyncResp(Message message, boolean load) {
            events.add("async " + load);
        }

        @Override
        public void onGetMessage(List<Message> messageList, int code, ReceiveMsgExtra extra) {
            events.add("got " + messageList.size());
        }

        @Override
        public void onUpdateMessage(List<Message> messages) {
            events.add("updated");
        }

        @Override
        public void onDelMessage(Message message) {
            events.add("deleted");
        }

        @Override
        public void onAddMessage(int index, Message message) {
        }

        @Override
        public void onLoadOlder(List<Message> messageList, boolean hasMore) {
            events.add("older " + messageList.size() + " " + hasMore);
        }

        @Override
        public void onLoadNewer(List<Message> messageList, boolean hasMore) {
            events.add("newer " + messageList.size() + " " + hasMore);
        }

        @Override
        public void onClearMessage(String conversationId, boolean success) {
        }

        @Override
        public void onQueryMessage(List<Message> messageList, int code, String conversationId) {
            events.add("query " + messageList.size());
        }

        @Override
        public void onGetModifyPropertyMsg(Message msg, Map<String, List<LocalPropertyItem>> add,
                                           Map<String, List<LocalPropertyItem>> deleted) {
        }

        @Override
        public void onSendModifyPropertyMsg(int statusCode, ModifyMsgPropertyMsg msg) {
        }

        @Override
        public void onRecallMessage(Message msg) {
        }
    }
}
