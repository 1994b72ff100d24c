/*
 * Stands in for the IM server and the app's host bridge in Robolectric tests. A MockWebServer
 * hands every request to dispatch, which either stores a media upload or decodes a protobuf
 * Request, records it in received and encodes the Response built by answer. Tests set inbox,
 * statusCode and sendCheckStatus before an action to shape the answers, and read received, uploads
 * and the bridge's frames afterwards. Bridge posts the SDK's HTTP calls on their own threads and
 * counts them in httpRunning, so that stop can wait for them. A test calls stop only after logging
 * out, and stop drains that session's work before shutting the server down.
 */
package com.bytedance.im.core.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.internal.queue.http.HttpResponse;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.ConversationCoreInfo;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.ConversationSettingInfo;
import com.bytedance.im.core.proto.GetConversationInfoV2ResponseBody;
import com.bytedance.im.core.proto.GetMediaUrlsRequestBody;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.GetUploadTokenResponseBody;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesPerUserResponseBody;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.ResponseBody;
import com.bytedance.im.core.proto.SendMessageResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * An IM server on this machine (MockWebServer speaking the SDK's protobuf) and a host bridge
 * that reaches it the way the app's bridge does: HTTP for requests, frames for the websocket.
 */
public class LocalImServer extends Dispatcher {
    public final MockWebServer web = new MockWebServer();
    /**
     * Each decoded request, in arrival order; dispatch adds to it before answering, so answer
     * already counts the current request.
     */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /**
     * Messages that GET_MESSAGES_BY_USER hands back whole on every call; tests fill it before
     * login.
     */
    public final List<MessageBody> inbox = new ArrayList<>();
    /**
     * Conversation settings merged from SET_CONVERSATION_SETTING_INFO calls, keyed by conversation
     * id and read back by GET_CONVERSATION_INFO_V2.
     */
    final Map<String, ConversationSettingInfo> settings = new ConcurrentHashMap<>();
    /**
     * Copied into every answer's status_code; a test sets a non-zero value to make the requests
     * that follow fail.
     */
    public volatile int statusCode = 0;
    /**
     * Status of the answer to SEND_MESSAGE; any value other than zero also adds the check message
     * "refused".
     */
    public volatile int sendCheckStatus = 0;
    /**
     * Files stored through /upload (the media upload host), by the uri answered.
     */
    public final Map<String, RecordedRequest> uploads = new ConcurrentHashMap<>();

    public LocalImServer() throws Exception {
        // The dispatcher is set before start so that no request reaches the server's default
        // handling.
        web.setDispatcher(this);
        web.start();
    }

    public String host() {
        // Drops the trailing slash of the root URL, so that paths can be appended, as in host() +
        // "/media/...".
        return web.url("/").toString().replaceAll("/$", "");
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        // Uploads go to the host handed out with the upload token. The Authorization header must
        // equal the token answered for GET_MEDIA_UPLOAD_TOKEN, otherwise the answer is 401.
        if ("/upload".equals(recorded.getPath())) {
            if (!"upload-token".equals(recorded.getHeader("Authorization"))) {
                return new MockResponse().setResponseCode(401);
            }
            // The uri is numbered from the count of stored uploads: the first upload gets "obj/1"
            // and the second "obj/2".
            String uri = "obj/" + (uploads.size() + 1);
            uploads.put(uri, recorded);
            return new MockResponse().setBody("{\"uri\":\"" + uri + "\"}");
        }
        try {
            // Any other path must carry an encoded Request. A body that does not decode, or an
            // answer that throws, becomes a 400.
            Request request = Request.ADAPTER.decode(recorded.getBody().readByteArray());
            received.add(request);
            return new MockResponse().setBody(new Buffer().write(Response.ADAPTER.encode(answer(request))));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    public Response answer(Request request) {
        ResponseBody.Builder body = new ResponseBody.Builder();
        if (request.cmd == IMCMD.SEND_MESSAGE.getValue()) {
            // The message id is derived from the request count: if this is the third request
            // received, the id is 9003.
            body.send_message_body(new SendMessageResponseBody.Builder().server_message_id(9000L + received.size())
                    .status(sendCheckStatus).check_message(sendCheckStatus == 0 ? "" : "refused").build());
        } else if (request.cmd == IMCMD.GET_MESSAGES_BY_USER.getValue()) {
            // Passes a copy of the inbox with its size as the total and false for more, so one
            // pull returns everything.
            body.messages_per_user_body(new MessagesPerUserResponseBody(new ArrayList<>(inbox), (long) inbox.size(), false));
        } else if (request.cmd == IMCMD.SET_CONVERSATION_SETTING_INFO.getValue()) {
            ConversationSettingInfo change = request.body.set_conversation_setting_info_body;
            // Starts from the stored settings, or from mute 0 and stick_top 0. Only the fields the
            // request sets are overwritten. For example, stick_top 1 followed by mute 1 leaves
            // both at 1, and the answer carries the merged result.
            ConversationSettingInfo.Builder now = settings.containsKey(change.conversation_id)
                    ? settings.get(change.conversation_id).newBuilder() : new ConversationSettingInfo.Builder().mute(0).stick_top(0);
            now.conversation_id(change.conversation_id);
            if (change.mute != null) {
                now.mute(change.mute);
            }
            if (change.stick_top != null) {
                now.stick_top(change.stick_top);
            }
            settings.put(change.conversation_id, now.build());
            body.set_conversation_setting_info_body(now.build());
        } else if (request.cmd == IMCMD.GET_CONVERSATION_INFO_V2.getValue()) {
            String id = request.body.get_conversation_info_v2_body.conversation_id;
            // settings.get(id) is null for a conversation never set here, so its info then has no
            // setting info. The core info always carries ext "mode" set to "chat".
            body.get_conversation_info_v2_body(new GetConversationInfoV2ResponseBody(new ConversationInfoV2.Builder()
                    .conversation_id(id).conversation_type(1).conversation_setting_info(settings.get(id)).conversation_core_info(new ConversationCoreInfo.Builder()
                            .conversation_id(id).ext(Collections.singletonMap("mode", "chat")).build()).build()));
        } else if (request.cmd == IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue()) {
            // The single upload host is this server's host and port, so later uploads come back to
            // the /upload branch of dispatch.
            body.get_upload_token_body(new GetUploadTokenResponseBody.Builder().token("upload-token").access_key("key")
                    .hosts(Collections.singletonList(web.getHostName() + ":" + web.getPort())).build());
        } else if (request.cmd == IMCMD.GET_MEDIA_URLS.getValue()) {
            GetMediaUrlsRequestBody asked = request.body.get_media_urls_body;
            List<ImgOption> images = new ArrayList<>();
            for (ImgOption option : asked.img_options) {
                // Each option gets one URL made from the uri, the tplv and the params joined by
                // "x". For uri "obj/1", tplv "t" and params ["100", "200"], it is host +
                // "/media/obj/1~t100x200".
                images.add(option.newBuilder().urls(Collections.singletonList(host() + "/media/" + asked.uri + "~"
                        + option.tplv + String.join("x", option.params))).build());
            }
            body.get_media_urls_body(new GetMediaUrlsResponseBody.Builder().uri(asked.uri).media_type(asked.media_type)
                    .img_options(images).build());
        }
        // Commands not handled above get an empty body. The cmd and sequence_id are echoed so the
        // SDK can match the answer to its request.
        return new Response.Builder().cmd(request.cmd).sequence_id(request.sequence_id).status_code(statusCode)
                .body(body.build()).build();
    }

    public static MessageBody messageFrom(long sender, long self, long index, String text) {
        // The smaller uid comes first in the id, so sender 2002 and self 1001 give "0:1:1001:2002"
        // whichever side sent. The server id, create time and client id all follow the index:
        // index 3 gives 103, 1003 and "m3".
        return new MessageBody.Builder().conversation_id("0:1:" + Math.min(sender, self) + ":" + Math.max(sender, self))
                .conversation_type(1).server_message_id(100 + index).index_in_conversation(index)
                .create_time(1000 + index).message_type(10001).sender(sender).content(text).client_message_id("m" + index)
                .build();
    }

    public static byte[] pushFrame(MessageBody message) {
        // Wraps the message in a NEW_MSG_NOTIFY response with sequence id 0. Tests feed these
        // bytes to handleWsMessage as if they were a websocket frame.
        return Response.ADAPTER.encode(new Response.Builder().cmd(IMCMD.NEW_MSG_NOTIFY.getValue()).sequence_id(0L)
                .status_code(0).body(new ResponseBody.Builder().has_new_message_notify(
                        new com.bytedance.im.core.proto.NewMessageNotify.Builder().conversation_id(message.conversation_id)
                                .message(message).build()).build()).build());
    }

    /** HTTP calls of the bridges still on the way. */
    static final AtomicInteger httpRunning = new AtomicInteger();

    /**
     * Stops the server once the signed-out session's work still on the way (HTTP answers, the
     * worker's tasks, their main-thread callbacks) has ended, so none of it reaches the next
     * test's session.
     */
    public void stop() throws Exception {
        // Waits first for HTTP calls, whose callbacks can still queue more work.
        await(() -> httpRunning.get() == 0);
        // Each round runs pending main-thread work, then joins an empty task queued on the common
        // single executor behind the work already submitted there. There are two rounds because
        // the callbacks of one side can post work to the other.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CompletableFuture.runAsync(() -> { }, ExecutorFactory.getCommonSingleExecutor()).join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        web.shutdown();
    }

    /**
     * Runs main-thread work until the condition holds (at most 5 s).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, and polling sleeps 10 ms between checks. The condition
        // is checked only after the main looper is idled, so main-thread callbacks have run.
        // Exceptions thrown by the condition propagate to the caller.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * The host's bridge: a signed-in user, HTTP through OkHttp, frames kept for the test.
     */
    public static class Bridge extends AbsImClientBridge {
        /**
         * frames takes the bytes the SDK would write to a websocket, and tokenInvalid takes the
         * error codes of onTokenInvalid. The signed-in identity is uid 1001 with token "token-1".
         */
        final OkHttpClient client = new OkHttpClient();
        final List<byte[]> frames = new CopyOnWriteArrayList<>();
        final List<Integer> tokenInvalid = new CopyOnWriteArrayList<>();
        long uid = 1001;
        String token = "token-1";
        /**
         * False unless a test sets it, so isWsConnected reports the websocket as down.
         */
        boolean wsConnected;
        /**
         * Null until a test assigns a handler, and the getter returns whatever is set.
         */
        public IExtendMsgHandler extendMsgHandler;

        @Override
        public IExtendMsgHandler getExtendMsgHandler() {
            return extendMsgHandler;
        }

        @Override
        public boolean isMainProcess() {
            return true;
        }

        @Override
        public long getUid() {
            return uid;
        }

        @Override
        public int getAppId() {
            return 1;
        }

        @Override
        public int getImAppId() {
            return 1;
        }

        @Override
        public String getSecUid() {
            return "";
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getDeviceId() {
            return "device";
        }

        @Override
        public void send(int bizType, long reqId, String channelName, byte[] bytes) {
            frames.add(bytes);
        }

        @Override
        public boolean isWsConnected() {
            return wsConnected;
        }

        @Override
        public boolean isNetAvailable() {
            return true;
        }

        @Override
        public void sendHttp(HttpRequest httpRequest, HttpCallback callback) {
            // Counted before the thread starts, so stop cannot see zero while a call is about to
            // begin.
            httpRunning.incrementAndGet();
            new Thread(() -> {
                // Every call is a POST with the request's own data and media type. The callback
                // runs on this worker thread, not on the main thread.
                try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(httpRequest.getUrl())
                        .post(okhttp3.RequestBody.create(httpRequest.getData(), MediaType.get(httpRequest.getMediaType())))
                        .build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx code is reported as a failure carrying that code, for example
                        // 401 from the upload check.
                        callback.onFailure(new Exception("http " + response.code()), httpRequest.getUrl(), "", response.code());
                        return;
                    }
                    callback.onResponse(new HttpResponse.Builder().code(response.code()).data(response.body().bytes()).build(),
                            httpRequest.getUrl(), "", response.code());
                } catch (Exception e) {
                    // A failure without an HTTP code, such as a refused connection, is reported
                    // with code -1000.
                    callback.onFailure(e, httpRequest.getUrl(), "", -1000);
                } finally {
                    httpRunning.decrementAndGet();
                }
            }).start();
        }

        @Override
        public void onIMInitResult(int code, int appId) {
        }

        @Override
        public void onIMInitPageResult(int domain, long pageIndex, long pageSize) {
        }

        @Override
        public void onPullMsg(int pullType, int pullCount) {
        }

        @Override
        public void onTokenInvalid(int errorCode) {
            tokenInvalid.add(errorCode);
        }

        @Override
        public void onLocalPush(List<Message> msgs) {
        }

        @Override
        public boolean canShowConversation(Conversation conversation) {
            return true;
        }
    }
}
