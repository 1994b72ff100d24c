/*
 * Covers conversation behavior in the SDK against LocalImServer: pin and mute settings sent to the
 * server and stored, conversation info that lacks settings, listener delegation, drafts and local
 * ext, and counting of unread messages and mentions. Each test builds a fresh server and bridge,
 * logs in with inbox messages when it needs them, and checks both the in-memory conversation and
 * the IMConversationDao row. Because the SDK's work is asynchronous, the checks run in
 * LocalImServer.await loops.
 */
package com.bytedance.im.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.client.LocalImServer;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationModelTest {
    /**
     * Both ids follow the form built by messageFrom for the signed-in uid 1001 and the peer uid.
     */
    private static final String WITH_2002 = "0:1:1001:2002";
    private static final String WITH_3003 = "0:1:1001:3003";
    private LocalImServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalImServer();
        IMOptions options = IMOptions.defaultOptions();
        options.httpHost = server.host();
        // init comes before setAbsBridge, and no test logs in until it adds what it wants to the
        // inbox.
        IMClient.inst().init(RuntimeEnvironment.getApplication(), options, null);
        IMClient.inst().setAbsBridge(new LocalImServer.Bridge());
    }

    @After
    public void tearDown() throws Exception {
        // Logout comes before stop, so that stop can drain the work the logout starts.
        IMClient.inst().logout();
        server.stop();
    }

    /**
     * Inbox messages from 2002 get indexes 1 to n. The wait lasts until the 2002 conversation
     * exists and every conversation has core info, since that comes from later info requests
     * rather than from the first pull.
     */
    private void loginWith(int messagesFrom2002) throws Exception {
        for (int i = 1; i <= messagesFrom2002; i++) {
            server.inbox.add(LocalImServer.messageFrom(2002, 1001, i, "m" + i));
        }
        IMClient.inst().login();
        LocalImServer.await(() -> ConversationListModel.inst().getConversation(WITH_2002) != null
                && ConversationListModel.inst().getAllConversationSync().stream().allMatch(c -> c.getCoreInfo() != null));
    }

    private static <T> Callback2<T> callback(AtomicReference<T> ok, AtomicReference<IMError> failed) {
        return new Callback2<T>() {
            @Override
            public void onSuccess(T data) {
                ok.set(data);
            }

            @Override
            public void onFailure(IMError error) {
                failed.set(error);
            }
        };
    }

    @Test
    public void pinAndMuteAreSetOnTheServerAndStored() throws Exception {
        loginWith(1);
        ConversationModel model = new ConversationModel(WITH_2002);
        AtomicReference<Conversation> pinned = new AtomicReference<>();
        model.setStickTop(true, callback(pinned, null));
        LocalImServer.await(() -> pinned.get() != null);
        // The last request received is the one the pin sent, because pinning waits for its answer.
        Request request = server.received.get(server.received.size() - 1);
        assertEquals(IMCMD.SET_CONVERSATION_SETTING_INFO.getValue(), (int) request.cmd);
        assertEquals(1, (int) request.body.set_conversation_setting_info_body.stick_top);

        AtomicReference<Conversation> muted = new AtomicReference<>();
        model.setMute(true, callback(muted, null));
        LocalImServer.await(() -> muted.get() != null);
        // The answer to the mute call is the server's merged settings, so the pin set by the
        // earlier call is still there.
        assertTrue(muted.get().isMute() && muted.get().isStickTop());
        LocalImServer.await(() -> IMConversationDao.get(WITH_2002).isMute());
        assertTrue(IMConversationDao.get(WITH_2002).isStickTop());

        // Every answer from now on carries status 7, and the failure must report that code. The
        // conversation must stay pinned, because a refused change is not applied locally.
        server.statusCode = 7;
        AtomicReference<IMError> refused = new AtomicReference<>();
        model.setStickTop(false, callback(null, refused));
        LocalImServer.await(() -> refused.get() != null);
        assertEquals(7, refused.get().getCode());
        assertTrue(ConversationListModel.inst().getConversation(WITH_2002).isStickTop());
    }

    @Test
    public void infoWithoutSettingsKeepsTheUsersMute() throws Exception {
        loginWith(1);
        // The mute is set on the local conversation only, so the server has no settings for it.
        ConversationListModel.inst().getConversation(WITH_2002).getSettingInfo().setMute(true);
        AtomicReference<Conversation> fetched = new AtomicReference<>();
        // The info the server answers has no setting info at all, and the mute set locally must
        // survive both in memory and in the stored row.
        ConversationListModel.inst().fetchConversationInfo(WITH_2002, 0, 1, listener(fetched));
        LocalImServer.await(() -> fetched.get() != null);
        assertTrue(fetched.get().isMute());
        assertTrue(IMConversationDao.get(WITH_2002).isMute());
    }

    @Test
    public void eventsReachTheSetListener() {
        List<String> heard = new ArrayList<>();
        ConversationModel model = new ConversationModel(WITH_2002);
        // The proxy records each method name called on it. It returns 3 for methods that return
        // int and null for the others, so getCount being 3 shows the count came from the listener.
        model.setListener((ConversationEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConversationEventListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return method.getReturnType() == int.class ? 3 : null;
                }));
        model.onMembersAdded(WITH_2002, Collections.emptyList());
        assertEquals(Collections.singletonList("onMembersAdded"), heard);
        assertEquals(3, model.getCount());
    }

    @Test
    public void draftsAndLocalExtAreStored() throws Exception {
        loginWith(1);
        ConversationModel.saveDraft("half written", WITH_2002);
        AtomicBoolean updated = new AtomicBoolean();
        // Waits for the updateLocal callback before reading. The draft is then expected both in
        // memory and in the stored row.
        ConversationModel.updateLocal(WITH_2002, Collections.singletonMap("pinned_note", "x"), () -> updated.set(true));
        LocalImServer.await(updated::get);
        Conversation conversation = ConversationListModel.inst().getConversation(WITH_2002);
        assertEquals("half written", conversation.getDraftContent());
        assertEquals("x", conversation.getLocalExt().get("pinned_note"));

        Conversation stored = IMConversationDao.get(WITH_2002);
        assertEquals("half written", stored.getDraftContent());
        assertEquals("x", stored.getLocalExt().get("pinned_note"));

        ConversationModel.saveDraft("", WITH_2002);
        // Saving an empty draft resets the draft time at once, while the stored content is cleared
        // later, so only the stored content is polled.
        assertEquals(0, conversation.getDraftTime());
        LocalImServer.await(() -> IMConversationDao.get(WITH_2002).getDraftContent().isEmpty());
    }

    @Test
    public void unreadMentionsAreFoundUntilAllConversationsAreMarkedRead() throws Exception {
        // Both messages from 3003 get their own client ids, so they differ from the "m1" and "m2"
        // of the 2002 messages that share indexes 1 and 2. Only the first lists 1001 among the
        // mentioned users.
        server.inbox.add(LocalImServer.messageFrom(3003, 1001, 1, "hi").newBuilder().client_message_id("c1")
                .ext(Collections.singletonMap(Message.KEY_MENTIONED_USERS, "5,1001")).build());
        server.inbox.add(LocalImServer.messageFrom(3003, 1001, 2, "to someone else").newBuilder().client_message_id("c2")
                .ext(Collections.singletonMap(Message.KEY_MENTIONED_USERS, "5")).build());
        loginWith(2);
        // There are two unread messages from each peer, four in total.
        LocalImServer.await(() -> UnReadCountHelper.getInstance().getTotalUnreadCount() == 4);

        AtomicReference<List<Message>> mentions = new AtomicReference<>();
        ConversationListModel.inst().getUnreadMentionMessages(WITH_3003, listener(mentions));
        LocalImServer.await(() -> mentions.get() != null);
        assertEquals(1, mentions.get().size());
        assertEquals("hi", mentions.get().get(0).getContent());

        ConversationListModel.inst().markAllConversationRead();
        LocalImServer.await(() -> UnReadCountHelper.getInstance().getTotalUnreadCount() == 0);
        // After all conversations are marked read, the read index of the 2002 conversation is its
        // last index, 2, and no mention is unread any more.
        assertEquals(2, IMConversationDao.get(WITH_2002).getReadIndex());
        AtomicReference<List<Message>> after = new AtomicReference<>();
        ConversationListModel.inst().getUnreadMentionMessages(WITH_3003, listener(after));
        LocalImServer.await(() -> after.get() != null);
        assertTrue(after.get().isEmpty());
    }

    private static <T> IRequestListener<T> listener(AtomicReference<T> ok) {
        return new IRequestListener<T>() {
            @Override
            public void onSuccess(T result) {
                ok.set(result);
            }

            @Override
            public void onFailure(IMError error) {
            }
        };
    }
}
