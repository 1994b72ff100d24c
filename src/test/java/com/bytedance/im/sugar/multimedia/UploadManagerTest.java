/*
 * Drives the upload manager singleton against a local IM server along two paths: refreshing the
 * URLs of an attachment that already has a server uri, and uploading a local file before fetching
 * its URLs. setUp points the client's HTTP host at the server, initialises the client, sets the
 * server's bridge, logs in and waits for a single conversation with 2002. Every message built here
 * belongs to that conversation, and tearDown logs out and stops the server. Results come back
 * through callbacks, so tests hold them in AtomicReferences and wait with LocalImServer.await
 * before asserting on what the server recorded in received and uploads.
 */
package com.bytedance.im.sugar.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.client.LocalImServer;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.Request;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    /**
     * A new server per test; its received list, uploads map and statusCode are what the tests read
     * and steer.
     */
    private LocalImServer server;
    private Conversation conversation;

    @Before
    public void setUp() throws Exception {
        server = new LocalImServer();
        IMOptions options = IMOptions.defaultOptions();
        options.httpHost = server.host();
        // httpHost is set on the options before init, so the client's HTTP requests go to the
        // local server, whose host prefixes every URL asserted below.
        IMClient.inst().init(RuntimeEnvironment.getApplication(), options, null);
        IMClient.inst().setAbsBridge(new LocalImServer.Bridge());
        IMClient.inst().login();
        AtomicReference<Conversation> created = new AtomicReference<>();
        // The conversation arrives through a callback, so it is held in an AtomicReference and
        // await polls until it is set; onFailure leaves it unset.
        ConversationListModel.inst().createSingleConversation(2002, new IRequestListener<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                created.set(result);
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
        LocalImServer.await(() -> created.get() != null);
        conversation = created.get();
    }

    @After
    public void tearDown() throws Exception {
        IMClient.inst().logout();
        server.stop();
    }

    /**
     * Builds an unsent image message in the shared conversation with one attachment of display
     * type media. ext is copied into a fresh HashMap because some callers pass a singletonMap,
     * which rejects writes, and the upload test expects the manager to write the new uri into this
     * map.
     */
    private Message imageMessage(Map<String, String> ext, String localPath) {
        Message image = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_IMAGE.getValue())
                .content("{}").build();
        Attachment attachment = new Attachment();
        attachment.setDisplayType("media");
        attachment.setLocalPath(localPath);
        attachment.setExt(new HashMap<>(ext));
        image.setAttachments(Collections.singletonList(attachment));
        return image;
    }

    @Test
    public void refreshMediaUrlAsksTheServerAndStoresTheNewUrls() throws Exception {
        Map<String, String> ext = new HashMap<>();
        ext.put("s:file_ext_key_type", "file_ext_value_type_image");
        ext.put("s:file_ext_key_uri", "obj/7");
        ext.put("s:file_ext_key_thumb_width", "90");
        ext.put("s:file_ext_key_thumb_height", "60");
        Message image = imageMessage(ext, null);
        // A stale remote URL is set first, so the later assertion shows the refresh replaced it
        // rather than filling an empty field.
        image.getAttachments().get(0).setRemoteUrl("http://expired/7.jpg");
        // Persisted so the refresh has a stored row to update; the assertions read it back from
        // the DAO by uuid rather than from this object.
        IMMsgDao.insertOrUpdate(image);

        AtomicReference<GetMediaUrlInfo> refreshed = new AtomicReference<>();
        UploadManager.inst().refreshMediaUrl(0, image, new IRequestListener<GetMediaUrlInfo>() {
            @Override
            public void onSuccess(GetMediaUrlInfo result) {
                refreshed.set(result);
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
        LocalImServer.await(() -> refreshed.get() != null);

        // The newest recorded request has to be the media URL query that the refresh sent.
        Request asked = server.received.get(server.received.size() - 1);
        assertEquals(IMCMD.GET_MEDIA_URLS.getValue(), (int) asked.cmd);
        assertEquals("obj/7", asked.body.get_media_urls_body.uri);
        assertEquals(3, asked.body.get_media_urls_body.img_options.size());
        Attachment stored = IMMsgDao.get(image.getUuid()).getAttachments().get(0);
        // The stored URLs follow the server's pattern of host, /media/, uri and a template suffix.
        // Uri obj/7 gives /media/obj/7~tplv-obj for the main URL, and the thumb width 90 and
        // height 60 from ext come back as ~tplv-resize90x60 in the URL kept under
        // s:file_ext_key_thumb_url.
        assertEquals(server.host() + "/media/obj/7~tplv-obj", stored.getRemoteUrl());
        assertEquals(server.host() + "/media/obj/7~tplv-resize90x60", stored.getExt().get("s:file_ext_key_thumb_url"));
    }

    @Test
    public void uploadAttachmentsSendsTheFileToTheUploadHostThenGetsItsUrls() throws Exception {
        // Three bytes, so the upload body the server keeps can be matched to this file by its
        // size.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Message image = imageMessage(Collections.singletonMap("s:file_ext_key_type", "file_ext_value_type_image"),
                file.getPath());
        AtomicReference<TaskRecord> done = new AtomicReference<>();
        // The manager is a singleton shared by all tests, so a token left by an earlier test is
        // cleared first.
        UploadManager.inst().setUploadToken(null);
        UploadManager.inst().registerListener(new IUploadListener() {
            @Override
            public void onUploadProgress(TaskRecord taskRecord) {
            }

            @Override
            public void onUploadSuccess(TaskRecord taskRecord, boolean allDone) {
            }

            @Override
            public void onUploadFail(FailResult failResult, boolean allDone) {
            }

            // Only the URL step is recorded, so the wait ends after the file has been uploaded and
            // its URLs fetched, not after the upload alone.
            @Override
            public void onGetUrlSuccess(TaskRecord taskRecord, boolean allDone) {
                done.set(taskRecord);
            }

            @Override
            public void onGetUrlFail(FailResult failResult, boolean allDone) {
            }
        });
        UploadManager.inst().uploadAttachments(0, image);
        LocalImServer.await(() -> done.get() != null);

        // obj/1 is the uri the server assigned to this upload. The same uri is written back into
        // the attachment's ext, which works only because imageMessage made ext mutable.
        assertEquals(3, server.uploads.get("obj/1").getBody().size());
        assertEquals("obj/1", image.getAttachments().get(0).getExt().get("s:file_ext_key_uri"));
        assertEquals(server.host() + "/media/obj/1~tplv-obj", done.get().getRemoteUrl());
    }

    @Test
    public void aRefusedUploadTokenFailsTheUpload() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        UploadManager.inst().setUploadToken(null);
        AtomicReference<FailResult> failed = uploadFailures();
        // With statusCode 7 the failure is expected to carry this message's uuid and no file
        // reaches the upload host, so the flow stops before any upload.
        server.statusCode = 7;
        Message image = imageMessage(Collections.singletonMap("s:file_ext_key_type", "file_ext_value_type_image"),
                file.getPath());
        UploadManager.inst().uploadAttachments(0, image);
        LocalImServer.await(() -> failed.get() != null);
        assertEquals(image.getUuid(), failed.get().getUuid());
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void incompleteAttachmentsAndExpiredTokensFail() throws Exception {
        Map<String, String> video = new HashMap<>();
        video.put("s:file_ext_key_type", "file_ext_value_type_video");
        video.put("s:file_ext_key_uri", "obj/8");
        video.put("s:file_ext_key_vid", "v8");
        AtomicReference<IMError> refused = new AtomicReference<>();
        UploadManager.inst().refreshMediaUrl(0, imageMessage(video, null), new IRequestListener<GetMediaUrlInfo>() {
            @Override
            public void onSuccess(GetMediaUrlInfo result) {
            }

            @Override
            public void onFailure(IMError error) {
                refused.set(error);
            }
        });
        // Checked straight after the call with no wait. The refusal with code -1015 therefore
        // arrives synchronously for a video attachment carrying only type, uri and vid, and no
        // GET_MEDIA_URLS request goes out.
        assertEquals(-1015, refused.get().getCode());
        assertTrue(server.received.stream().noneMatch(r -> r.cmd == IMCMD.GET_MEDIA_URLS.getValue()));

        File file = File.createTempFile("photo", ".jpg");
        UploadTokenInfo expired = new UploadTokenInfo();
        // The preset token names the server's web host and port as its only upload host, with the
        // token value expired.
        expired.setHosts(Collections.singletonList(server.web.getHostName() + ":" + server.web.getPort()));
        expired.setToken("expired");
        expired.setAccessKey("key");
        UploadManager.inst().setUploadToken(expired);
        AtomicReference<FailResult> failed = uploadFailures();
        UploadManager.inst().uploadAttachments(0, imageMessage(
                Collections.singletonMap("s:file_ext_key_type", "file_ext_value_type_image"), file.getPath()));
        // The wait also needs a GET_MEDIA_UPLOAD_TOKEN request on the server, so the manager is
        // expected to ask for a token despite the preset one. The upload then fails with reason
        // 10401 and no file is uploaded.
        LocalImServer.await(() -> failed.get() != null && server.received.stream()
                .anyMatch(r -> r.cmd == IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue()));
        assertEquals("10401", failed.get().getReason());
        assertTrue(server.uploads.isEmpty());
    }

    /**
     * Registers another listener on the shared manager that records only upload failures, and
     * returns the reference that tests await; the other callbacks are ignored.
     */
    private static AtomicReference<FailResult> uploadFailures() {
        AtomicReference<FailResult> failed = new AtomicReference<>();
        UploadManager.inst().registerListener(new IUploadListener() {
            @Override
            public void onUploadProgress(TaskRecord taskRecord) {
            }

            @Override
            public void onUploadSuccess(TaskRecord taskRecord, boolean allDone) {
            }

            @Override
            public void onUploadFail(FailResult failResult, boolean allDone) {
                failed.set(failResult);
            }

            @Override
            public void onGetUrlSuccess(TaskRecord taskRecord, boolean allDone) {
            }

            @Override
            public void onGetUrlFail(FailResult failResult, boolean allDone) {
            }
        });
        return failed;
    }
}
