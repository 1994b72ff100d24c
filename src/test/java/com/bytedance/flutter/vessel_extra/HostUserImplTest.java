/*
 * Checks the user, share and scan services that registerExtraServices puts into
 * VesselServiceRegistry. The user service follows whatever BdpAccountService is registered in
 * BdpManager when each call is made. Swapping that service partway through the test therefore
 * changes isLogin, login and getUserInfo on the same users object without registering again.
 * Answer captures each callback outcome, and the assertions read it right after the call, which
 * relies on the callbacks firing before the call returns.
 */
package com.bytedance.flutter.vessel_extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.BdpAccountService;
import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostUserImplTest {

    /** Records the one answer of a call. */
    static class Answer implements Calls.RCallBack<String> {
        /**
         * This stays null unless onResult runs. The tests treat an error that is set together with
         * a null result as a refusal.
         */
        String result;
        Throwable error;

        @Override
        public void onResult(String result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    }

    @After
    public void tearDown() {
        // BdpManager's registration outlives a single test, so the signed-in override from the
        // first test is replaced here with a plain BdpAccountService.
        BdpManager.getInst().registerService(BdpAccountService.class, new BdpAccountService());
    }

    @Test
    public void userIsSignedOutUntilTheHostAccountSignsIn() {
        HostServiceRegistrar.registerExtraServices(RuntimeEnvironment.getApplication());
        IHostUserService users = VesselServiceRegistry.getService(IHostUserService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With the default account service the user counts as signed out, and an empty JsonObject
        // is enough as the argument.
        assertFalse(users.isLogin(new JsonObject()));
        Answer refused = new Answer();
        // Login against the default service reports an error and no result, which is why the check
        // below tests both fields.
        users.login(activity, refused);
        assertTrue(refused.error != null && refused.result == null);

        final BdpUserInfo signedIn = new BdpUserInfo();
        signedIn.isLogin = true;
        signedIn.userId = "u1";
        // The override returns a fixed signed-in user with id u1 and completes login at once
        // through onSuccess.
        BdpManager.getInst().registerService(BdpAccountService.class, new BdpAccountService() {
            @Override
            public BdpUserInfo getUserInfo() {
                return signedIn;
            }

            @Override
            public void login(Activity activity, BdpLoginCallback callback) {
                callback.onSuccess(signedIn);
            }
        });
        Answer accepted = new Answer();
        users.login(activity, accepted);
        // The login result string equals the host user's toString, so the callback gets that user
        // object rendered as text.
        assertEquals(signedIn.toString(), accepted.result);
        assertTrue(users.isLogin(new JsonObject()));
        // getUserInfo passes through the host user's id, u1.
        assertEquals("u1", users.getUserInfo().userId);
    }

    @Test
    public void shareAndScanAnswerThatTheyAreNotAvailable() {
        HostServiceRegistrar.registerExtraServices(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Answer shared = new Answer();
        // Sharing is not offered: the callback gets an error and no result.
        VesselServiceRegistry.getService(IHostShareService.class).showSharePanel(activity, new JsonObject(), shared);
        assertTrue(shared.error != null && shared.result == null);

        IHostScanCodeService scanner = VesselServiceRegistry.getService(IHostScanCodeService.class);
        // The scan service reports that a BdpManager is present, yet openScanCode below still
        // answers with an error.
        assertTrue(scanner.hasBdpManager());
        Answer scanned = new Answer();
        scanner.openScanCode(activity, scanned);
        assertTrue(scanned.error != null && scanned.result == null);
    }
}
