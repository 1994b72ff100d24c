/*
 * Serves a Flutter method channel with a certificate and signing service kept on the device.
 * downloadCert makes an EC key pair and stores it, with a certificate naming the client, in one
 * private preferences file. Later calls reach that file through prefs, which needs an attached
 * activity, or certPrefs, which also needs a stored certificate for the given client id. Every
 * public method answers its Result once, with a success value or an error code. The only mutable
 * field is envStatus, which shapes the issuer name of certificates issued after it changes.
 */
package com.bytedance.trust;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import io.flutter.plugin.common.MethodChannel;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The e-signature client behind TrustPlugin. The certificate authority is stood for by this class:
 * downloadCert makes the client's key pair and issues its certificate here, and both are kept in
 * the app's preferences. The PIN exemption, the stamp picture and the signatures are local work.
 */
public class Hooks {
    private static final String PREFS = "trust_cert";
    private static final String ALGORITHM = "EC";
    private static final String SIGNATURE = "SHA256withECDSA";
    /**
     * 86,400,000 ms in a day.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * The int 365 is multiplied by a long, so the product is computed in long: 31,536,000,000 ms,
     * one non-leap year.
     */
    private static final long CERT_VALID_MS = 365 * DAY_MS;
    /**
     * A single shared instance, so an envStatus set through it holds for every later call.
     */
    private static final Hooks INSTANCE = new Hooks();

    /**
     * Until setTrustServerUrl changes it, issuers read "trust CA online".
     */
    private String envStatus = "online";

    public static Hooks getInstance() {
        return INSTANCE;
    }

    /** Picks the CA environment; it names the issuer of the certificates issued after it. */
    public void setTrustServerUrl(String envStatus, MethodChannel.Result result) {
        // A null envStatus keeps the current one, and the call still reports success.
        if (envStatus != null) {
            this.envStatus = envStatus;
        }
        result.success(true);
    }

    /**
     * Replaces any earlier identity: a new key pair, open id and certificate overwrite the stored
     * ones, even for a different client id.
     */
    public void downloadCert(Activity activity, String clientId, String phone, MethodChannel.Result result) {
        SharedPreferences prefs = prefs(activity, result);
        if (prefs == null) {
            return;
        }
        // The activity check runs first, so with no activity the answer is NO_ACTIVITY even when
        // clientId is empty too.
        if (clientId == null || clientId.isEmpty()) {
            result.error("INVALID_ARGUMENT", "clientId is empty", null);
            return;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            // A 256-bit EC key, matching the SHA256withECDSA signatures made by issue and sign.
            generator.initialize(256);
            KeyPair keyPair = generator.generateKeyPair();
            // All values are written in one edit, so they change together. The open id is a random
            // UUID without hyphens, 32 hex characters, and a null phone removes the phone key.
            // issue runs before apply(), so if it throws nothing is stored and the old identity
            // stays. apply writes to disk in the background, but reads in this process see the new
            // values at once.
            prefs.edit()
                    .putString("client_id", clientId)
                    .putString("phone", phone)
                    .putString("open_id", UUID.randomUUID().toString().replace("-", ""))
                    .putString("private_key", encode(keyPair.getPrivate().getEncoded()))
                    .putString("public_key", encode(keyPair.getPublic().getEncoded()))
                    .putString("cert", encode(issue(clientId, phone, keyPair.getPublic(), keyPair.getPrivate())))
                    .apply();
            result.success(true);
        } catch (Exception e) {
            result.error("DOWNLOAD_FAILED", e.getMessage(), null);
        }
    }

    /** Renews the client's certificate over its stored key. */
    public void updateCert(Activity activity, String clientId, MethodChannel.Result result) {
        // Keeps the stored key pair, phone and open id, and swaps only the certificate.
        SharedPreferences prefs = certPrefs(activity, clientId, result);
        if (prefs == null) {
            return;
        }
        try {
            // The new certificate has a fresh serial, validity restarting from now and an issuer
            // built from the current envStatus.
            byte[] cert = issue(clientId, prefs.getString("phone", null), publicKey(prefs), privateKey(prefs));
            prefs.edit().putString("cert", encode(cert)).apply();
            result.success(true);
        } catch (Exception e) {
            result.error("UPDATE_FAILED", e.getMessage(), null);
        }
    }

