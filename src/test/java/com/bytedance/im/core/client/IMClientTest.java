/*
 * Runs IMClient against a LocalImServer over HTTP and a LocalImServer.Bridge on the host side,
 * which supplies the token, records token errors and carries websocket frames. setUp points the
 * client's HTTP host at the server and installs the bridge, and tearDown logs out, so the shared
 * client and conversation model start empty for each case. The cases cover login pulling messages
 * into ConversationListModel, login refused or reported on a bad token, messages pushed and
 * requests answered over the websocket once the bridge reports a connection, and fetching a
 * conversation that is not yet in the model. LocalImServer.await polls a condition because the
 * client works off the test thread.
 */
package com.bytedance.im.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;


import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMClientTest {
    private LocalImServer server;
    private LocalImServer.Bridge bridge;

    @Before
    public void setUp() throws Exception {
        server = new LocalImServer();
        bridge = new LocalImServer.Bridge();
        // Default options with only the HTTP host changed, so HTTP requests go to the local
        // server.
        IMOptions options = IMOptions.defaultOptions();
        options.httpHost = server.host();
        IMClient.inst().init(RuntimeEnvironment.getApplication(), options, null);
        IMClient.inst().setAbsBridge(bridge);
    }

    @After
    public void tearDown() throws Exception {
        // IMClient.inst() is shared by all cases, so logging out here keeps one case's session and
        // conversations out of the next.
        IMClient.inst().logout();
        server.stop();
    }

    @Test
    public void loginPullsTheUsersMessagesAndLogoutEndsTheSession() throws Exception {
        // One message waits in the inbox for the first pull; its conversation is later looked up
        // as "0:1:1001:2002", which is built from the two user numbers.
        server.inbox.add(LocalImServer.messageFrom(2002, 1001, 1, "hello"));
        IMClient.inst().login();
        assertTrue(IMClient.inst().isLogin());
        LocalImServer.await(() -> !ConversationListModel.inst().getAllConversationSync().isEmpty());

        // The first request the server saw is the pull by user, sent with the bridge's token.
        Request pull = server.received.get(0);
        assertEquals(IMCMD.GET_MESSAGES_BY_USER.getValue(), (int) pull.cmd);
        assertEquals("token-1", pull.token);
        Conversation conversation = ConversationListModel.inst().getConversation("0:1:1001:2002");
        assertEquals("hello", conversation.getLastMessage().getContent());
        // The single pulled message counts as one unread.
        assertEquals(1, UnReadCountHelper.getInstance().getTotalUnreadCount());
        // The conversation's core info arrives in a later request, so it is awaited separately
        // before its ext is read.
        LocalImServer.await(() -> conversation.getCoreInfo() != null
                && "chat".equals(conversation.getCoreInfo().getExt().get("mode")));

        IMClient.inst().logout();
        assertFalse(IMClient.inst().isLogin());
        // Logout clears the conversation model as well as the login flag.
        assertTrue(ConversationListModel.inst().getAllConversationSync().isEmpty());
    }

    @Test
    public void loginNeedsATokenAndAnExpiredTokenIsReportedToTheHost() throws Exception {
        // With an empty token, login does not take effect.
        bridge.token = "";
        IMClient.inst().login();
        assertFalse(IMClient.inst().isLogin());

        bridge.token = "old";
        // The server answers with the expired-token code, and the client passes that code on to
        // the bridge.
        server.statusCode = ClientConstants.ErrorCode2.TOKEN_EXPIRED;
        IMClient.inst().login();
        LocalImServer.await(() -> !bridge.tokenInvalid.isEmpty());
        assertEquals(ClientConstants.ErrorCode2.TOKEN_EXPIRED, (int) bridge.tokenInvalid.get(0));

        bridge.token = "renewed";
        server.statusCode = 0;
        // After renewal, a sync by user goes out as the second request and carries the new token,
        // so the token is read from the bridge when the request is sent.
        IMClient.inst().syncMsgByUser(4);
        LocalImServer.await(() -> server.received.size() == 2);
        assertEquals("renewed", server.received.get(1).token);
    }

    @Test
    public void pushedFramesBringNewMessagesOrAnswerWsRequests() throws Exception {
        IMClient.inst().login();
        LocalImServer.await(() -> server.received.size() == 1);
        // From here the bridge reports a connected websocket, so the client's next request goes
        // out as a frame through the bridge instead of over HTTP.
        bridge.wsConnected = true;

        // A pushed frame with a message from user 3003 creates a new conversation with one unread.
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(3003, 1001, 4, "pushed")));
        LocalImServer.await(() -> ConversationListModel.inst().getConversation("0:1:1001:3003") != null);
        Conversation conversation = ConversationListModel.inst().getConversation("0:1:1001:3003");
        assertEquals(1, conversation.getUnreadCount());

        LocalImServer.await(() -> bridge.frames.size() == 1);
        // The frame the client sent is decoded as a Request, to check that it asks for
        // conversation info.
        Request infoRequest = Request.ADAPTER.decode(bridge.frames.get(0));
        assertEquals(IMCMD.GET_CONVERSATION_INFO_V2.getValue(), (int) infoRequest.cmd);
        // Three arbitrary bytes are fed in between, and the flow below still completes with them
        // passed in.
        IMClient.inst().handleWsMessage(1, new byte[]{1, 2, 3});
        // The server builds the answer to the decoded request, and that answer is fed back as an
        // incoming frame.
        IMClient.inst().handleWsMessage(1, Response.ADAPTER.encode(server.answer(infoRequest)));
        LocalImServer.await(() -> conversation.getCoreInfo() != null
                && "chat".equals(conversation.getCoreInfo().getExt().get("mode")));
        // There is still one HTTP request: the info request and its answer went only through the
        // bridge.
        assertEquals(1, server.received.size());
    }

    @Test
    public void aConversationNotKnownYetIsFetchedFromTheServer() throws Exception {
        IMClient.inst().login();
        final AtomicReference<Conversation> fetched = new AtomicReference<>();
        // Asks for a group conversation the model does not hold yet; the listener keeps the
        // result, and a failure leaves fetched null, so the await below keeps polling.
        new GetConversationInfoHandler(new IRequestListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                fetched.set(conversation);
            }

            @Override
            public void onFailure(IMError error) {
            }
        }).get(0, "0:2:1001:4004", 0, IMEnum.ConversationType.GROUP_CHAT, 0, true);
        LocalImServer.await(() -> fetched.get() != null);
        assertEquals("chat", fetched.get().getCoreInfo().getExt().get("mode"));
        // The fetched conversation is also stored in the model under the same id.
        assertEquals(fetched.get(), ConversationListModel.inst().getConversation("0:2:1001:4004"));
    }
}
