/*
 * Exercises the tt_im channel methods through a registrant-built Flutter engine against
 * LocalImServer, whose recorded requests, uploads and inbox the tests read and seed. setUp
 * installs the server bridge as the plugin's IM client before registering plugins, and gathers
 * pushes on the message and conversation channels into lists. tearDown logs out and stops the
 * server. Each test seeds the inbox and logs in, then checks replies, the requests the server
 * received, the pushes Dart heard and ConversationListModel. Several tests push a peer message
 * from inside a push handler, to check that a send, delete or read mark does not overwrite data
 * arriving meanwhile.
 */
package com.bytedance.ttim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.LocalImServer;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.StringCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tt_im jobs as the Dart app calls them through the registrant-built engine, against the IM
 * server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ImFlutterPluginTest {
    private static final String TT_IM = "plugins.flutter.bytedance/tt_im";
    /**
     * Copy-on-write lists, so a stream over one in an await condition never fails while a handler
     * appends to it.
     */
    private final List<String> messagePushes = new CopyOnWriteArrayList<>();
    private final List<String> conversationPushes = new CopyOnWriteArrayList<>();
    private LocalImServer server;
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        server = new LocalImServer();
        ImFlutterPlugin.setImClient(new LocalImServer.Bridge());
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        dart = engine.getDartExecutor().getDartSide();
        collect("plugins.flutter.bytedance/tt_im_message", messagePushes);
        collect("plugins.flutter.bytedance/tt_im_conversation", conversationPushes);
    }

    private void collect(String channel, final List<String> into) {
        // Each push is decoded as a string and stored. Replying null completes the sender's reply
        // for every push.
        dart.setMessageHandler(channel, (message, reply) -> {
            into.add(StringCodec.INSTANCE.decodeMessage(message));
            reply.reply(null);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Logging out here leaves the shared IMClient state free for the next test's init and
        // login.
        call("logout", null);
        server.stop();
    }

    private DartSide.Reply call(String method, Object arguments) throws Exception {
        // invokeMethod returns at once. The reply is then polled until the plugin has answered,
        // whether with a result or an error code.
        final DartSide.Reply reply = dart.invokeMethod(TT_IM, method, arguments);
        LocalImServer.await(() -> reply.replied);
        return reply;
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** init and login, with the server holding one message from each peer. */
    private void loginWithMessagesFrom(long... peers) throws Exception {
        // Message indices run from 1 in peer order. loginWithMessagesFrom(9229, 9339) seeds "hello
        // 9229" at index 1 and "hello 9339" at index 2, each sent from the peer to user 1001.
        for (int i = 0; i < peers.length; i++) {
            server.inbox.add(LocalImServer.messageFrom(peers[i], 1001, i + 1, "hello " + peers[i]));
        }
        call("init", args("options", new JSONObject().put("httpHost", server.host()).toString()));
        call("login", args("userId", "1001", "token", "token-1"));
        // Login counts as done once there is one conversation per peer. Extra messages a test
        // seeds from the same peer add no conversation.
        LocalImServer.await(() -> ConversationListModel.inst().getAllConversationSync().size() == peers.length);
    }

    private Request lastReceived() {
        // Returns the newest recorded request; it throws when the server has received none.
        return server.received.get(server.received.size() - 1);
    }

    @Test
    public void conversationMethodsActOnTheServerAndTheDevice() throws Exception {
        loginWithMessagesFrom(2002);
        // The single conversation id ends in both user ids, 1001 then the peer.
        String cid = "0:1:1001:2002";
        assertEquals(cid, call("createSingleConversation", args("singleId", 2002)).result);
        assertEquals(1, new JSONArray((String) call("getAllConversations", null).result).length());

        assertEquals(true, call("muteConversation", args("conversationId", cid, "mute", true)).result);
        // Takes the first mute setting request the server recorded; get throws if none arrived.
        // mute true reaches the server as 1.
        Request setting = server.received.stream()
                .filter(r -> r.cmd == IMCMD.SET_CONVERSATION_SETTING_INFO.getValue()).findFirst().get();
        assertEquals(1, (int) setting.body.set_conversation_setting_info_body.mute);
        assertEquals(true, call("topConversation", args("conversationId", cid, "top", true)).result);
        LocalImServer.await(() -> ConversationListModel.inst().getConversation(cid).isStickTop());

        call("saveDraft", args("conversationId", cid, "draft", "half written"));
        // readDraft is called inside the poll because the saved draft may show up only after the
        // save has replied.
        LocalImServer.await(() -> "half written".equals(call("readDraft", args("conversationId", cid)).result));
        assertEquals(false, call("hasUnreadMention", args("conversationId", cid)).result);
        assertEquals(true, call("markConversationAsRead", args("conversationId", cid)).result);
        LocalImServer.await(() -> ConversationListModel.inst().getConversation(cid).getUnreadCount() == 0);
        // The match is on the exact text of an onUpdate push that names the conversation,
        // including the space after "action":.
        assertTrue(conversationPushes.stream().anyMatch(p -> p.startsWith("{\"action\": \"onUpdate\"") && p.contains(cid)));
    }

    @Test
    public void loadedAndReceivedMessagesArePushedToDart() throws Exception {
        loginWithMessagesFrom(3003);
        String cid = "0:1:1001:3003";
        assertEquals(true, call("loadInitMessages", args("conversationId", cid)).result);
        LocalImServer.await(() -> messagePushes.stream().anyMatch(p -> p.contains("onReset")));
        JSONObject reset = new JSONObject(messagePushes.stream().filter(p -> p.contains("onReset")).findFirst().get());
        // msg_list inside the onReset push is itself a JSON string, so it is parsed a second time.
        JSONArray loaded = new JSONArray(reset.getJSONObject("value").getString("msg_list"));
        assertEquals("hello 3003", loaded.getJSONObject(0).getString("content"));
        // The cache holds just the one seeded message.
        assertEquals(1, ((List<?>) call("getCachedMessages", args("conversationId", cid)).result).size());

        // A message at index 2 from the peer comes in as a websocket push frame, as if the server
        // sent it, and must reach Dart as onGlobalMessageGet.
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(3003, 1001, 2, "pushed")));
        LocalImServer.await(() -> messagePushes.stream().anyMatch(p -> p.contains("onGlobalMessageGet") && p.contains("pushed")));
        assertEquals(false, call("loadOlderMessages", args("conversationId", cid)).result);
    }

    @Test
    public void anImageMessageIsUploadedThenSent() throws Exception {
        loginWithMessagesFrom(4004);
        call("loadInitMessages", args("conversationId", "0:1:1001:4004"));
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A real 40 by 30 PNG in the cache dir gives the plugin a file to upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        String content = new JSONObject().put("files", new JSONArray().put(new JSONObject()
                .put("local_path", image.getPath()).put("mime_type", "image/png"))).toString();
        // type 10003 with a files list goes through an upload before the send.
        DartSide.Reply sent = call("sendMessage", args("conversationId", "0:1:1001:4004", "type", 10003,
                "content", content, "ext", new HashMap<String, String>()));

        assertEquals(true, ((Map<?, ?>) sent.result).get("sendStatus"));
        assertEquals(1, server.uploads.size());
        Request send = lastReceived();
        assertEquals(IMCMD.SEND_MESSAGE.getValue(), (int) send.cmd);
        // The sent content carries the upload's uri, obj/1, under __files.media.ext, and a
        // remoteURL under the server's /media/obj/1.
        JSONObject media = new JSONObject(send.body.send_message_body.content).getJSONObject("__files").getJSONObject("media");
        assertEquals("obj/1", media.getJSONObject("ext").getString("s:file_ext_key_uri"));
        assertTrue(media.getString("remoteURL").startsWith(server.host() + "/media/obj/1"));

        // The request count taken before refreshMediaUrl marks where its request lands. The next
        // one recorded must be GET_MEDIA_URLS for the same uri.
        int before = server.received.size();
        String uuid = (String) ((Map<?, ?>) sent.result).get("message_id");
        assertEquals(true, call("refreshMediaUrl", args("conversationId", "0:1:1001:4004", "uuid", uuid)).result);
        assertEquals(IMCMD.GET_MEDIA_URLS.getValue(), (int) server.received.get(before).cmd);
        assertEquals("obj/1", server.received.get(before).body.get_media_urls_body.uri);
    }

    @Test
    public void refreshingTheMediaOfAMessageNotInTheListAnswersAnError() throws Exception {
        loginWithMessagesFrom(4114);
        String cid = "0:1:1001:4114";
        call("loadInitMessages", args("conversationId", cid));
        // A uuid not in the loaded list yields an error code instead of a result.
        assertNotNull(call("refreshMediaUrl", args("conversationId", cid, "uuid", "not-loaded")).errorCode);
    }

    @Test
    public void aSentMessageIsEditedAndDeleted() throws Exception {
        loginWithMessagesFrom(6006);
        String cid = "0:1:1001:6006";
        call("loadInitMessages", args("conversationId", cid));
        Map<?, ?> sent = (Map<?, ?>) call("sendMessage", args("conversationId", cid, "content", "{\"text\":\"hi\"}",
                "ext", new HashMap<String, String>())).result;
        String uuid = (String) sent.get("message_id");
        assertNotNull(uuid);

        Map<String, String> localExt = new HashMap<>();
        localExt.put("read_by_me", "1");
        // The same map serves as local ext and as ext, and an onUpdate push carrying read_by_me
        // must follow.
        assertEquals(true, call("putMessageLocalExt", args("conversationId", cid, "uuid", uuid, "localExt", localExt)).result);
        assertEquals(true, call("putMessageExt", args("conversationId", cid, "uuid", uuid, "ext", localExt)).result);
        assertTrue(messagePushes.stream().anyMatch(p -> p.contains("onUpdate") && p.contains("read_by_me")));
        assertEquals(true, call("deleteMessage", args("conversationId", cid, "uuid", uuid)).result);
        LocalImServer.await(() -> messagePushes.stream().anyMatch(p -> p.contains("onDelete") && p.contains(uuid)));
        // After the delete, the cache is back to the one seeded message.
        assertEquals(1, ((List<?>) call("getCachedMessages", args("conversationId", cid)).result).size());
    }

    @Test
    public void aNewExtOnTheLastMessageReachesItsConversation() throws Exception {
        loginWithMessagesFrom(5115);
        String cid = "0:1:1001:5115";
        call("loadInitMessages", args("conversationId", cid));
        Map<String, String> ext = new HashMap<>();
        ext.put("tag", "x");
        // Seeded messages take their uuid from their index, so m1 is the only message and
        // therefore the last one of the conversation.
        assertEquals(true, call("putMessageExt", args("conversationId", cid, "uuid", "m1", "ext", ext)).result);
        // The conversation push must carry the new ext as compact JSON.
        LocalImServer.await(() -> conversationPushes.stream().anyMatch(p -> p.contains("\"ext\":{\"tag\":\"x\"}")));
        JSONObject conversation = new JSONObject((String) call("getConversation", args("conversationId", cid)).result);
        assertEquals("x", conversation.getJSONObject("lastMessage").getJSONObject("ext").getString("tag"));
    }

    @Test
    public void sendingInAConversationRecountsItsUnreadMessages() throws Exception {
        // Listening starts before login so the unread counts that login produces are recorded.
        DartSide.Stream events = dart.listen("plugins.flutter.bytedance/tt_im_event");
        loginWithMessagesFrom(5005);
        String cid = "0:1:1001:5005";
        LocalImServer.await(() -> totalUnread(events) == 1);
        call("loadInitMessages", args("conversationId", cid));
        call("sendMessage", args("conversationId", cid, "content", "{\"text\":\"hi\"}", "ext", new HashMap<String, String>()));
        // The own message takes index 2. Reading up to it leaves both the conversation and the
        // total with no unread.
        LocalImServer.await(() -> conversationPushes.stream().anyMatch(p -> p.contains("\"readIndex\":2,\"unreadCount\":0")));
        LocalImServer.await(() -> totalUnread(events) == 0);
    }

    @Test
    public void aReplyPushedBeforeTheSendIsAnsweredStaysUnread() throws Exception {
        DartSide.Stream events = dart.listen("plugins.flutter.bytedance/tt_im_event");
        loginWithMessagesFrom(9009);
        String cid = "0:1:1001:9009";
        call("loadInitMessages", args("conversationId", cid));
        // While the send is in flight, its onUpdate push makes the peer write index 3 before the
        // handler returns.
        peerWritesWhenDartHears("onUpdate", 9009, 3);
        // invokeMethod is used rather than call, so the counts are checked without waiting for the
        // send's reply.
        DartSide.Reply sent = dart.invokeMethod(TT_IM, "sendMessage", args("conversationId", cid,
                "content", "{\"text\":\"hi\"}", "ext", new HashMap<String, String>()));
        LocalImServer.await(() -> ConversationListModel.inst().getConversation(cid).getLastMessageIndex() == 3);
        // The reply at index 3 arrived before the send was answered, yet it stays as the one
        // unread message, and the total agrees.
        assertEquals(1, ConversationListModel.inst().getConversation(cid).getUnreadCount());
        assertEquals(1, totalUnread(events));
        // Awaiting the reply last keeps tearDown from logging out while the send is still pending.
        LocalImServer.await(() -> sent.replied);
    }

    @Test
    public void aMessagePushedWhileOneIsDeletedStaysTheLast() throws Exception {
        // This is seeded before login, so the conversation holds m1 and m2. Deleting m2 while the
        // peer writes m3 must leave m3 last, not m1.
        server.inbox.add(LocalImServer.messageFrom(9119, 1001, 2, "second"));
        loginWithMessagesFrom(9119);
        String cid = "0:1:1001:9119";
        call("loadInitMessages", args("conversationId", cid));
        peerWritesWhenDartHears("onDelete", 9119, 3);
        call("deleteMessage", args("conversationId", cid, "uuid", "m2"));
        LocalImServer.await(() -> messagePushes.stream().anyMatch(p -> p.contains("onDelete")));
        assertEquals("m3", ConversationListModel.inst().getConversation(cid).getLastMessage().getUuid());
    }

    @Test
    public void aReadMarkMadeWhileTheConversationsAreReadAgainStays() throws Exception {
        DartSide.Stream events = dart.listen("plugins.flutter.bytedance/tt_im_event");
        // 9229 gets index 12 besides index 1, and 9339 gets index 2, for 3 unread in total.
        // Marking 9229 read must bring it to readIndex 12 with 0 unread, leaving the 1 from 9339.
        server.inbox.add(LocalImServer.messageFrom(9229, 1001, 12, "twelfth"));
        loginWithMessagesFrom(9229, 9339);
        String cid = "0:1:1001:9229";
        LocalImServer.await(() -> totalUnread(events) == 3);
        // synchronousData is started without waiting. Then an empty task is joined on the common
        // single executor so that work queued there ahead of it runs first, and the read mark
        // overlaps the re-read of the conversations.
        dart.invokeMethod(TT_IM, "synchronousData", null);
        CompletableFuture.runAsync(() -> { }, ExecutorFactory.getCommonSingleExecutor()).join();
        call("markConversationAsRead", args("conversationId", cid));
        LocalImServer.await(() -> conversationPushes.stream().anyMatch(p -> p.contains("\"readIndex\":12,\"unreadCount\":0")));
        assertEquals(1, totalUnread(events));
        JSONObject read = new JSONObject((String) call("getConversation", args("conversationId", cid)).result);
        assertEquals(12, read.getLong("readIndex"));
        assertEquals(0, read.getLong("unreadCount"));
    }

    /**
     * The peer's message with the index comes in and is stored on the worker while Dart hears of
     * the action on tt_im_message, before the main thread goes on.
     */
    private void peerWritesWhenDartHears(String action, long peer, long index) {
        // Replaces the message handler. On the first push with the action, it restores the plain
        // collector, so the peer writes only once. It then feeds the peer message as a push frame
        // and joins an empty task on the common single executor, so the store is done before the
        // reply. Every push is still recorded, including the matching one.
        dart.setMessageHandler("plugins.flutter.bytedance/tt_im_message", (message, reply) -> {
            String push = StringCodec.INSTANCE.decodeMessage(message);
            messagePushes.add(push);
            if (push.contains(action)) {
                collect("plugins.flutter.bytedance/tt_im_message", messagePushes);
                IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(LocalImServer.messageFrom(peer, 1001, index, "reply")));
                CompletableFuture.runAsync(() -> { }, ExecutorFactory.getCommonSingleExecutor()).join();
            }
            reply.reply(null);
        });
    }

    /** The last total unread count the tt_im_event stream gave Dart. */
    private static long totalUnread(DartSide.Stream events) {
        // Starts at -1, so an await for 0 cannot pass before the stream reports. Later events
        // overwrite earlier ones, so the last count wins.
        long total = -1;
        for (Object event : events.events) {
            if ("unread_message_count_changed".equals(((Map<?, ?>) event).get("method"))) {
                total = ((Number) ((Map<?, ?>) event).get("count")).longValue();
            }
        }
        return total;
    }

    @Test
    public void aSentMessageHasAGoodStatusAndARefusedOneNot() throws Exception {
        loginWithMessagesFrom(7007);
        String cid = "0:1:1001:7007";
        call("loadInitMessages", args("conversationId", cid));
        Map<?, ?> sent = (Map<?, ?>) call("sendMessage", args("conversationId", cid, "content", "{\"text\":\"hi\"}",
                "ext", new HashMap<String, String>())).result;
        assertEquals(true, call("getMessageStatus", args("conversationId", cid, "uuid", sent.get("message_id"))).result);

        // With sendCheckStatus set to 1, the server refuses the next send. That send comes back
        // with sendStatus false, and getMessageStatus answers error "500".
        server.sendCheckStatus = 1;
        Map<?, ?> refused = (Map<?, ?>) call("sendMessage", args("conversationId", cid, "content", "{\"text\":\"no\"}",
                "ext", new HashMap<String, String>())).result;
        assertEquals(false, refused.get("sendStatus"));
        assertEquals("500", call("getMessageStatus", args("conversationId", cid, "uuid", refused.get("message_id"))).errorCode);
    }

    @Test
    public void aRemoteAudioIsSentWithItsVidAndUrlWithoutAnUpload() throws Exception {
        loginWithMessagesFrom(8008);
        String cid = "0:1:1001:8008";
        call("loadInitMessages", args("conversationId", cid));
        String url = server.host() + "/media/voice.m4a";
        String content = new JSONObject().put("vid", "v-8008").put("remote_url", url).put("duration", "1200").toString();
        // type 10006 with sendMode remote carries a vid and a URL already on the server. So
        // nothing is uploaded, and the media ext keeps the vid and the duration.
        Map<?, ?> sent = (Map<?, ?>) call("sendMessage", args("conversationId", cid, "type", 10006, "sendMode", "remote",
                "content", content, "ext", new HashMap<String, String>())).result;

        assertEquals(true, sent.get("sendStatus"));
        assertEquals(0, server.uploads.size());
        JSONObject media = new JSONObject(lastReceived().body.send_message_body.content).getJSONObject("__files").getJSONObject("media");
        assertEquals("v-8008", media.getJSONObject("ext").getString("s:file_ext_key_vid"));
        assertEquals("1200", media.getJSONObject("ext").getString("s:file_ext_key_audio_duration"));
        assertEquals(url, media.getString("remoteURL"));
    }
}
