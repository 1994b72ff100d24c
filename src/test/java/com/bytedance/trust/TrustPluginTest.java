/*
 * Drives the trust method channel through an engine built by the generated registrant and attached
 * to a Robolectric activity, calling methods in the order a Dart app would. State carries from
 * call to call within the one test. sign fails until a cert is downloaded, and the downloaded
 * cert's key then verifies a signature. Pin exemption and the cert are each set and then cleared.
 */
package com.bytedance.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-signature channel as the Dart side calls it. */
@RunWith(RobolectricTestRunner.class)
public class TrustPluginTest {
    private static final String CHANNEL = "plugins.flutter.io/trust";

    /**
     * Builds a map from alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException. A repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put((String) pairs[i], pairs[i + 1]);
        }
        return args;
    }

    @Test
    public void downloadsCertSignsIdsAndKeepsPinExemption() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ((FlutterEngineConnectionRegistry) engine.getActivityControlSurface()).attachToActivity(activity, activity.getLifecycle());
        DartSide dart = engine.getDartExecutor().getDartSide();

        // With no cert yet, sign answers the error code NO_CERT rather than a result.
        assertEquals("NO_CERT", dart.invokeMethod(CHANNEL, "sign", args("clientId", "c1", "uniqueIdList", Arrays.asList("a"))).errorCode);
        assertEquals(true, dart.invokeMethod(CHANNEL, "setTrustServerUrl", args("envStatus", "test")).result);
        assertEquals(true, dart.invokeMethod(CHANNEL, "downloadCert", args("clientId", "c1", "phone", "13800000000")).result);
        assertEquals(true, dart.invokeMethod(CHANNEL, "existsCert", null).result);

        Map<?, ?> info = (Map<?, ?>) dart.invokeMethod(CHANNEL, "getUserInfo", args("clientId", "c1")).result;
        // The cert comes back under "cert" as unwrapped Base64 of its X.509 encoding.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.decode((String) info.get("cert"), Base64.NO_WRAP)));
        // The subject's CN is the clientId, c1, that was given to downloadCert.
        assertTrue(cert.getSubjectX500Principal().getName().contains("CN=c1"));
        // sign answers a map from each id to the Base64 signature of that id. Verifying doc-2
        // against only its own UTF-8 bytes with the cert's public key shows the signature covers
        // just the id.
        Map<?, ?> signatures = (Map<?, ?>) dart.invokeMethod(CHANNEL, "sign",
                args("clientId", "c1", "uniqueIdList", Arrays.asList("doc-1", "doc-2"))).result;
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update("doc-2".getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode((String) signatures.get("doc-2"), Base64.NO_WRAP)));

        assertEquals(true, dart.invokeMethod(CHANNEL, "keepPin", args("clientId", "c1", "keepDay", 7)).result);
        assertEquals(true, dart.invokeMethod(CHANNEL, "isPinExempt", null).result);
        // clearPin's reply is not checked; its effect shows through the next isPinExempt.
        dart.invokeMethod(CHANNEL, "clearPin", null);
        assertEquals(false, dart.invokeMethod(CHANNEL, "isPinExempt", null).result);

        dart.invokeMethod(CHANNEL, "clearCert", null);
        assertFalse((Boolean) dart.invokeMethod(CHANNEL, "existsCert", null).result);
    }
}
