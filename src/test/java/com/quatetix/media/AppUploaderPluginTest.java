package com.quatetix.media;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app_uploader plugin that the registrant attaches uploads a video and an image to the upload host on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppUploaderPluginTest {

    @Test
    public void uploadVideoRepliesWithTheVideoIdAndReportsTheTaskProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"uri\":\"tos-cn/v-1\",\"vid\":\"v0201\"}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {9, 8, 7});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        DartSide.Stream progress = dart.listen("plugins.bytedance.io/app_uploader");

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("taskId", "task-1");
        arguments.put("filePath", video.getPath());
        arguments.put("uploadHost", server.getHostName() + ":" + server.getPort());
        arguments.put("token", "session-token");
        arguments.put("mediaType", "video");
        DartSide.Reply reply = dart.invokeMethod("app_uploader", "uploadVideo", arguments);

        assertEquals("v0201", reply.result);
        JSONObject event = new JSONObject((String) progress.events.get(0));
        assertEquals("task-1", event.getString("taskId"));
        assertEquals(1.0, event.getDouble("progress"), 0);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("session-token", request.getHeader("Authorization"));
        assertEquals("video", request.getHeader("X-Upload-Object-Type"));

        DartSide.Reply failed = dart.invokeMethod("app_uploader", "uploadVideo", arguments);
        assertEquals("Upload Error MsgIsFail", failed.errorCode);
        server.shutdown();
    }

    @Test
    public void uploadImageReadsTheFileAndRepliesWithTheStoredImageUri() throws Exception {
        MockWebServer server = new MockWebServer();
        server.useHttps(localHttps(), false);
        server.enqueue(new MockResponse().setBody("{\"uri\":\"tos-cn/img-9\"}"));
        server.start();
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[] {5, 6, 7, 8, 9});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("taskId", "task-2");
        arguments.put("filePath", image.getPath());
        arguments.put("uploadHost", "localhost:" + server.getPort());
        arguments.put("token", "session-token");
        DartSide.Reply reply = dart.invokeMethod("app_uploader", "uploadImage", arguments);

        assertEquals("tos-cn/img-9", reply.result);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(5, request.getBodySize());
        assertEquals("image", request.getHeader("X-Upload-Object-Type"));
        server.shutdown();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    /** A self-signed certificate for localhost: the server's key, and the trust store of this JVM's clients. */
    private static javax.net.ssl.SSLSocketFactory localHttps() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(now - 3600_000L), new Date(now + 86_400_000L), name, pair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        X509Certificate cert = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", pair.getPrivate(), password, new Certificate[] {cert});
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", cert);
        File store = File.createTempFile("trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(store)) {
            trusted.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context.getSocketFactory();
    }
}
