/*
 * Keeps one EC key pair per alias and uses it to sign data, build a certificate request, run ECDH
 * and check a certificate against the key. On API 23 and later, init finds or creates the pair
 * inside AndroidKeyStore. On older versions it uses the BouncyCastle provider and stores both keys
 * as Base64 strings in private SharedPreferences. init also caches the public point as
 * uncompressed hex and as Base64. The key pair stays null until init succeeds; until then
 * createCsr, sign and agree return null and isKeyMatch returns false. The retrying operations make
 * up to three attempts each and report every attempt and result to TicketGuardMonitor.
 */
package com.bytedance.android.sdk.bdticketguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

import net.bytedance.zdplib.Delta;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

public class TicketGuardHelper {
    /**
     * Passed to each PatchProxy.proxy call of the outer class; when a call reports isSupported,
     * the method returns that call's result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    // Key 别名
    private final String keyAlias;

    // 生成 csr 使用的 DN
    private final String csrDn;

    // 持久化存储
    private final SharedPreferences preferences;

    // 公钥hex字符串
    private String publicKeyHex;

    // 公钥Base64编码
    private String publicKeyBase64;

    // Key Pair
    private volatile KeyPair keyPair;

    // Key 状态: null 未就绪, true 新生成, false 从存储加载
    private Boolean keyReady;

    /**
     * Only stores its arguments; no key work happens until init. Every instance shares the same
     * preferences file, and instances are kept apart only by the alias that is built into the
     * preference names.
     */
    public TicketGuardHelper(Context context, String keyAlias, String csrDn) {
        preferences = context.getSharedPreferences("sp_TicketGuardHelper", Context.MODE_PRIVATE);
        this.keyAlias = keyAlias;
        this.csrDn = csrDn;
    }

