/*
 * Robolectric tests for ticket-guard key setup against the in-memory keystore. Each test installs
 * TestAndroidKeyStore, starts an asynchronous init with a callback that counts down a latch, and
 * waits up to 20 s. The first test parses the CSR that CertProvider returns, and checks its
 * signature and a signed query string against the CSR's public key. The second round-trips the
 * generated certificate through SecondaryTicketGuard's updateCert and init. initParam supplies a
 * logger and event reporter that do nothing and a provider that answers null.
 */
package com.bytedance.android.sdk.bdticketguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import java.security.Signature;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.util.io.pem.PemReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketGuardManagerTest {

  @Test
  public void initMakesAKeyPairWhoseCsrAndSignaturesVerify() throws Exception {
    TestAndroidKeyStore.install();
    final Context context = RuntimeEnvironment.getApplication();
    // The certificate provider is registered under the package name plus ".bdticketguard".
    Robolectric.setupContentProvider(TicketGuardCertProvider.class, context.getPackageName() + ".bdticketguard");
    final CountDownLatch done = new CountDownLatch(1);
    final AtomicBoolean result = new AtomicBoolean();

    TicketGuardManager.init(initParam(context), ok -> {
      result.set(ok);
      done.countDown();
      // The callback is a Kotlin function type, so it must return Unit.
      return kotlin.Unit.INSTANCE;
    });
    assertTrue(done.await(20, TimeUnit.SECONDS));
    assertTrue(result.get());

    DefaultTicketGuard guard = (DefaultTicketGuard) TicketGuardManager.INSTANCE.getTicketGuard();
    // The CSR that the provider builds is signed by the key pair in the keystore.
    PKCS10CertificationRequest csr = new PKCS10CertificationRequest(
        new PemReader(new java.io.StringReader(new CertProvider(context).getCsr())).readPemObject().getContent());
    // The CSR is checked against the public key it carries, which proves it was signed by the
    // matching private key.
    assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo())));

    String signed = guard.queryString("ts=1&ticket=abc", "/passport/login");
    Signature verifier = Signature.getInstance("SHA256withECDSA");
    verifier.initVerify(new JcaPKCS10CertificationRequest(csr).getPublicKey());
    verifier.update("ts=1&ticket=abc".getBytes());
    // The signature is Base64 without line breaks; it verifies against the CSR key, so the query
    // is signed with the same key pair.
    assertTrue(verifier.verify(Base64.decode(signed, Base64.NO_WRAP)));
  }

  @Test
  public void compatGuardGivesTheStoredClientCertAfterACertUpdate() throws Exception {
    TestAndroidKeyStore.install();
    final Context context = RuntimeEnvironment.getApplication();
    final CountDownLatch done = new CountDownLatch(1);
    SecondaryTicketGuard guard = new SecondaryTicketGuard();
    guard.verify(initParam(context), ok -> {
      done.countDown();
      return kotlin.Unit.INSTANCE;
    });
    assertTrue(done.await(20, TimeUnit.SECONDS));
    // The PEM is built from the certificate that the fake keystore stored under the guard's key
    // alias; the MIME encoder breaks lines at 76 characters.
    String clientCert = "-----BEGIN CERTIFICATE-----\n" + java.util.Base64.getMimeEncoder().encodeToString(
        TestAndroidKeyStore.ENTRIES.get("bd_ticket_guard_key").getCertificate().getEncoded()) + "\n-----END CERTIFICATE-----\n";

    // As a cert answer does: store it, then reload the cached certs.
    guard.updateCert(clientCert, null);
    guard.init(false);

    // RequestConsumer sends getDeltaPublicKey() as the client cert, as with the provider's guard.
    assertEquals(clientCert, guard.getDeltaPublicKey());
  }

  private static TicketGuardInitParam initParam(final Context context) {
    return new TicketGuardInitParam() {
      @Override public Context getContext() { return context; }
      @Override public TicketGuardLogger getLogger() { return (tag, msg) -> { }; }
      @Override public TicketEventReporter getEventReporter() { return (event, params) -> { }; }
      @Override public TicketGuardProvider getProvider() { return (method, url, headers, custom) -> null; }
    };
  }
}
