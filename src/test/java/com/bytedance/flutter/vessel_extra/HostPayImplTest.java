/*
 * Checks the pay service that the host registers. Paying an order that carries a wxAppId from a
 * Robolectric activity, where the payment app is not installed, must report an error through the
 * callback and no result. The error is a Throwable whose message is JSON with a code equal to
 * HostPayImpl.WX_IS_NOT_INSTALLED.
 */
package com.bytedance.flutter.vessel_extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostPayImplTest {

    @Test
    public void weChatOrderIsNotPaidWithoutWeChat() {
        HostServiceRegistrar.registerExtraServices(RuntimeEnvironment.getApplication());
        IHostPayService pay = VesselServiceRegistry.getService(IHostPayService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject params = JsonParser.parseString(
                "{\"wxAppId\":\"wx_local\",\"data\":{\"prepayid\":\"order-1\"}}").getAsJsonObject();
        // The callback fills slot 0 on a result and slot 1 on an error. Both are read right after
        // pay returns, so the error must be delivered before pay returns.
        final Object[] answer = new Object[2];

        pay.pay(activity, params, null, new Calls.RCallBack<Map>() {
            @Override
            public void onResult(Map result) {
                answer[0] = result;
            }

            @Override
            public void onError(Throwable throwable) {
                answer[1] = throwable;
            }
        });

        // No result may arrive alongside the error.
        assertNull(answer[0]);
        JsonObject error = JsonParser.parseString(((Throwable) answer[1]).getMessage()).getAsJsonObject();
        assertEquals(HostPayImpl.WX_IS_NOT_INSTALLED, error.get("code").getAsInt());
    }
}