    public void existsCert(Activity activity, MethodChannel.Result result) {
        SharedPreferences prefs = prefs(activity, result);
        if (prefs != null) {
            // Only the presence of a certificate is checked, for whichever client holds it.
            result.success(prefs.contains("cert"));
        }
    }

    public void clearCert(Activity activity, MethodChannel.Result result) {
        SharedPreferences prefs = prefs(activity, result);
        if (prefs != null) {
            // clear() removes every key in the file, including the PIN exemption. The stamp file's
            // delete result is not checked, so a missing stamp still ends in success.
            prefs.edit().clear().apply();
            stampFile(activity).delete();
            result.success(true);
        }
    }

    public void getUserInfo(Activity activity, String clientId, MethodChannel.Result result) {
        SharedPreferences prefs = certPrefs(activity, clientId, result);
        if (prefs == null) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("clientId", clientId);
        info.put("phone", prefs.getString("phone", null));
        info.put("openId", prefs.getString("open_id", null));
        info.put("cert", prefs.getString("cert", null));
        result.success(info);
    }

    public void getOpenId(Activity activity, MethodChannel.Result result) {
        // A null clientId skips the client match, so this answers the open id of whichever client
        // holds the certificate.
        SharedPreferences prefs = certPrefs(activity, null, result);
        if (prefs != null) {
            result.success(prefs.getString("open_id", null));
        }
    }

    /** Exempts the client from PIN entry for keepDay days. */
    public void keepPin(Activity activity, String clientId, int keepDay, MethodChannel.Result result) {
        SharedPreferences prefs = certPrefs(activity, clientId, result);
        if (prefs != null) {
            // keepDay * DAY_MS is long arithmetic; keepDay 7 sets the exemption to now plus
            // 604,800,000 ms. A zero or negative keepDay gives a time not after a later now, so
            // isPinExempt answers false.
            prefs.edit().putLong("pin_exempt_until", System.currentTimeMillis() + keepDay * DAY_MS).apply();
            result.success(true);
        }
    }

    public void clearPin(Activity activity, MethodChannel.Result result) {
        SharedPreferences prefs = prefs(activity, result);
        if (prefs != null) {
            prefs.edit().remove("pin_exempt_until").apply();
            result.success(true);
        }
    }

    public void isPinExempt(Activity activity, MethodChannel.Result result) {
        SharedPreferences prefs = prefs(activity, result);
        if (prefs != null) {
            // A missing key reads as 0, which is never in the future, so having no exemption is
            // the default.
            result.success(prefs.getLong("pin_exempt_until", 0) > System.currentTimeMillis());
        }
    }

    /** Draws the client's round stamp and keeps it as a PNG in app storage. */
    public void drawStamp(Activity activity, String clientId, MethodChannel.Result result) {
        // certPrefs serves only as a check here: a stamp needs a certificate for the same
        // clientId.
        if (certPrefs(activity, clientId, result) == null) {
            return;
        }
        // A 240 by 240 picture: a red ring of radius 110 around (120,120) with an 8-pixel stroke,
        // so it spans 6 to 234, and the client id centred with its baseline at y=130.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        canvas.drawCircle(120, 120, 110, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
        // The text is drawn at size 28 without wrapping, so a long id runs past the ring and can
        // be cut at the picture's edges.
        canvas.drawText(clientId, 120, 130, paint);
        // Overwrites any earlier stamp; try-with-resources closes the stream even when compress
        // throws.
        try (FileOutputStream out = new FileOutputStream(stampFile(activity))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            result.success(true);
        } catch (Exception e) {
            result.error("DRAW_FAILED", e.getMessage(), null);
        }
    }

    /** Answers the stamp picture as base64 PNG. */
    public void getStampPic(Activity activity, MethodChannel.Result result) {
        // Only an attached activity is needed here; whether the stamp file exists decides the
        // rest.
        if (prefs(activity, result) == null) {
            return;
        }
        File file = stampFile(activity);
        if (!file.exists()) {
            result.error("NO_STAMP", "no stamp drawn", null);
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Base64 without line breaks, the same encoding used for the stored keys and
            // certificates.
            result.success(encode(out.toByteArray()));
        } catch (Exception e) {
            result.error("NO_STAMP", e.getMessage(), null);
        }
    }

