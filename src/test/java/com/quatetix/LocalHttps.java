/*
 * Builds a TLS server socket factory for a local MockWebServer and makes the JVM's default TLS
 * clients trust it. A fresh RSA key pair self-signs a certificate for CN=localhost with a
 * localhost DNS subject alternative name. The key feeds the server's key manager, and the
 * certificate goes into a temporary PKCS12 trust store named in the javax.net.ssl system
 * properties. Each call makes a new key, so the server and its clients must come from the same
 * call. The properties are JVM-wide and are read only when the default SSL context is first
 * created.
 */
package com.quatetix;

import java.io.File;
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
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** For tests whose code under test talks HTTPS to a local MockWebServer. */
public final class LocalHttps {
  /** A self-signed certificate for localhost: the server's key, and the trust store of this JVM's clients. */
  public static SSLSocketFactory socketFactory() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair pair = generator.generateKeyPair();
    X500Name name = new X500Name("CN=localhost");
    long now = System.currentTimeMillis();
    // The certificate is valid from one hour before now until 24 hours after, so small clock
    // differences cannot make it not yet valid.
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
        new Date(now - 3600_000L), new Date(now + 86_400_000L), name, pair.getPublic());
    // Hostname checks look at the DNS entries of the subject alternative name, so localhost must
    // appear there and not only in the CN.
    builder.addExtension(Extension.subjectAlternativeName, false,
        new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
    X509Certificate cert = new JcaX509CertificateConverter()
        .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    char[] password = "changeit".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    // Loading with nulls initializes an empty keystore; entries cannot be set before a load.
    keys.load(null, null);
    keys.setKeyEntry("server", pair.getPrivate(), password, new Certificate[] {cert});
    KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    managers.init(keys, password);
    SSLContext context = SSLContext.getInstance("TLS");
    // Null trust managers and random source mean defaults; the server only needs to present its
    // own key.
    context.init(managers.getKeyManagers(), null, null);

    KeyStore trusted = KeyStore.getInstance("PKCS12");
    trusted.load(null, null);
    trusted.setCertificateEntry("localhost", cert);
    // The trust store must exist as a file because the system property takes a path.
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
