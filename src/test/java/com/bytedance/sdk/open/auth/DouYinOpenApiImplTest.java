/*
 * Tests the open-API implementation under Robolectric: intent answers handed to an
 * AbilityCallback, the associated-auth screen and its SMS-code panel, and what survives activity
 * recreation. setUp registers a network service that rewrites every SDK request onto a local
 * MockWebServer. Each test therefore queues server answers in the order the screens will ask for
 * them, then reads the recorded requests back with takeRequest in that same order. waitFor polls a
 * condition while draining the main looper, because network replies finish off the main thread and
 * reach the UI only through posted tasks. Screens are started from caller, and its shadow records
 * every intent it launches.
 */
package com.bytedance.sdk.open.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders;
import com.bytedance.sdk.open.aweme.share.ShareModels;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.ui.DouYinAssociatedAuthActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DouYinOpenApiImplTest {
    /**
     * One server per test, started in setUp and shut down in tearDown, so queued answers never
     * leak into another test.
     */
    private MockWebServer server;
    private Activity caller;

    /** The network service the host hands to the Douyin SDK; here it sends every path to the local server. */
    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        final OkHttpClient client = new OkHttpClient();
        // The lambda receives each request the SDK builds and wraps it in a call object; execute
        // does the work synchronously and cancel does nothing.
        OpenServiceManager.getInst().registerService(OpenNetworkService.class, request -> new IOpenHostNetCall() {
            @Override
            public OpenHostRequest getRequest() {
                return request;
            }

            @Override
            public OpenHostResponse execute() {
                HttpUrl original = HttpUrl.get(request.getUrl());
                HttpUrl local = server.url(original.encodedPath()).newBuilder().query(original.query()).build();
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : request.getBody().params.entrySet()) {
                    // Entries with a null value are left out of the form rather than handed to the
                    // form builder.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                // Every request is posted as a form whatever method the SDK asked for, and
                // try-with-resources closes the response after its body is read.
                try (Response response = client.newCall(new Request.Builder().url(local).post(form.build()).build()).execute()) {
                    return new OpenHostResponse(response.code(), response.message(), request.getUrl(), OpenNetHeaders.empty,
                            new OpenHostResponse.Body(response.body().string()), null);
                } catch (Exception e) {
                    // A failure becomes a response with code -1 that carries the exception, so the
                    // SDK sees a failed call instead of an exception thrown out of execute.
                    return new OpenHostResponse(-1, e.getMessage(), request.getUrl(), OpenNetHeaders.empty, null, e);
                }
            }

            @Override
            public void cancel() {
            }
        });
        // setup() drives the activity to resumed, so it can start other activities whose intents
        // the shadow records.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Checks the condition before each pause; it gives up after 500 rounds of a 10 ms sleep plus a
     * looper drain, roughly five seconds, and then fails the assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // Because the result is assigned inside the loop condition, ok keeps the last check. A
        // condition that is already true returns at once, without any sleep or looper drain.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    @Test
    public void handleIntentDispatchesAuthAndShareAnswers() {
        DouYinOpenApiImpl api = new DouYinOpenApiImpl(caller, "ck");
        final List<Object> got = new ArrayList<>();
        AbilityCallback callback = new AbilityCallback() {
            @Override
            public void onRequest(BaseAbilityParams request) {
                got.add(request);
            }

            @Override
            public void onResponse(BaseAbilityParams response) {
                got.add(response);
            }

            @Override
            public void onErrorIntent(Intent intent) {
                got.add("error");
            }
        };
        // The response is written with toBundle, so handleIntent sees the same extras the SDK
        // itself produces. The first object the callback collects must be that response, with its
        // code intact.
        Authorization.Response auth = new Authorization.Response();
        auth.authCode = "code-9";
        Bundle authExtras = new Bundle();
        auth.toBundle(authExtras);
        assertTrue(api.handleIntent(new Intent().putExtras(authExtras), callback));
        assertEquals("code-9", ((Authorization.Response) got.get(0)).authCode);

        // This bundle is built by hand from the raw extra keys. The test expects the callback to
        // receive a ShareModels.AuthResponse that carries error code 20.
        Bundle share = new Bundle();
        share.putInt("_aweme_open_sdk_params_type", 4);
        share.putInt("_aweme_open_sdk_params_error_code", 20);
        assertTrue(api.handleIntent(new Intent().putExtras(share), callback));
        assertEquals(20, ((ShareModels.AuthResponse) got.get(1)).errorCode);

        // An intent with no extras must reach onErrorIntent; the return value is not checked here.
        api.handleIntent(new Intent(), callback);
        assertEquals("error", got.get(2));
    }

    @Test
    public void associatedAuthShowsTheScopesAndReturnsTheCodeToTheCaller() throws Exception {
        Authorization.Request request = associatedRequest();
        assertTrue(new DouYinOpenApiImpl(caller, "ck").authorizeInThirdApp(request));
        // authorizeInThirdApp does not open anything on its own; it starts the associated-auth
        // activity from caller, which the shadow records.
        Intent opened = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(DouYinAssociatedAuthActivity.class.getName(), opened.getComponent().getClassName());

        // This answer is queued before the screen is built because the screen asks for the app
        // information as soon as it is created. Its client_name and single scope are what the
        // description text and the one scope row below come from.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"client_key\":\"ck\","
                + "\"client_name\":\"Clinic\",\"normal_scopes\":[\"user_info\"],"
                + "\"scope_descriptions\":{\"user_info\":\"Your profile\"}}}"));
        final DouYinAssociatedAuthActivity screen = Robolectric.buildActivity(DouYinAssociatedAuthActivity.class, opened).setup().get();
        // The description view existing is taken as the sign that the information arrived and the
        // page was laid out.
        waitFor(() -> screen.findViewById(R.id.tv_description) != null);
        assertEquals("/aweme/v1/open/mobile/auth/", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("Clinic asks to use your Douyin account",
                ((TextView) screen.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.scope_container)).getChildCount());

        // This is the answer to the confirm request. Ticking the agreement area comes first,
        // before the confirm click, as the flow expects.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"error_code\":0,\"code\":\"auth-code\"}}"));
        screen.findViewById(R.id.agreement_check_area).performClick();
        screen.findViewById(R.id.bt_confirm).performClick();
        // A one-element array lets the lambda store the intent it found.
        final Intent[] answer = new Intent[1];
        waitFor(() -> (answer[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("/passport/open/third_party/one_auth/", server.takeRequest().getRequestUrl().encodedPath());
        // The result goes to the class named by callerLocalEntry, and it carries back the
        // request's state s1.
        assertEquals("com.quatetix.xiaohe.app_doctor.AuthEntry", answer[0].getComponent().getClassName());
        Authorization.Response response = new Authorization.Response(answer[0].getExtras());
        assertEquals(0, response.errorCode);
        assertEquals("auth-code", response.authCode);
        assertEquals("s1", response.state);
        assertNotNull(response.extras);
    }

    /**
     * callerLocalEntry names the activity that receives the result intent, and state must come
     * back unchanged in the response.
     */
    private static Authorization.Request associatedRequest() {
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.state = "s1";
        request.authTicket = "ticket";
        request.maskPhoneNumber = "138****0000";
        request.callerLocalEntry = "com.quatetix.xiaohe.app_doctor.AuthEntry";
        return request;
    }

    /** The associated page, confirmed; the server asks for an SMS code, which it then sends. */
    private ActivityController<DouYinAssociatedAuthActivity> openSmsPanel() throws Exception {
        Authorization.Request request = associatedRequest();
        assertTrue(new DouYinOpenApiImpl(caller, "ck").authorizeInThirdApp(request));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"client_key\":\"ck\","
                + "\"normal_scopes\":[\"user_info\"],\"scope_descriptions\":{\"user_info\":\"Your profile\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"error_code\":2121,\"ticket\":\"sms-ticket\"}}"));
        server.enqueue(new MockResponse());
        ActivityController<DouYinAssociatedAuthActivity> controller = Robolectric.buildActivity(
                DouYinAssociatedAuthActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup();
        final Activity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.tv_description) != null);
        screen.findViewById(R.id.agreement_check_area).performClick();
        screen.findViewById(R.id.bt_confirm).performClick();
        // The panel is a fragment whose view may not exist yet right after it is added, so both
        // must be present.
        waitFor(() -> smsPanel(screen) != null && smsPanel(screen).getView() != null);
        server.takeRequest();
        server.takeRequest();
        assertEquals("/passport/open/send_code/", server.takeRequest().getRequestUrl().encodedPath());
        return controller;
    }

    /**
     * The panel is looked up by its fragment tag, giving null when it is absent.
     */
    private static Fragment smsPanel(Activity screen) {
        return screen.getFragmentManager().findFragmentByTag("DouYinAssociatedAuthFra");
    }

    @Test
    public void codeConfirmedAfterTheSmsPanelIsClosedStillReachesTheCaller() throws Exception {
        final Activity screen = openSmsPanel().get();
        Fragment panel = smsPanel(screen);
        ((EditText) panel.getView().findViewById(R.id.code_input)).setText("1234");
        // Entering the code alone sends one_auth. No answer is queued for it yet, so the server
        // holds the request open until the answer is queued after the panel is closed.
        assertEquals("/passport/open/third_party/one_auth/", server.takeRequest().getRequestUrl().encodedPath());
        panel.getView().findViewById(R.id.close_icon).performClick();
        // Runs the close click's posted work before the late answer arrives.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        server.enqueue(new MockResponse().setBody("{\"data\":{\"error_code\":0,\"code\":\"sms-code\"}}"));
        final Intent[] answer = new Intent[1];
        waitFor(() -> (answer[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("sms-code", new Authorization.Response(answer[0].getExtras()).authCode);
    }

    @Test
    public void recreatedScreenDropsTheSmsPanelInsteadOfSendingAnotherCode() throws Exception {
        ActivityController<DouYinAssociatedAuthActivity> controller = openSmsPanel();
        // Queued for the recreated screen's information request. openSmsPanel already took its
        // three requests, so the next one recorded must be this one, not another send_code.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"client_key\":\"ck\"}}"));
        final Activity screen = controller.recreate().get();
        waitFor(() -> screen.findViewById(R.id.tv_description) != null);
        assertNull(smsPanel(screen));
        assertEquals("/aweme/v1/open/mobile/auth/", server.takeRequest().getRequestUrl().encodedPath());
    }

    @Test
    public void recreatedCallerDropsTheHalfScreenAuthorisationItCannotFetchAgain() throws Exception {
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.authTicket = "ticket";
        request.maskPhoneNumber = "138****0000";
        // With this flag, authorizeInThirdApp adds a fragment tagged "DouYinOpenApiImpl" to the
        // caller instead of starting an activity. No state or callerLocalEntry is set.
        request.isThridAuthDialog = true;
        // The answer for the information request the fragment makes.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"client_key\":\"ck\"}}"));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new DouYinOpenApiImpl(controller.get(), "ck").authorizeInThirdApp(request));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("DouYinOpenApiImpl"));

        // After recreation the fragment must be absent, not restored by the fragment manager.
        Activity recreated = controller.recreate().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(recreated.getFragmentManager().findFragmentByTag("DouYinOpenApiImpl"));
    }
}
