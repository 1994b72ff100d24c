package com.bytedance.android.sdk.bdticketguard;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** The device keystore for tests: EC key pairs kept in memory under their alias. */
public final class TestAndroidKeyStore extends Provider {
  /**
   * Static and concurrent; Generator writes it, Store reads it, and tests read it directly for the
   * stored certificate.
   */
  static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

  public TestAndroidKeyStore() {
    // The provider name is what KeyStore.getInstance("AndroidKeyStore") and similar lookups match
    // against.
    super("AndroidKeyStore", "1.0", "in-memory keystore for tests");
    // JCA creates these classes by name, so each is public with a no-argument constructor.
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyPairGenerator.EC", Generator.class.getName());
  }

  public static void install() {
    // The name check makes repeated install calls from separate tests add the providers only once.
    if (Security.getProvider("AndroidKeyStore") == null) {
      // The test keys and their certificates are made with BouncyCastle.
      Security.addProvider(new BouncyCastleProvider());
      Security.addProvider(new TestAndroidKeyStore());
    }
  }

  public static final class Generator extends KeyPairGeneratorSpi {
    private String alias;

    @Override
    public void initialize(int keysize, SecureRandom random) {
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
      // Any spec other than KeyGenParameterSpec fails this cast.
      alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
    }

    @Override
    public KeyPair generateKeyPair() {
      try {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BouncyCastleProvider.PROVIDER_NAME);
        // The curve is always secp256r1, whatever the spec asked for.
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        // Subject and issuer are the same name, so the certificate is self-signed, with serial 1
        // and validity from one minute ago to 86,400,000 ms (24 h) ahead.
        X500Name name = new X500Name("CN=" + alias);
        Certificate cert = new JcaX509CertificateConverter().setProvider(BouncyCastleProvider.PROVIDER_NAME).getCertificate(
            new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 60_000L),
                new Date(System.currentTimeMillis() + 86_400_000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BouncyCastleProvider.PROVIDER_NAME).build(pair.getPrivate())));
        // Generating again under the same alias replaces the earlier entry.
        ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {cert}));
        return pair;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static final class Store extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) {
      KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
      return entry == null ? null : entry.getPrivateKey();
    }

    @Override public Certificate[] engineGetCertificateChain(String alias) {
      KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
      return entry == null ? null : entry.getCertificateChain();
    }

    @Override public Certificate engineGetCertificate(String alias) {
      KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
      return entry == null ? null : entry.getCertificate();
    }

    @Override public Date engineGetCreationDate(String alias) { return new Date(); }
    /**
     * Explicit set calls are ignored; only Generator adds entries.
     */
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
    @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
    @Override public int engineSize() { return ENTRIES.size(); }
    /**
     * Every stored entry is a key entry; certificate-only entries never exist.
     */
    @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    /**
     * Store and load do nothing, so load(null) succeeds and leaves ENTRIES as it is.
     */
    @Override public void engineStore(OutputStream stream, char[] password) { }
    @Override public void engineLoad(InputStream stream, char[] password) { }
  }
}
