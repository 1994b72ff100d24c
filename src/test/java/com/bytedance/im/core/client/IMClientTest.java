package com.bytedance.im.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;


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
        IMOptions options = IMOptions.defaultOptions();
        options.httpHost = server.host();
        IMClient.inst().init(RuntimeEnvironment.getApplication(), options, null);
        IMClient.inst().setAbsBridge(bridge);
    }

    @After
    public void tearDown() throws Exception {
        IMClient.inst().logout();
        server.web.shutdown();
    }

    @Test
    public void loginPullsTheUsersMessagesAndLogoutEndsTheSession() throws Exception {
        server.inbox.add(LocalImServer.messageFrom(2002, 1001, 1, "hello"));
        IMClient.inst().login();
        assertTrue(IMClient.inst().isLogin());
        LocalImServer.await(() -> !ConversationListModel.inst().getAllConversationSync().isEmpty());

        Request pull = server.received.get(0);
        assertEquals(IMCMD.GET_MESSAGES_BY_USER.getValue(), (int) pull.cmd);
        assertEquals("token-1", pull.token);
        Conversation conversation = ConversationListModel.inst().getConversation("0:1:1001:2002");
        assertEquals("hello", conversation.getLastMessage().getContent());
        assertEquals(1, UnReadCountHelper.getInstance().getTotalUnreadCount());

        IMClient.inst().logout();
        assertFalse(IMClient.inst().isLogin());
        assertTrue(ConversationListModel.inst().getAllConversationSync().isEmpty());
    }

    @Test
    public void loginNeedsATokenAndAnExpiredTokenIsReportedToTheHost() throws Exception {
        bridge.token = "";
        IMClient.inst().login();
        assertFalse(IMClient.inst().isLogin());

        bridge.token = "old";
        server.statusCode = ClientConstants.ErrorCode2.TOKEN_EXPIRED;
        IMClient.inst().login();
        LocalImServer.await(() -> !bridge.tokenInvalid.isEmpty());
        assertEquals(ClientConstants.ErrorCode2.TOKEN_EXPIRED, (int) bridge.tokenInvalid.get(0));
    }

    @Test
    public void pushedFramesAnswerWsRequestsOrBringNewMessages() throws Exception {
        IMClient.inst().login();
        LocalImServer.await(() -> server.received.size() == 1);
        bridge.wsConnected = true;

        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(3003, 1001, 4, "pushed")));
        LocalImServer.await(() -> ConversationListModel.inst().getConversation("0:1:1001:3003") != null);
        assertEquals(1, ConversationListModel.inst().getConversation("0:1:1001:3003").getUnreadCount());

        IMClient.inst().syncMsgByUser(4);
        LocalImServer.await(() -> bridge.frames.size() == 1);
        Request sent = Request.ADAPTER.decode(bridge.frames.get(0));
        assertEquals(1, server.received.size());
        Response answer = server.answer(sent);
        IMClient.inst().handleWsMessage(1, Response.ADAPTER.encode(answer));
        IMClient.inst().handleWsMessage(1, new byte[]{1, 2, 3});
        IMClient.inst().syncMsgByUser(4);
        LocalImServer.await(() -> bridge.frames.size() == 2);
    }
}
