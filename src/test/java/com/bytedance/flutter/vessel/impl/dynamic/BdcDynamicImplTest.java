/*
 * Tests the dynamic bundle system. The patch test serves a config, a per-ABI bundle list and a zip
 * from a local server. The adapter's HTTP client is pointed at that server, its worker runs
 * inline, and a listener records the install result while the main looper is idled until it
 * arrives. The other tests start on local bundles only and check three things: a BundleInfo JSON
 * round trip, that an install called from a looper thread returns, and that nothing is installed
 * or set. The helpers build a one-entry zip and its hex MD5.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.BootMode;
import com.bytedance.flutter.vessel.dynamic.DynamicOptionBuilder;
import com.bytedance.flutter.vessel.dynamic.IDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.network.DefaultDynamicHttpClient;
import com.bytedance.flutter.vessel.dynamic.util.AndroidUtils;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// VesselDynamic keeps the adapter of its first start for the process, as the app starts it once: the
// patch case, which needs its own adapter, runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class BdcDynamicImplTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own server, shut down in
     * tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void patchConfigLeadsToADownloadedCheckedAndInstalledBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library path uses the runtime's first reported ABI, the same key the served bundle
        // list uses.
        final byte[] zip = zip("lib/" + AndroidUtils.getABIs()[0] + "/libapp.so", "dart code".getBytes());
        // The served MD5 equals the zip's own digest, so the downloaded file passes its check.
        final String md5 = md5(zip);
        // The patch must name the app's versionCode as its base; its target is one above, e.g.
        // base 1 gives target 2.
        final int baseVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String abi = AndroidUtils.getABIs()[0];
                // Config answers one flutter entry (id 7, version 3) pointing at /kv. /kv answers
                // one arch entry with a base bundle whose package URLs point at /bundle.zip. Any
                // other path gets 404.
                switch (request.getPath()) {
                    case "/api/plugin/config/v4/":
                        return new MockResponse().setBody("{\"errorCode\":0,\"message\":\"success\",\"data\":{\"flutter\":"
                                + "[{\"id\":7,\"name\":\"doctor\",\"version\":3,\"url\":\"" + server.url("/kv") + "\"}]}}");
                    case "/kv":
                        return new MockResponse().setBody("[{\"baseVersionCode\":" + baseVersion
                                + ",\"targetVersionCode\":" + (baseVersion + 1) + ",\"arch\":{\"" + abi + "\":{}},"
                                + "\"bundles\":[{\"order\":1,\"name\":\"base\",\"packages\":{\"" + abi + "\":{\"url\":\""
                                + server.url("/bundle.zip") + "\",\"md5\":\"" + md5 + "\",\"totalProductUrl\":\""
                                + server.url("/bundle.zip") + "\",\"totalProductMd5\":\"" + md5 + "\"}}}]}]");
                    case "/bundle.zip":
                        return new MockResponse().setBody(new Buffer().write(zip));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();

        final List<Object> installed = new CopyOnWriteArrayList<>();
        BaseDynamicAdapter<Bundle> adapter = new BaseDynamicAdapter<>(app);
        // Inline execution keeps the adapter's worker steps on the thread that triggers them.
        adapter.setSingleThreadWorkerExecutor(Runnable::run);
        // The config host is a setting of the adapter: here this machine's server.
        adapter.setHttpClient((timeout, url, body, type) -> new DefaultDynamicHttpClient()
                .executePost(timeout, server.url("/api/plugin/config/v4/").toString(), body, type));
        // Success and failure both add an entry, so either ends the wait below; a failure leaves a
        // String, and the cast to Bundle then fails.
        adapter.setDynamicListener(new IDynamicAdapter.IDynamicListener<Bundle>() {
            @Override
            public void onBundleInstallSuccess(Bundle bundle) {
                installed.add(bundle);
            }

            @Override
            public void onBundleInstallFail(Bundle bundle) {
                installed.add("failed");
            }
        });
        DownloadManager.setEnabled(true);
        HostServiceRegistrar.registerServices(app);
        // Starts the dynamic runtime in debug, checking only local bundles at boot.
        VesselManager.getInstance().withVesselDynamic(app, adapter,
                DynamicOptionBuilder.getBdcBuilder().setIfInDebug(true).setBootMode(BootMode.JustCheckLocalBundle).build());

        // Forcing the patch request starts the chain: config, then /kv, then /bundle.zip, then
        // install.
        VesselDynamic.forceRequestPatchConfigAfterInit(true);
        // Idles and sleeps up to 100 times, 100 ms each, about 10 seconds, stopping as soon as the
        // listener has fired.
        for (int i = 0; i < 100 && installed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, installed.size());
        Bundle bundle = (Bundle) installed.get(0);
        assertTrue(bundle.isBaseBundle());
        BundleInfo info = bundle.getBundleInfo();
        // Id 7 and version 3 come from the served config entry, not from the bundle list.
        assertEquals(7, info.getId());
        assertEquals(3, info.getVersion());
        // Installed bundles wait for the next start to be loaded.
        assertTrue(VesselDynamic.getBundleManager().hasPendingBundle());
    }

    @Test
    public void savedBundleInfoComesBackWithItsDependencies() throws Exception {
        Application app = startVesselDynamicOnLocalBundles();
        int baseVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        String abi = AndroidUtils.getABIs()[0];
        // Dependencies hold a per-name version range; the round trip must keep this object intact.
        JSONObject general = new JSONObject("{\"id\":7,\"name\":\"doctor\",\"version\":3,"
                + "\"dependencies\":{\"core\":{\"minVersion\":\"1.0.0\",\"maxVersion\":\"2.0.0\"}}}");
        JSONArray archs = new JSONArray("[{\"baseVersionCode\":" + baseVersion + ",\"targetVersionCode\":" + (baseVersion + 1)
                + ",\"arch\":{\"" + abi + "\":{}},\"bundles\":[{\"order\":1,\"name\":\"base\",\"packages\":{\"" + abi
                + "\":{\"url\":\"u\",\"md5\":\"m\",\"totalProductUrl\":\"u\",\"totalProductMd5\":\"m\"}}}]}]");
        // fromSaveuResponse merges the general info with each arch entry; this list has one, so
        // get(0) is that bundle.
        BundleInfo info = BundleInfo.fromSaveuResponse(general, archs).get(0);

        // Serializes with toString, parses back with fromJson, and compares the exact string, so
        // key order inside dependencies must survive as well.
        BundleInfo restored = BundleInfo.fromJson(new JSONObject(info.toString()));
        assertEquals("{\"core\":{\"minVersion\":\"1.0.0\",\"maxVersion\":\"2.0.0\"}}",
                restored.toJson().get("dependencies").toString());
    }

    @Test
    public void theCallerOfADownloadedBundlesInstallIsNotLeftWaiting() throws Exception {
        Application app = startVesselDynamicOnLocalBundles();
        int baseVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        String abi = AndroidUtils.getABIs()[0];
        JSONArray archs = new JSONArray("[{\"baseVersionCode\":" + baseVersion + ",\"targetVersionCode\":" + (baseVersion + 1)
                + ",\"arch\":{\"" + abi + "\":{}},\"bundles\":[{\"order\":1,\"name\":\"base\",\"packages\":{\"" + abi
                + "\":{\"url\":\"u\",\"md5\":\"m\",\"totalProductUrl\":\"u\",\"totalProductMd5\":\"m\"}}}]}]");
        // Id 8 and version 4 keep this bundle apart from the one installed by the patch test.
        BundleInfo info = BundleInfo.fromSaveuResponse(new JSONObject("{\"id\":8,\"name\":\"doctor\",\"version\":4}"), archs).get(0);
        // Marks the base bundle as downloaded, so installing needs no network.
        info.getBaseBundle().updateDownloadSucceedState();

        // The worker executor runs the install, and so its callback, on the calling thread: here a
        // thread with a looper, as the app's main thread is, so that a caller left waiting shows.
        HandlerThread caller = new HandlerThread("caller");
        caller.start();
        CountDownLatch returned = new CountDownLatch(1);
        // The latch counts down only once installBundleIfNeed returns on the looper thread; a call
        // that never returns fails the 10-second await.
        new Handler(caller.getLooper()).post(() -> {
            VesselDynamic.getBundleManager().installBundleIfNeed(true, true, info);
            returned.countDown();
        });
        assertTrue(returned.await(10, TimeUnit.SECONDS));
        assertEquals(102, info.getBaseBundle().getState());
    }

    @Test
    public void withoutAnInstalledBundleTheLoaderKeepsTheAppsOwnCodeAndAssets() {
        Application app = startVesselDynamicOnLocalBundles();

        // With no installed bundle the manager returns null, and so does the dynamic service's
        // setting lookup.
        assertNull(VesselDynamic.getBundleManager().getInstalledBundle());
        assertNull(VesselServiceRegistry.getService(IVesselDynamicService.class).getSettingIfExist());
    }

    /**
     * Starts the runtime with a bare adapter: inline worker, no HTTP client and no listener.
     */
    private static Application startVesselDynamicOnLocalBundles() {
        Application app = RuntimeEnvironment.getApplication();
        BaseDynamicAdapter<Bundle> adapter = new BaseDynamicAdapter<>(app);
        adapter.setSingleThreadWorkerExecutor(Runnable::run);
        HostServiceRegistrar.registerServices(app);
        VesselManager.getInstance().withVesselDynamic(app, adapter,
                DynamicOptionBuilder.getBdcBuilder().setIfInDebug(true).setBootMode(BootMode.JustCheckLocalBundle).build());
        return app;
    }

    /**
     * Builds a one-entry zip in memory; closing the stream writes the zip's trailer before the
     * bytes are taken.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * Hex MD5 with two lowercase digits per byte, 32 characters in all; %02x formats a negative
     * byte unsigned, so -1 becomes "ff".
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