    /**
     * Returns true once a pair is ready and false on failure. A later call retries from the start,
     * because keyReady stays null after a failure. tryLoad changes no logic here; it is only
     * forwarded to the monitor reports.
     */
    public boolean init(boolean tryLoad) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(tryLoad ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13760);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 不重复初始化
        if (keyReady != null) {
            return true;
        }
        // The lock and the second check stop two threads that both passed the first check from
        // generating or loading at the same time.
        synchronized (this) {
            // 不重复初始化
            if (keyReady != null) {
                return true;
            }
            try {
                // If a stored pair exists but all three load attempts fail, no new pair is
                // generated: keyReady stays null and init returns false.
                if (KeyHelper.hasKeyPair(keyAlias, preferences, publicKeyPrefName(), privateKeyPrefName())) {
                    loadKeyPairWithRetry(tryLoad);
                } else {
                    generateKeyPairWithRetry(tryLoad);
                }
                // keyReady is non-null only after a generate or load has assigned keyPair, so
                // getPublic cannot run on a null pair here.
                if (keyReady != null && keyPair.getPublic() instanceof ECPublicKey) {
                    ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
                    publicKeyHex = KeyHelper.encodePublicKeyHex(publicKey);
                    publicKeyBase64 = KeyHelper.encodePublicKeyBase64(publicKey);
                }
            } catch (Throwable e) {
                // Any throwable from the existence check, loading, generation or encoding ends up
                // here and is reported as an existence-check error.
                log("containsAlias failed, e=" + Log.getStackTraceString(e));
                TicketGuardMonitor.reportContainsAliasError(tryLoad, e);
            }
            return keyReady != null;
        }
    }

    /**
     * Unsynchronized read of the three-state flag; null means init has not succeeded yet.
     */
    public Boolean getKeyReady() {
        return keyReady;
    }

    /**
     * Synchronized so that it sees the value written inside init's locked block.
     */
    public synchronized String getPublicKeyBase64() {
        return publicKeyBase64;
    }

    /**
     * Example: buildDn("a", "b", "c", "US") gives "CN=a, OU=b, O=c, C=US", which buildCsrPem later
     * parses as an X500Name.
     */
    public static String buildDn(String CN, String OU, String O, String C) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{CN, OU, O, C}, null, patchRedirect, true, 13764);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.format("CN=%s, OU=%s, O=%s, C=%s", CN, OU, O, C);
    }

    /**
     * For alias "main" this gives "sp_key_public_key_main"; it is only used to store keys on
     * versions below API 23.
     */
    private String publicKeyPrefName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13768);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "sp_key_public_key_" + keyAlias;
    }

    private String privateKeyPrefName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13771);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "sp_key_private_key_" + keyAlias;
    }

    /**
     * Flag 0 is Base64.DEFAULT, so the text can contain line breaks. Base64.decode with DEFAULT in
     * loadKeyPair reads that text back.
     */
    private static String encodeKey(Key key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, 13762);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Base64.encodeToString(key.getEncoded(), 0);
    }

    /**
     * Makes one generation attempt. It returns null on failure so the retry loop can try again,
     * and it records the attempt number in the report.
     */
    private KeyPair generateKeyPair(boolean tryLoad, int tryCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(tryLoad ? (byte) 1 : (byte) 0), new Integer(tryCount)}, this, patchRedirect, false, 13765);
        if (result.isSupported) {
            return (KeyPair) result.result;
        }
        // A pair assigned by an earlier attempt or call is reused, so generation never replaces an
        // existing pair.
        if (keyPair != null) {
            return keyPair;
        }
        long start = System.currentTimeMillis();
        try {
            // keyPair must be assigned before getKeySecurityLevel runs below; that method reads
            // keyPair, and with a null pair it would throw and report level 0.
            keyPair = KeyHelper.createKeyPair(keyAlias, preferences.edit(), publicKeyPrefName(), privateKeyPrefName());
            keyReady = true;
            log("生成 Key pair 成功");
            // The fifth argument is true for generation and false in loadKeyPair. The second
            // argument is 0 on success and -1 on failure, and a failed attempt reports security
            // level 0.
            TicketGuardMonitor.reportKeyGeneration(getKeySecurityLevel(), 0, null, System.currentTimeMillis() - start, true, tryCount, tryLoad);
            return keyPair;
        } catch (Throwable e) {
            log("生成 Key pair 失败, exception=" + Log.getStackTraceString(e));
            TicketGuardMonitor.reportKeyGeneration(0, -1, e, System.currentTimeMillis() - start, true, tryCount, tryLoad);
        }
        return null;
    }

    /**
     * Up to three attempts, numbered 1 to 3, and the first non-null pair is returned; null means
     * all three failed.
     */
    private KeyPair generateKeyPairWithRetry(boolean tryLoad) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(tryLoad ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13766);
        if (result.isSupported) {
            return (KeyPair) result.result;
        }
        for (int i = 1; i <= 3; i++) {
            KeyPair pair = generateKeyPair(tryLoad, i);
            if (pair != null) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Makes one load attempt. When KeyHelper finds no usable entry, keyPair is set to null and the
     * attempt is treated as a failure, so the retry loop tries again.
     */
    private KeyPair loadKeyPair(boolean tryLoad, int tryCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(tryLoad ? (byte) 1 : (byte) 0), new Integer(tryCount)}, this, patchRedirect, false, 13763);
        if (result.isSupported) {
            return (KeyPair) result.result;
        }
        if (keyPair != null) {
            return keyPair;
        }
        long start = System.currentTimeMillis();
        try {
            keyPair = KeyHelper.loadKeyPair(keyAlias, preferences, publicKeyPrefName(), privateKeyPrefName());
            if (keyPair == null) {
                // Turns a missing entry into an exception so that it is logged and reported like
                // any other load failure.
                throw new KeyStoreException("no usable private key entry");
            }
            // false marks a pair that was loaded rather than generated.
            keyReady = false;
            log("加载 Key pair 成功");
            TicketGuardMonitor.reportKeyGeneration(getKeySecurityLevel(), 0, null, System.currentTimeMillis() - start, false, tryCount, tryLoad);
        } catch (Throwable e) {
            log("加载 Key pair 失败, exception=" + Log.getStackTraceString(e));
            TicketGuardMonitor.reportKeyGeneration(0, -1, e, System.currentTimeMillis() - start, false, tryCount, tryLoad);
        }
        // Returns the field, which is null after a failure because the assignment above either
        // stored null or never completed.
        return keyPair;
    }

    /**
     * Same three-attempt loop as generateKeyPairWithRetry, but for loading.
     */
    private KeyPair loadKeyPairWithRetry(boolean tryLoad) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(tryLoad ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13759);
        if (result.isSupported) {
            return (KeyPair) result.result;
        }
        for (int i = 1; i <= 3; i++) {
            KeyPair pair = loadKeyPair(tryLoad, i);
            if (pair != null) {
                return pair;
            }
        }
        return null;
    }

    /**
     * One CSR attempt. On failure it reports code 3001 with the attempt number and returns null.
     */
    private String createCsrAttempt(KeyPair keyPair, int tryCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyPair, new Integer(tryCount)}, this, patchRedirect, false, 13775);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            String csr = KeyHelper.buildCsrPem(keyPair, csrDn);
            log("生成 csr 成功");
            TicketGuardMonitor.reportCsr(0, null, tryCount);
            return csr;
        } catch (Throwable e) {
            log("生成 csr 失败, exception=" + Log.getStackTraceString(e));
            TicketGuardMonitor.reportCsr(3001, e, tryCount);
        }
        return null;
    }

    /**
     * Returns a PEM certificate request for the cached pair, or null. It reports code 3000 with
     * attempt 0 when init has not produced a pair, and returns null after three failed attempts.
     */
    public String createCsr() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13772);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (keyPair == null) {
            log("生成 csr 失败, key pair为空");
            TicketGuardMonitor.reportCsr(3000, null, 0);
            return null;
        }
        for (int tryCount = 1; tryCount <= 3; tryCount++) {
            String csr = createCsrAttempt(keyPair, tryCount);
            if (csr != null) {
                return csr;
            }
        }
        return null;
    }

    /**
     * Returns 1 when the private key is in secure hardware and 0 otherwise. Any exception,
     * including a null pair, is reported with level 0 rather than thrown.
     */
    private int getKeySecurityLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13761);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int level = 0;
        Throwable exception = null;
        try {
            level = KeyHelper.getKeySecurityLevel(keyPair.getPrivate());
        } catch (Throwable throwable) {
            exception = throwable;
        }
        TicketGuardMonitor.reportKeyLevel(level, exception);
        return level;
    }

    /**
     * One signing attempt; the reason argument is not used here. The elapsed time is reported only
     * on success, and a failure reports 0.
     */
    private byte[] signOnce(byte[] content, int tryCount, String reason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, new Integer(tryCount), reason}, this, patchRedirect, false, 13774);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        try {
            long start = System.currentTimeMillis();
            byte[] signData = KeyHelper.signData(keyPair.getPrivate(), content);
            log("签名成功");
            // 签名成功
            TicketGuardMonitor.reportCreateSignature(true, null, tryCount, System.currentTimeMillis() - start);
            return signData;
        } catch (Throwable e) {
            log("签名失败, exception=" + Log.getStackTraceString(e));
            TicketGuardMonitor.reportCreateSignature(false, e, tryCount, 0);
        }
        return null;
    }

    /**
     * Signs content with SHA256withECDSA using the cached private key and returns the signature,
     * or null. Each attempt reports its own result, and this method adds one summary report per
     * call.
     */
    public byte[] sign(byte[] content, String reason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, reason}, this, patchRedirect, false, 13773);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // With no private key there is no attempt: it reports code 4002 with time 0 and attempt 0.
        if (keyPair == null || keyPair.getPrivate() == null) {
            log("签名失败, 获取私钥失败");
            TicketGuardMonitor.reportSignClientData(4002, "empty private key", 0, 0, reason);
            return null;
        }
        for (int tryCount = 1; tryCount <= 3; tryCount++) {
            // start is reset on each pass, so a success reports only the time of the attempt that
            // worked, not the earlier failed ones.
            long start = System.currentTimeMillis();
            byte[] signOnce = signOnce(content, tryCount, reason);
            if (signOnce != null) {
                // client端签名成功
                TicketGuardMonitor.reportSignClientData(0, null, System.currentTimeMillis() - start, tryCount, reason);
                return signOnce;
            }
        }
        // client端签名失败
        TicketGuardMonitor.reportSignClientData(-1, "sign error, see bd_ticket_guard_create_signature", 0L, 3, reason);
        return null;
    }

    /**
     * The ECDH secret of this key pair's private key and peerKey; null without a key pair.
     */
    public byte[] agree(PublicKey peerKey) throws GeneralSecurityException {
        if (keyPair == null || keyPair.getPrivate() == null) {
            return null;
        }
        // Unlike sign, this method does not catch anything: failures from getInstance, init or
        // doPhase go to the caller. peerKey must be on the same curve as this pair.
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(keyPair.getPrivate());
        agreement.doPhase(peerKey, true);
        return agreement.generateSecret();
    }

    /**
     * Returns true only when the certificate in pem verifies a signature made with the cached
     * private key.
     */
    public boolean isKeyMatch(byte[] pem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pem}, this, patchRedirect, false, 13767);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // A null pair, an unreadable certificate or a signing failure all throw, and this
            // returns false for each of them.
            return KeyHelper.checkKeyMatch(pem, keyPair.getPrivate());
        } catch (Throwable e) {
            // 验证失败
            log("isKeyMatch failed, e=" + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Sends messages to TicketGuardRegistry.log unless the PatchProxy check handles the call.
     */
    private void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 13769).isSupported) {
            return;
        }
        TicketGuardRegistry.log(msg);
    }

    /**
     * Stateless static crypto steps. Everything they need comes in as parameters; only
     * checkKeyMatch reports to the monitor.
     */
    public static class KeyHelper {
        /**
         * KeyHelper's own redirect field; inside this class, patchRedirect refers to this field
         * and not to the outer one.
         */
        public static ChangeQuickRedirect patchRedirect;

        /**
         * 生成keypair
         */
        public static KeyPair createKeyPair(String keyAlias, SharedPreferences.Editor editor, String publicPrefName, String privatePrefName) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{keyAlias, editor, publicPrefName, privatePrefName}, null, patchRedirect, true, 13748);
            if (result.isSupported) {
                return (KeyPair) result.result;
            }
            KeyPair kp;
            // API 23+: the private key is generated inside AndroidKeyStore under keyAlias and may
            // sign with SHA-256 (and, from API 31, agree keys for downlink decryption). It never
            // leaves the keystore, so nothing is written to preferences.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyPairGenerator ecKeyPairGenerator;
                String algo = KeyProperties.KEY_ALGORITHM_EC;
                String provider = "AndroidKeyStore";

                ecKeyPairGenerator = KeyPairGenerator.getInstance(algo, provider);
                ecKeyPairGenerator.initialize(
                        new KeyGenParameterSpec.Builder(
                                keyAlias,
                                KeyProperties.PURPOSE_SIGN | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                        ? KeyProperties.PURPOSE_AGREE_KEY : 0))
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .build());
                kp = ecKeyPairGenerator.generateKeyPair();
            } else {
                // Below API 23 there is no keystore: a 256-bit EC pair is made with the
                // BouncyCastle provider and its encoded forms are saved so that loadKeyPair can
                // rebuild it.
                KeyPairGenerator ecKeyPairGenerator = KeyPairGenerator.getInstance("EC", "BC");
                ecKeyPairGenerator.initialize(256, new SecureRandom());
                kp = ecKeyPairGenerator.generateKeyPair();
                // The public key is saved in its X.509 encoding and the private key in its PKCS#8
                // encoding, which match the key specs used in loadKeyPair.
                editor.putString(publicPrefName, encodeKey(kp.getPublic()));
                editor.putString(privatePrefName, encodeKey(kp.getPrivate()));
                // apply writes in the background, so the pair is returned before the strings are
                // surely on disk.
                editor.apply();
            }
            return kp;
        }

        /**
         * 创建PEM
         */
        public static String buildCsrPem(KeyPair pair, String csrDn) throws OperatorCreationException, IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{pair, csrDn}, null, patchRedirect, true, 13749);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The request is signed with the private key using ECDSA over SHA-256; for a keystore
            // key, this needs the SHA-256 digest set at generation.
            ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA")
                    .build(pair.getPrivate());

            // The subject comes from csrDn, for example a string made by buildDn, and the request
            // carries the pair's public key.
            PKCS10CertificationRequestBuilder pp10Builder = new JcaPKCS10CertificationRequestBuilder(new X500Name(csrDn), pair.getPublic());

            ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
            // Adds a basicConstraints extension marked critical, with cA set to true.
            extensionsGenerator.addExtension(
                    Extension.basicConstraints,
                    true, // 关键扩展
                    new BasicConstraints(true));

            // Extensions go into the request as a PKCS#9 extensionRequest attribute, the standard
            // place for them in a PKCS#10 request.
            pp10Builder.addAttribute(
                    PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
                    extensionsGenerator.generate());

            PKCS10CertificationRequest holder = pp10Builder.build(signer);

            // The PEM label makes the output start with "-----BEGIN CERTIFICATE REQUEST-----".
            PemObject obj = new PemObject("CERTIFICATE REQUEST", holder.getEncoded());

            StringWriter stringWriter = new StringWriter();
            PemWriter pemWriter = new PemWriter(stringWriter);
            pemWriter.writeObject(obj);
            // PemWriter buffers its output, so it must be closed or flushed before the
            // StringWriter is read, or the text can be incomplete.
            pemWriter.close();
            stringWriter.close();
            String pem = stringWriter.toString();
            return pem;
        }

        /**
         * 判断Key是否存在
         */
        public static boolean hasKeyPair(String keyAlias, SharedPreferences preferences, String publicPrefName, String privatePrefName) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{keyAlias, preferences, publicPrefName, privatePrefName}, null, patchRedirect, true, 13754);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // On API 23 and later, only the keystore alias counts; preference strings are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyStore keyStore = null;
                keyStore = KeyStore.getInstance("AndroidKeyStore");

                // load(null) is how AndroidKeyStore is opened; it takes no stream or password.
                keyStore.load(null);
                boolean isContainAlias = keyStore.containsAlias(keyAlias);
                return isContainAlias;
            } else {
                // Below API 23, both strings must be non-empty; one key without the other counts
                // as no pair, so init generates a new one.
                String publicKey = preferences.getString(publicPrefName, null);
                String privateKey = preferences.getString(privatePrefName, null);
                if (!TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(privateKey)) {
                    return true;
                }
                return false;
            }
        }

        /**
         * 获取KeyPair
         */
        public static KeyPair loadKeyPair(String keyAlias, SharedPreferences preferences, String publicPrefName, String privatePrefName) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, InvalidKeySpecException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{keyAlias, preferences, publicPrefName, privatePrefName}, null, patchRedirect, true, 13753);
            if (result.isSupported) {
                return (KeyPair) result.result;
            }
            PublicKey publicKey = null;
            PrivateKey privateKey = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyStore keyStore = null;
                keyStore = KeyStore.getInstance("AndroidKeyStore");

                keyStore.load(null);
                // A missing alias gives null. Null or any other entry type fails the instanceof
                // check, both keys stay null and the method returns null.
                Object privateKeyAndCertificate = keyStore.getEntry(keyAlias, null);
                if (privateKeyAndCertificate instanceof KeyStore.PrivateKeyEntry) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) privateKeyAndCertificate;
                    Certificate bks = privateKeyEntry.getCertificate();
                    // A keystore entry holds no separate public key; it is taken from the
                    // certificate stored with the entry.
                    publicKey = bks.getPublicKey();
                    privateKey = privateKeyEntry.getPrivateKey();
                }
            } else {
                // Rebuilds the keys from the Base64 strings written by createKeyPair, reversing
                // the X.509 and PKCS#8 encodings.
                String publicKeyStr = preferences.getString(publicPrefName, null);
                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyStr, Base64.DEFAULT));
                publicKey = KeyFactory.getInstance("EC").generatePublic(publicKeySpec);

                String privateKeyStr = preferences.getString(privatePrefName, null);
                PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr, Base64.DEFAULT));
                privateKey = KeyFactory.getInstance("EC").generatePrivate(privateKeySpec);
            }
            // Returns a pair only when both halves were found.
            if (publicKey != null && privateKey != null) {
                return new KeyPair(publicKey, privateKey);
            }
            return null;
        }

        /**
         * 获取Key安全等级（insideTEE）
         */
        public static int getKeySecurityLevel(PrivateKey privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{privateKey}, null, patchRedirect, true, 13755);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // The factory is looked up by the key's own algorithm name, "EC" for the pairs made
            // here.
            KeyFactory keyFactory = KeyFactory.getInstance(privateKey.getAlgorithm());
            int securityLevel = 0;
            // Below API 23 KeyInfo does not exist, so the level is always 0 there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyInfo keyInfo = keyFactory.getKeySpec(privateKey, KeyInfo.class);
                if (keyInfo.isInsideSecureHardware()) {
                    securityLevel = 1;
                }
            }
            return securityLevel;
        }

        /**
         * 对data进行签名
         */
        public static byte[] signData(PrivateKey privateKey, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{privateKey, data}, null, patchRedirect, true, 13756);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
            // Produces an ECDSA signature over the SHA-256 digest of data; verifySignature uses
            // the same algorithm.
            Signature signatureOperation = Signature.getInstance("SHA256withECDSA");
            signatureOperation.initSign(privateKey);
            signatureOperation.update(data);

            return signatureOperation.sign();
        }

        /**
         * 对签名进行验证
         */
        public static boolean verifySignature(
                Certificate cert, byte[] message, byte[] signature) throws
                NoSuchAlgorithmException, InvalidKeyException, SignatureException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{cert, message, signature}, null, patchRedirect, true, 13750);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Verifies with the public key taken from the certificate.
            Signature abstractSignature = Signature.getInstance("SHA256withECDSA");
            abstractSignature.initVerify(cert);
            abstractSignature.update(message);

            return abstractSignature.verify(signature);
        }

        /**
         * 解析PEM证书
         */
        public static X509Certificate parseCertificate(byte[] pem) throws IOException, CertificateException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{pem}, null, patchRedirect, true, 13751);
            if (result.isSupported) {
                return (X509Certificate) result.result;
            }
            InputStream inStream = new ByteArrayInputStream(pem);

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // X.509 CertificateFactory reads one certificate from the stream, in PEM or DER form.
            Certificate cert = cf.generateCertificate(inStream);
            inStream.close();
            // Returns null for a certificate that is not X.509 instead of throwing.
            if (cert instanceof X509Certificate) {
                return (X509Certificate) cert;
            }
            return null;
        }

        /**
         * 检验公钥证书和私钥是否匹配
         */
        public static boolean checkKeyMatch(byte[] pem, PrivateKey privateKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, IOException, CertificateException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{pem, privateKey}, null, patchRedirect, true, 13757);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Signs the fixed bytes "test" and verifies them with the certificate. The result is
            // true only if the certificate's public key belongs to this private key.
            byte[] data = "test".getBytes();
            byte[] sign = signData(privateKey, data);
            boolean verify = verifySignature(parseCertificate(pem), data, sign);
            if (!verify) {
                // Only an actual mismatch is reported; exceptions from parsing or signing go to
                // the caller without a report.
                TicketGuardMonitor.reportKeyCertNotMatch();
            }
            return verify;
        }

        /**
         * 公钥编码
         */
        public static String encodePublicKeyHex(ECPublicKey publicKey) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{publicKey}, null, patchRedirect, true, 13758);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Builds the uncompressed point encoding: the byte 04, then X, then Y, each as a
            // big-endian number of fixed width.
            ECPoint ecPoint = publicKey.getW();
            // BigInteger.toByteArray is two's complement, so a coordinate whose top bit is set
            // gets an extra leading 0x00 byte. For example, a 32-byte value becomes 33 bytes.
            byte[] rBytes = ecPoint.getAffineX().toByteArray();
            byte[] sBytes = ecPoint.getAffineY().toByteArray();
            // Drops that single sign byte. A coordinate with leading zero bytes stays shorter than
            // the field width and is filled by padLeft below.
            if (rBytes[0] == 0) {
                rBytes = Arrays.copyOfRange(rBytes, 1, rBytes.length);
            }
            if (sBytes[0] == 0) {
                sBytes = Arrays.copyOfRange(sBytes, 1, sBytes.length);
            }
            // Field size in bytes, rounded up: a 256-bit curve gives (256 + 7) / 8 = 32, and a
            // 521-bit curve gives 66.
            int size = (publicKey.getParams().getCurve().getField().getFieldSize() + 7) / 8;
            String r = Delta.bytesToHex(padLeft(rBytes, size));
            String s = Delta.bytesToHex(padLeft(sBytes, size));
            // For a 256-bit curve this is 2 + 64 + 64 = 130 hex characters, which is 65 bytes.
            return "04" + r + s;
        }

        public static String encodePublicKeyBase64(ECPublicKey publicKey) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{publicKey}, null, patchRedirect, true, 13752);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Converts the hex back to its 65 raw bytes for a 256-bit curve and Base64-encodes
            // them. The DEFAULT flag adds line breaks, so the 88-character result contains
            // newlines.
            return Base64.encodeToString(Delta.hexToBytes(encodePublicKeyHex(publicKey)), Base64.DEFAULT);
        }

        /**
         * Left-pads with zero bytes up to size. Arrays that are already long enough are returned
         * unchanged, not copied.
         */
        private static byte[] padLeft(byte[] bytes, int size) {
            if (bytes.length >= size) {
                return bytes;
            }
            byte[] padded = new byte[size];
            // The value is placed at the right end: [0x01, 0x02] with size 4 becomes [0x00, 0x00,
            // 0x01, 0x02], copied from offset 4 - 2 = 2.
            System.arraycopy(bytes, 0, padded, size - bytes.length, bytes.length);
            return padded;
        }
    }
}
