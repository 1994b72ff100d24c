/*
 * Checks end to end that a request to a path on the downlink encryption list goes out with added
 * query data and signing headers, and that the encrypted field of its answer reaches the caller as
 * plaintext. A MockWebServer, reached as an HTTP proxy, plays both the cert endpoint and the API
 * host. answer issues certificates for the client's CSR and keeps the CSR's public key. seal then
 * encrypts the name field for that key, so the cert exchange must finish before the API call.
 */
package com.bytedance.timon.network.hook.ttnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.bytedance.android.sdk.bdticketguard.CertRequester;
import com.bytedance.android.sdk.bdticketguard.TestAndroidKeyStore;
import com.bytedance.android.sdk.bdticketguard.TicketGuardCertProvider;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.timon.network.body.decrypt.config.DownLinkEncryptionConfigManager;
import com.bytedance.timon.network.body.decrypt.zdp.ZdpSdkManager;
import com.bytedance.timonbase.VersionInfo;
import com.bytedance.timonkit.TimonInitializer;
import com.bytedance.ttnet.g.d_2;
import com.google.gson.JsonParser;
import com.quatetix.xiaohe.app_doctor.TimonConfig;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.util.io.pem.PemReader;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimonDownlinkDecryptionTest {
  interface AuthApi {
    b_2<String> get(@ag String url);
  }

  /** The server side: it issues the client cert for the guard's CSR and encrypts for that key. */
  private final KeyPair serverKeys = ecKeyPair();
  /**
   * Set by the cert branch of answer on the server thread and read by seal on a later request. If
   * the API call came first, seal would meet a null key and the dispatcher would answer 500.
   */
  private final AtomicReference<PublicKey> clientKey = new AtomicReference<>();
  private final AtomicReference<RecordedRequest> apiRequest = new AtomicReference<>();

  @Test
  public void aTimonConfigPathIsFilteredOnTheWayOutAndDecryptedOnTheWayBack() throws Exception {
    TestAndroidKeyStore.install();
    Application app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(TicketGuardCertProvider.class, app.getPackageName() + ".bdticketguard");
    MockWebServer server = new MockWebServer();
    // Any exception from answer, such as a missing CSR header, becomes a 500 instead of leaving
    // the server thread.
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        try {
          return answer(request);
        } catch (Exception e) {
          return new MockResponse().setResponseCode(500);
        }
      }
    });
    server.start();
    // The hosts in TimonConfig reach this machine's server as an HTTP proxy.
    System.setProperty("http.proxyHost", server.getHostName());
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    CertRequester.certUrl = "http://prod-host.example/ticket_guard/cert/";
    try {
      // As App.initTimon sets timon up.
      TimonInitializer.INSTANCE.initConfig(JsonParser.parseString(TimonConfig.INSTANCE.getTimonConfigJson()).getAsJsonObject());
      TimonInitializer.INSTANCE.registerConfigProvider("timon_encryption_list",
          () -> JsonParser.parseString(TimonConfig.DownlinkConfig.INSTANCE.getDownlinkListJson()).getAsJsonObject());
      TimonInitializer.INSTANCE.init("local_test", 3889, () -> "device-1", app,
          new VersionInfo("5.0.9", 500980L, 1L, null, false, null, null, false));
      // Calling the API before the cert is ready would leave clientKey unset when the server seals
      // the answer.
      waitFor(() -> ZdpSdkManager.INSTANCE.isCertReady());
      waitFor(() -> DownLinkEncryptionConfigManager.INSTANCE.findMatchConfig("/lotusdr/account/auth_new", "prod-host.example") != null);

      String body = d_2.a("http://prod-host.example", AuthApi.class).get("/lotusdr/account/auth_new?uid=7").a().e();

      // name arrived only as sealed Base64, so getting "Dr. Li" here shows it was decrypted. level
      // is not named in the encrypt-field header and passes through as 7.
      assertEquals("Dr. Li", new JSONObject(body).getJSONObject("data").getString("name"));
      assertEquals(7, new JSONObject(body).getJSONObject("data").getInt("level"));
      RecordedRequest sent = apiRequest.get();
      // A proxied request line holds the absolute URL, hence target. device_platform was not in
      // the given path, so the client added it on the way out.
      assertEquals("android", target(sent).queryParameter("device_platform"));
      assertEquals("7", target(sent).queryParameter("uid"));
      assertNotNull(sent.getHeader("bd-timon-client-crt"));
      assertNotNull(sent.getHeader("bd-timon-req-sign"));
    } finally {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.shutdown();
    }
  }

  private MockResponse answer(RecordedRequest request) throws Exception {
    String path = target(request).encodedPath();
    if (path.equals("/ticket_guard/cert/")) {
      // The CSR's PEM arrives with its newlines written as backslash-n pairs, and they are
      // restored before parsing.
      JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest(new PemReader(new StringReader(
          request.getHeader("x-ticket-csr").replace("\\n", "\n"))).readPemObject().getContent());
      clientKey.set(csr.getPublicKey());
      return new MockResponse()
          .addHeader("x-ticket-client-cert", pem(certificate(csr.getPublicKey(), "CN=client")))
          .addHeader("x-ticket-server-cert", pem(certificate(serverKeys.getPublic(), "CN=server")));
    }
    apiRequest.set(request);
    // seal already returns Base64, and this encodes that text again. "Dr. Li" is 6 bytes, sealed
    // as 12 IV bytes plus 22 bytes of ciphertext and tag. That is 34 bytes, or 48 Base64
    // characters, which become 64 characters after the second encoding.
    String name = Base64.encodeToString(seal("Dr. Li").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    return new MockResponse()
        .addHeader("Content-Type", "application/json; charset=utf-8")
        .addHeader("bd-timon-code", "2001")
        .addHeader("bd-timon-encrypt-mode", "1")
        .addHeader("bd-timon-encrypt-field", "[\"data::name\"]")
        .setBody("{\"data\":{\"name\":\"" + name + "\",\"level\":7}}");
  }

  /** Base64 of IV and AES-GCM box, keyed by SHA-256 of the ECDH secret of server and client keys. */
  private String seal(String text) throws Exception {
    // The server private key with the client public key gives the same ECDH secret as the client
    // private key with the server public key sent in x-ticket-server-cert.
    KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
    agreement.init(serverKeys.getPrivate());
    agreement.doPhase(clientKey.get(), true);
    byte[] iv = new byte[12];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // SHA-256 turns the shared secret into a 32-byte AES key. The 128-bit tag makes doFinal return
    // the ciphertext plus 16 bytes.
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), "AES"),
        new GCMParameterSpec(128, iv));
    byte[] box = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    byte[] sealed = new byte[iv.length + box.length];
    System.arraycopy(iv, 0, sealed, 0, iv.length);
    System.arraycopy(box, 0, sealed, iv.length, box.length);
    return Base64.encodeToString(sealed, Base64.NO_WRAP);
  }

  private java.security.cert.X509Certificate certificate(PublicKey key, String subject) throws Exception {
    // The issuer is always CN=server and the signer the server key, so the client cert chains to
    // the server cert. Validity runs from one minute back to one day (86,400,000 ms) ahead.
    return new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
        new X500Name("CN=server"), BigInteger.valueOf(System.nanoTime()), new Date(System.currentTimeMillis() - 60_000L),
        new Date(System.currentTimeMillis() + 86_400_000L), new X500Name(subject), key)
        .build(new JcaContentSignerBuilder("SHA256withECDSA").build(serverKeys.getPrivate())));
  }

  /** The absolute URL a client sends to a proxy. */
  private static HttpUrl target(RecordedRequest request) {
    return HttpUrl.get(request.getRequestLine().split(" ")[1]);
  }

  private static String pem(Object object) throws Exception {
    StringWriter out = new StringWriter();
    try (JcaPEMWriter writer = new JcaPEMWriter(out)) {
      writer.writeObject(object);
    }
    // This is the reverse of the newline unescaping applied to the CSR header, so each PEM fits in
    // one header value.
    return out.toString().replace("\n", "\\n");
  }

  private static KeyPair ecKeyPair() {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
      generator.initialize(new ECGenParameterSpec("secp256r1"));
      return generator.generateKeyPair();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception {
    // The condition is tried before the deadline, so one that is already true returns at once.
    // Otherwise it polls every 50 ms and fails with "timed out" after 20 s.
    long end = System.currentTimeMillis() + 20_000L;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }
}
