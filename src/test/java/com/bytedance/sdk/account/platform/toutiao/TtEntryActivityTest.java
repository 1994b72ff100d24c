/*
 * Starts an authorization through PlatformRegistry's AuthorizeHandler before each test, then feeds
 * BdEntryActivity an answer bundle and checks what reaches the AuthListener. success and failure
 * hold the latest callback results. TtAuthHelper.authIdle is false while an authorization waits
 * and true once the entry activity has answered.
 */
package com.bytedance.sdk.account.platform.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import com.bytedance.sdk.account.platform.a.AuthorizeHandler;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.bytedance.sdk.account.platform.b.PlatformRegistry;
import com.quatetix.aurora_account.entry.BdEntryActivity;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TtEntryActivityTest {
    private Bundle success;
    private AuthResult failure;

    @Before
    public void startAuthorisation() {
        // Initializes the registry with TtPlatformFactory and a client key, so the authorize
        // handler can be fetched by class.
        PlatformRegistry.initialize(RuntimeEnvironment.getApplication(), new TtPlatformFactory("tt-client"));
        AuthRequest request = new AuthRequest.AuthRequestBuilder()
                .setScopes(Collections.singleton("user_info")).setState("s1").build();
        // A null activity and state s1; the state is expected back in the success bundle.
        PlatformRegistry.get(AuthorizeHandler.class).authorize(null, request, new AuthListener() {
            @Override
            public void onSuccess(Bundle data) {
                success = data;
            }

            @Override
            public void onFailure(AuthResult result) {
                failure = result;
            }
        });
        // Not idle: an authorization is waiting for the entry activity.
        assertTrue(!TtAuthHelper.authIdle);
    }

    /**
     * With null extras the intent carries no answer, and only create runs, which is enough for the
     * entry activity to answer and finish.
     */
    private ActivityController<BdEntryActivity> launch(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdEntryActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(BdEntryActivity.class, intent).create();
    }

    @Test
    public void answerWithCodeReachesTheWaitingListener() {
        Bundle answer = new Bundle();
        // Type 2 with error code 0 and a code is expected to arrive as success, with the code and
        // state under auth_code and state.
        answer.putInt("tt_auth_type", 2);
        answer.putInt("tt_auth_error_code", 0);
        answer.putString("tt_auth_code", "code-1");
        answer.putString("tt_auth_state", "s1");
        ActivityController<BdEntryActivity> controller = launch(answer);

        assertEquals("code-1", success.getString("auth_code"));
        assertEquals("s1", success.getString("state"));
        assertNull(failure);
        assertTrue(TtAuthHelper.authIdle);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelAndMissingAnswerFail() {
        Bundle cancel = new Bundle();
        cancel.putInt("tt_auth_type", 2);
        // Error code -2 is expected as a cancelled failure whose errorCode is the text "-2".
        cancel.putInt("tt_auth_error_code", -2);
        cancel.putString("tt_auth_error_msg", "cancelled");
        launch(cancel);
        assertEquals("-2", failure.errorCode);
        assertTrue(failure.isCancel);

        // The first authorization has ended, so a new one is started and failure is cleared so the
        // next check sees only the new result.
        startAuthorisation();
        failure = null;
        assertTrue(launch(null).get().isFinishing());
        // An empty answer fails with errorCode "2147483647", Integer.MAX_VALUE as text.
        assertEquals(String.valueOf(Integer.MAX_VALUE), failure.errorCode);
        assertEquals("response null", failure.errorMsg);
        assertNull(success);
    }
}
