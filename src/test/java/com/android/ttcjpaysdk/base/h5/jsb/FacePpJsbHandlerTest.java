/*
 * Checks the face-check JS bridge handler: a page registers a pending callback under
 * "ttcjpay.facepp", and face events posted on the event bus are delivered to it. Each registration
 * is answered at most once, and exit events are answered only when they come from H5.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import static org.junit.Assert.assertEquals;

import com.android.ttcjpaysdk.base.event.EventBus;
import com.android.ttcjpaysdk.base.framework.params.FaceFromParams;
import com.android.ttcjpaysdk.base.framework.params.FaceVerifyParams;
import com.bytedance.sdk.bridge.model.CaptureHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ttcjpay.facepp: the face check's outcome reaches the page's pending callback once. */
@RunWith(RobolectricTestRunner.class)
public class FacePpJsbHandlerTest {
    /**
     * Every result the handler hands back to a page, in arrival order.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    private CaptureHandler page() {
        // Each call makes a fresh handler whose callback ignores the id and records the result.
        return new CaptureHandler(null, "1", "public", (callbackId, result) -> answers.add(result));
    }

    @Test
    public void verifiedFaceAnswersCodeZeroOnceAndOnlyH5ExitsAnswerTheExit() throws Exception {
        FacePpJsbHandler.INSTANCE.register("ttcjpay.facepp", page());
        EventBus.INSTANCE.postImmediately(new FaceVerifyParams());
        // The second verify event finds no pending callback, so the count stays at 1.
        EventBus.INSTANCE.postImmediately(new FaceVerifyParams());
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getJSONObject("data").getInt("code"));

        FacePpJsbHandler.INSTANCE.register("ttcjpay.facepp", page());
        // An exit from the bullet container is ignored; the H5 exit that follows is answered with
        // an empty data object.
        EventBus.INSTANCE.postImmediately(new FaceFromParams(FaceFromParams.FACE_PLUS_FROM_BULLET));
        assertEquals(1, answers.size());
        EventBus.INSTANCE.postImmediately(new FaceFromParams(FaceFromParams.FACE_PLUS_FROM_H5));
        assertEquals(2, answers.size());
        assertEquals(0, answers.get(1).getJSONObject("data").length());
    }
}
