/*
 * Opens the face-liveness screen for a session. createIntent returns a provider that lists the
 * runtime permissions needed and builds the launching intent. onCreate looks up the session by its
 * session_id extra and closes at once when the liveness model is not loaded, first ending a
 * FaceLiveController session with DETECT_ERROR.
 */
package com.ss.android.bytedcert.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.bytedcert.cvlibrary.FaceLiveness;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.permission.PermissionEntity;

import java.util.HashMap;

/**
 * The face-liveness screen of a session. Detection needs the liveness model of the native SDK;
 * without it the session ends with DETECT_ERROR.
 */
public class FaceLiveSDKActivity extends BytedCertSdkActivity {
    public static final String EVENT_REFLECTION = "reflection_liveness";
    public static final String EVENT_OFFLINE = "offline_liveness";
    public static final String[] modelNames = {"tt_reflection_liveness.model"};
    /**
     * The same array object as modelNames, so writing an element through either name changes both.
     */
    public static final String[] REFLECTION_MODEL_FILES = modelNames;
    public static final String[] OFFLINE_MODEL_FILES = {"tt_still_liveness.model"};

    public static PermissionIntentProvider createIntent(final String sessionId, final boolean guideEnabled,
                                                        final boolean recordVideo) {
        return new PermissionIntentProvider() {
            @Override
            public HashMap<String, PermissionEntity> getPermissionEntities(Context context) {
                HashMap<String, PermissionEntity> entities = new HashMap<>();
                entities.put(Manifest.permission.CAMERA, PermissionEntity.getCameraEntity(context));
                // Camera is always requested; the microphone only when the session records video.
                if (recordVideo) {
                    entities.put(Manifest.permission.RECORD_AUDIO, PermissionEntity.getRecordAudioEntity(context));
                }
                return entities;
            }

            @Override
            public Intent createIntent(Context context, boolean alreadyGranted) {
                Intent intent = new Intent(context, FaceLiveSDKActivity.class);
                // These extra keys must match what the screen reads back; onCreate reads
                // session_id.
                intent.putExtra("session_id", sessionId);
                intent.putExtra("guide_enabled", guideEnabled);
                intent.putExtra("record_video", recordVideo);
                return intent;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this lookup gives null, the instanceof test below is false and the screen only
        // closes.
        EventLogger session = CertManager.getInstance().getCertModel(getIntent().getStringExtra("session_id"));
        if (!FaceLiveness.isModelLoaded()) {
            if (session instanceof FaceLiveController) {
                // The response takes the pair's code -3100 and its text, so response.errorMsg is
                // the pair's message, which is passed on to finishFlow.
                NetResponse response = new NetResponse(CertConstants.CertErrorCodes.DETECT_ERROR);
                ((FaceLiveController) session).finishFlow(response, false, false, response.errorMsg);
            }
            finish();
        }
    }
}