    /** Signs each unique id with the client's key: answers id -> base64 signature. */
    public void sign(Activity activity, String clientId, List uniqueIdList, MethodChannel.Result result) {
        SharedPreferences prefs = certPrefs(activity, clientId, result);
        if (prefs == null) {
            return;
        }
        try {
            PrivateKey key = privateKey(prefs);
            Map<String, String> signatures = new HashMap<>();
            // A null list answers an empty map rather than an error.
            if (uniqueIdList != null) {
                for (Object id : uniqueIdList) {
                    // Each signature covers only that id's UTF-8 text. Ids are keyed by
                    // String.valueOf, so 7 and "7" sign the same bytes and share one map entry,
                    // the later one kept.
                    Signature signature = Signature.getInstance(SIGNATURE);
                    signature.initSign(key);
                    signature.update(String.valueOf(id).getBytes("UTF-8"));
                    signatures.put(String.valueOf(id), encode(signature.sign()));
                }
            }
            result.success(signatures);
        } catch (Exception e) {
            result.error("SIGN_FAILED", e.getMessage(), null);
        }
    }

    /**
     * Builds an X.509 v3 certificate. Its subject is CN=clientId, plus the phone when given, and
     * its issuer is CN "trust CA " plus envStatus. The serial is a random non-negative number
     * below 2^64, and validity runs from now for CERT_VALID_MS. It is signed with the private key
     * whose public key it holds, so it verifies against its own key.
     */
    private byte[] issue(String clientId, String phone, PublicKey publicKey, PrivateKey privateKey) throws Exception {
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, clientId);
        if (phone != null) {
            subject.addRDN(BCStyle.TELEPHONE_NUMBER, phone);
        }
        long now = System.currentTimeMillis();
        return new JcaX509v3CertificateBuilder(
                new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, "trust CA " + envStatus).build(),
                new BigInteger(64, new SecureRandom()), new Date(now), new Date(now + CERT_VALID_MS),
                subject.build(), publicKey)
                .build(new JcaContentSignerBuilder(SIGNATURE).build(privateKey)).getEncoded();
    }

    /** The store, or null after answering an error when no activity is attached. */
    private SharedPreferences prefs(Activity activity, MethodChannel.Result result) {
        if (activity == null) {
            // Without an activity there is no preferences file to open. The error is answered
            // here, so callers must just return on null.
            result.error("NO_ACTIVITY", "no activity attached", null);
            return null;
        }
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The store when it holds a certificate (for clientId, unless null), or null after answering an error. */
    private SharedPreferences certPrefs(Activity activity, String clientId, MethodChannel.Result result) {
        SharedPreferences prefs = prefs(activity, result);
        if (prefs == null) {
            return null;
        }
        // The client id must equal the stored one exactly, and a null clientId skips that match.
        // For example, stored "c1" with a call for "c2" answers NO_CERT naming c2.
        if (!prefs.contains("cert") || (clientId != null && !clientId.equals(prefs.getString("client_id", null)))) {
            result.error("NO_CERT", "no certificate for client " + clientId, null);
            return null;
        }
        return prefs;
    }

    private File stampFile(Context context) {
        // One fixed file name, so the app holds one stamp, for whichever client drew last.
        return new File(context.getFilesDir(), "trust_stamp.png");
    }

    private static PrivateKey privateKey(SharedPreferences prefs) throws Exception {
        // Keys are rebuilt on each use from the base64 bytes stored by downloadCert: PKCS#8 for
        // the private key and X.509 encoding for the public one. Decoding errors propagate to the
        // caller's catch.
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decode(prefs.getString("private_key", ""))));
    }

    private static PublicKey publicKey(SharedPreferences prefs) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(decode(prefs.getString("public_key", ""))));
    }

    private static String encode(byte[] bytes) {
        // NO_WRAP keeps the text on one line, with no newline characters added.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
