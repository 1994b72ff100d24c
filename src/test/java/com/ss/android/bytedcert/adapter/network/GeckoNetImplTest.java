/*
 * Checks that the network object CertManager returns from getGeckoNet sends a form POST and hands
 * back the reply. The object is cast to e_2 and its doPost result to f_2. The code, body and
 * headers read from that result are compared with what the local MockWebServer sent, and the
 * recorded request with what was posted.
 */
package com.ss.android.bytedcert.adapter.network;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.bytedance.geckox.g.e_2;
import com.bytedance.geckox.g.f_2;
import com.ss.android.bytedcert.manager.CertManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** CertManager loads the Gecko network by name; it posts the offline SDK's form through the network stack. */
@RunWith(RobolectricTestRunner.class)
public class GeckoNetImplTest {
    @Test
    public void certManagersGeckoNetPostsTheFormAndAnswersTheResponse() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":0}").addHeader("X-Gecko", "1"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            e_2 net = (e_2) CertManager.getInstance().getGeckoNet();
            // The single pair must be sent form-encoded as access_key=k1 at the given path.
            f_2 answer = net.doPost(server.url("/gecko/server/v3/package").toString(),
                    Collections.singletonList(new Pair<>("access_key", "k1")));
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/gecko/server/v3/package", request.getPath());
            assertEquals("access_key=k1", request.getBody().readUtf8());
            assertEquals(200, answer.code);
            assertEquals("{\"status\":0}", answer.body);
            // The custom reply header must be readable from headers by its exact name.
            assertEquals("1", answer.headers.get("X-Gecko"));
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            server.shutdown();
        }
    }
}
