/*
 * Runs a face liveness verification flow on top of BaseCertFlow. startFaceLive either starts an
 * offline check on a supplied bitmap, or asks the backend to open a session, fetches the liveness
 * configuration and launches the detection activity. When the backend picks the "aliCloud" verify
 * channel, it hands off to an external verify SDK instead. Every path ends in
 * applyResponse/finishFlow or deliverResult, which reset the detecting, resultReady and
 * webRequesting flags and pass the response to the stored callback. The timing fields are shared
 * across the async callbacks and logged by reportFinalTimings.
 */
package com.ss.android.bytedcert.facelive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.activities.FaceLiveSDKActivity;
import com.ss.android.bytedcert.activities.VideoUploadActivity;
import com.ss.android.bytedcert.callback.CertCallbacks.NetResultCallback;
import com.ss.android.bytedcert.callback.CertCallbacks.NetResultHandler;
import com.ss.android.bytedcert.callback.CertCallbacks.NetResultListener;
import com.ss.android.bytedcert.callback.ImageConfig;
import com.ss.android.bytedcert.dialog.MessageDialog;
import com.ss.android.bytedcert.flow.BaseCertFlow;
import com.ss.android.bytedcert.flow2.CertFlow;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.manager.FlowReport;
import com.ss.android.bytedcert.manager.ImageFrame;
import com.ss.android.bytedcert.model.LiveDetectParams;
import com.ss.android.bytedcert.model.VerifyModel;
import com.ss.android.bytedcert.net.CertUploadApi;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.utils.FileNameUtils;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.cert.manager.CertSdk;
import com.ss.android.cert.manager.adapter.CertParams;
import com.ss.android.cert.manager.constants.CertConstants.CertErrorCodes;
import com.ss.android.cert.manager.model.response.CertResult;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.permission.PermissionHelper;
import com.ss.android.cert.manager.callback.VerifyCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow controller whose behaviour splits on isInternalFlow: when the instance is a CertFlow,
 * several events are skipped or shortened and the cert model is not removed at the end.
 */
public class FaceLiveController extends BaseCertFlow {
	private VerifyModel verifyModel;
	private LiveDetectParams detectConfig;
	/**
	 * startTime is set in startFaceLive. initDuration is measured when the init request returns,
	 * and liveDuration when the config or verify request returns; both count from startTime.
	 */
	private long startTime, initDuration, liveDuration;
	/**
	 * Its label and type are copied onto every response that deliverResult hands out, so values
	 * set here before delivery reach the caller.
	 */
	final ImageFrame sessionInfo = new ImageFrame();
	private final FlowReport resultBuilder = new FlowReport();
	/**
	 * Receives the final response in deliverResult; when null, the result is only logged.
	 */
	private NetResultHandler callback;
	/**
	 * detecting is true while the detection activity runs, and resultReady is true once a result
	 * was delivered. optimized comes from the backend_decision in the init response.
	 */
	private boolean detecting, resultReady, webRequesting, optimized;
	private int detectMode;
	/**
	 * Checked after network responses return; a cancelled checker turns the outcome into a
	 * CANCELLED response.
	 */
	private ImageConfig cancelChecker;
	public FlowReport getResultBuilder() {
		return resultBuilder;
	}

	public ImageFrame getSessionInfo() {
		return sessionInfo;
	}

	public LiveDetectParams getDetectConfig() {
		return detectConfig;
	}

	public VerifyModel getVerifyModel() {
		return verifyModel;
	}

	/**
	 * A null detectConfig counts as not reflection, so this is safe to call before any config has
	 * been received.
	 */
	public boolean isReflectionMode() {
		return detectConfig != null && "reflection".equals(detectConfig.detectType);
	}
	public boolean isIdle() {
		return !detecting;
	}

	public boolean isResultReady() {
		return resultReady;
	}

	public boolean isWebIdle() {
		return !webRequesting;
	}

	public void setDetecting(boolean detecting) {
		this.detecting = detecting;
	}

	public void setResultReady(boolean resultReady) {
		this.resultReady = resultReady;
	}

	public void setWebRequesting(boolean webRequesting) {
		this.webRequesting = webRequesting;
	}

	public void setDetectConfig(LiveDetectParams detectConfig) {
		this.detectConfig = detectConfig;
	}

	public boolean isOptimized() {
		return optimized;
	}

	/**
	 * Internal flows skip auth_verify_start, during_query_init, reportFlowEnd and cert model
	 * removal.
	 */
	public boolean isInternalFlow() {
		return this instanceof CertFlow;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getInitDuration() {
		return initDuration;
	}

	public long getLiveDuration() {
		return liveDuration;
	}

	public void setDetectMode(int detectMode) {
		this.detectMode = detectMode;
	}

	public int getDetectMode() {
		return detectMode;
	}

	/**
	 * If start(config) returns false, nothing is stored and no request is made. The callback and
	 * cancelChecker are stored before any async work because every later callback reads them.
	 */
	public void startFaceLive(CaptureConfig config) {
		if (!start(config)) {
			return;
		}
		callback = config.getCaptureSetting();
		cancelChecker = config.getImageConfig();
		setStage("face_detect_timestamp");
		startTime = System.currentTimeMillis();
		// An enabled config goes straight to the offline check, with no init request and no file
		// name setup.
		if (config.isEnabled()) {
			startOfflineDetect(config.getContext(), config.getBitmap());
			return;
		}
		final CertParams certParams = createTipDialog(config);
		CertManager manager = CertManager.getInstance();
		// File names are set up only for internal flows or when a dialog is needed; every failure
		// path later calls cleanupFileNames with the same params.
		if (isInternalFlow() || config.isNeedDialog()) {
			FileNameUtils.setupFileNames(certParams);
		}
		// For reflection the init request starts inside the preload callback, whatever the preload
		// response was; other types start it at once.
		if ("reflection".equals(flowModel.livenessType)) {
			manager.preload(config.getContext(), manager.getParams(), sessionId, new NetResultListener() {
				@Override
				public void onResult(NetResponse response) {
					startInitFlow(config.getContext(), certParams);
				}
			});
		} else {
			startInitFlow(config.getContext(), certParams);
		}
	}
	/**
	 * Skips the init request and goes straight to VideoUploadActivity with values already known.
	 * maxLen, flag (only the value 1 counts as true) and publicKey are stored on sessionInfo. The
	 * permission callback only ends the flow when the permission request is not the first one;
	 * then it reports PERMISSION_DENIED to the handler.
	 */
	public void startWithParams(final Context context, String sid,
								Map<String, String> params,
								String publicKey, int maxLen, int flag, final NetResultHandler handler) {
		getSessionInfo().setMsPerChar(maxLen);
		getSessionInfo().setFlag(flag == 1);
		getSessionInfo().setText(publicKey);
		sessionId = sid;
		callback = handler;
		// The first call stores the passed map itself; later calls merge into it, and keys already
		// present are overwritten by the new values.
		if (flowModel.extraParams == null) {
			flowModel.extraParams = params;
		} else {
			flowModel.extraParams.putAll(params);
		}
		VideoUploadActivity.launchForResult(context, -1,
			VideoUploadActivity.createLaunchConfig(sessionId),
			new PermissionHelper.PermissionCallback() {
				@Override
				public void onRequest(boolean allGranted, boolean firstTime, HashMap<String, PermissionEntity> entities) {
					if (!firstTime)
						handler.onResult(new NetResponse(CertErrorCodes.PERMISSION_DENIED));
				}
			});
	}
	/**
	 * Handles the init response. saveBackendDecision runs first, so optimized is updated even when
	 * init fails. A null or failed response, or a success without a ticket or without a context,
	 * logs cert_start_face_live with the timing and error fields, cleans up file names and shows
	 * an error. Only a complete success moves on to requestFaceLiveConfig.
	 */
	private void startInitFlow(final Context context, final CertParams params) {
		startFlow(context, new NetResultCallback() {
			@Override
			public void onResult(NetResponse resp) {
				saveBackendDecision(resp);
				if (!isInternalFlow()) {
					logEvent("auth_verify_start", (JSONObject) null);
				}
				// Example: startTime 1000 and a response at 1850 give initDuration 850.
				initDuration = System.currentTimeMillis() - startTime;
				if (resp == null || !resp.success) { // report
					JSONObject data = new JSONObject();
					try {
						data.put("during_query_init", initDuration);
						if (resp != null) {
							data.put("result", resp.success ? "1" : "0");
							data.put("error_code", String.valueOf(resp.errorCode));
							data.put("fail_reason", TextUtils.isEmpty(resp.failReason) ? "" : resp.failReason);
							data.put("error_stack", !TextUtils.isEmpty(resp.errorStack) ? resp.errorStack : "");
						}
					} catch (Exception ignored) {
					}
					logEvent("cert_start_face_live", data);
					FileNameUtils.cleanupFileNames(params);
					// Replaced here so that showErrorAndFinish always receives a concrete error
					// code.
					if (resp == null) {
						resp = new NetResponse(CertErrorCodes.UNKNOWN_ERROR);
					}
					showErrorAndFinish(context, resp);
				} else {
					// Built before the ticket check, so verifyModel is set even when the flow then
					// ends with an error.
					verifyModel = new VerifyModel(resp);
					// A null context also ends the flow here, because the later steps need it to
					// show dialogs and launch activities.
					if (resp.data == null || TextUtils.isEmpty(resp.data.optString("ticket")) || context == null) {
						JSONObject data = new JSONObject();
						try {
							data.put("during_query_init", initDuration);
							if (resp != null) {
								data.put("result", resp.success ? "1" : "0");
								data.put("error_code", String.valueOf(resp.errorCode));
								data.put("fail_reason", TextUtils.isEmpty(resp.failReason) ? "" : resp.failReason);
								data.put("error_stack", !TextUtils.isEmpty(resp.errorStack) ? resp.errorStack : "");
							}
						} catch (Exception ignored) {
						}
						logEvent("cert_start_face_live", data);
						FileNameUtils.cleanupFileNames(params);
						showErrorAndFinish(context, resp);
					} else {
						requestFaceLiveConfig(context, params);
					}
				}
			}
		});
	}
	/**
	 * Builds the liveness request from the identity fields and liveness type. With multiChannel it
	 * first asks the backend which verify channel to use; otherwise it calls applyAction directly.
	 * applyAction gets true on the multi-channel path and false on the direct path.
	 */
	private void requestFaceLiveConfig(final Context context, final CertParams params) {
		final Map<String, String> requestParams = new HashMap<>();
		if (!TextUtils.isEmpty(flowModel.identityCode)) {
			requestParams.put("identity_code", flowModel.identityCode);
		}
		if (!TextUtils.isEmpty(flowModel.identityName)) {
			requestParams.put("identity_name", flowModel.identityName);
		}
		// For reflection, liveness_type is sent only when checkModels returns null for the
		// reflection model; otherwise the key is left out entirely.
		if ("reflection".equals(flowModel.livenessType)) {
			HashMap<String, String> model = new HashMap<>();
			model.put("reflection", "");
			boolean hashModel = CertManager.getInstance().checkModels(model) == null;
			Logger.e("ByteCert", "doFaceLiveInternal hashModel = " + hashModel);
			if (hashModel && !TextUtils.isEmpty(flowModel.livenessType)) {
				requestParams.put("liveness_type", flowModel.livenessType);
			}
		} else if (!TextUtils.isEmpty(flowModel.livenessType)) {
			requestParams.put("liveness_type", flowModel.livenessType);
		}
		// Reflection is advertised only when postEvent returns a successful response; a null or
		// failed response drops it from the list.
		NetResponse netResponse = CertManager.getInstance().postEvent(FaceLiveSDKActivity.EVENT_REFLECTION, "reflection");
		if (netResponse != null && netResponse.success) {
			requestParams.put("support_liveness_types", "motion,reflection,video,still,motion_with_reflection");
		} else {
			requestParams.put("support_liveness_types", "motion,video,still,motion_with_reflection");
		}
		// support_channels always starts with "byte". For example, an empty meta info gives
		// "byte", and a non-empty one gives "byte,aliCloud" plus a meta_info parameter.
		if (flowModel.multiChannel) {
			StringBuilder channels = new StringBuilder("byte");
			String metaInfo = CertSdk.getInstance().getMetaInfo(context);
			if (!TextUtils.isEmpty(metaInfo)) {
				channels.append(",aliCloud");
				requestParams.put("meta_info", metaInfo);
			}
			requestParams.put("support_channels", channels.toString());
			CertUploadApi.postByteVerify(new NetResultCallback() {
				@Override
				public void onResult(NetResponse verifyResponse) {
					// verify_channel becomes empty when the response has no data.
					// video_record_policy is only overwritten when the key is present, so
					// otherwise the previous policy stays.
					if (verifyResponse.success) {
						String verifyChannel = verifyResponse.data == null ? "" : verifyResponse.data.optString("verify_channel");
						flowModel.verifyChannel = verifyChannel;
						flowModel.loadServerEventParams(verifyResponse);
						if (verifyResponse.data != null && verifyResponse.data.has("video_record_policy")) {
							flowModel.videoRecordPolicy = verifyResponse.data.optInt("video_record_policy");
						}
						// If the external SDK starts, this flow stops here and its result arrives
						// through SdkResultCallback. If it does not start, execution falls through
						// to applyAction with the same request parameters.
						if (TextUtils.equals(verifyChannel, "aliCloud")) {
							if (tryAliCloudVerify(context, params, verifyResponse)) {
								return;
							}
						}
						CertUploadApi.applyAction(new NetResultCallback() {
							@Override
							public void onResult(NetResponse liveResponse) {
								handleInitResult(context, params, liveResponse);
							}
						}, true, fillRequestParams(requestParams));
					} else {
						// Both branches log timings with the server response, but a cancellation
						// replaces the delivered response with CANCELLED. liveDuration is not
						// refreshed on this path.
						FileNameUtils.cleanupFileNames(params);
						if (cancelChecker != null && cancelChecker.isCancelled()) {
							reportFinalTimings(verifyResponse);
							applyResponse(new NetResponse(CertErrorCodes.CANCELLED));
						} else {
							reportFinalTimings(verifyResponse);
							reportWebRequest(false);
							applyResponse(verifyResponse);
						}
					}
				}
			}, fillRequestParams(requestParams));
		} else {
			CertUploadApi.applyAction(new NetResultCallback() {
				@Override
				public void onResult(NetResponse response) {
					handleInitResult(context, params, response);
				}
			}, false, fillRequestParams(requestParams));
		}
	}
	/**
	 * The cancel check comes first, so a cancelled flow ends with CANCELLED even when the server
	 * succeeded.
	 */
	private void handleInitResult(final Context context, final CertParams params, NetResponse response) {
		liveDuration = System.currentTimeMillis() - startTime;
		if (cancelChecker != null && cancelChecker.isCancelled()) {
			FileNameUtils.cleanupFileNames(params);
			reportFinalTimings(response);
			applyResponse(new NetResponse(CertErrorCodes.CANCELLED));
			return;
		}
		// A null response becomes NETWORK_ERROR. The failReason is shown in a message before the
		// flow finishes.
		if (response == null || !response.success) {
			FileNameUtils.cleanupFileNames(params);
			reportFinalTimings(response);
			reportWebRequest(false);
			final NetResponse finalResponse = response == null ? new NetResponse(CertErrorCodes.NETWORK_ERROR) : response;
			showMessageThen(context, finalResponse.failReason, new Runnable() {
				@Override
				public void run() {
					applyResponse(finalResponse);
				}
			});
		} else {
			reportWebRequest(true);
			// Unlike the check in requestFaceLiveConfig, any non-null postEvent response,
			// successful or not, ends the flow here without launching detection.
			final LiveDetectParams config = new LiveDetectParams(response, sessionId);
			if ("reflection".equals(config.detectType)) {
				NetResponse netResponse = CertManager.getInstance().postEvent(FaceLiveSDKActivity.EVENT_REFLECTION, "reflection");
				if (netResponse != null) {
					FileNameUtils.cleanupFileNames(params);
					applyResponse(netResponse);
					return;
				}
			}
			// Assigned only after the reflection check, so a flow that ends there keeps the
			// previous detectConfig.
			detectConfig = config;
			// When the server enables voice guidance, a non-cancelable dialog is shown first. The
			// negative button sets voiceGuideUser to false and the positive one sets it to true,
			// both before launching, because fillCommonParams reports that value.
			if (config.voiceGuideServer) {
				new MessageDialog.Builder(context)
					.setMessage("\u5373\u5c06\u8fdb\u5165\u4eba\u8138\u8ba4\u8bc1\uff0c\u662f\u5426\u9700\u8981\u5f00\u542f\u8bed\u97f3\u63d0\u793a")
					.setCancelable(false)
					.setNegativeButton("\u5173\u95ed\u8bed\u97f3", new MessageDialog.DialogListener() {
						@Override
						public void onClick2() {
							detectConfig.voiceGuideUser = false;
							launchFaceLiveActivity(context, params, true);
						}
					}).setPositiveButton("\u786e\u8ba4\u5f00\u542f", new MessageDialog.DialogListener() {
					@Override
					public void onClick2() {
						detectConfig.voiceGuideUser = true;
						launchFaceLiveActivity(context, params, true);
					}
				}).show();
			} else {
				launchFaceLiveActivity(context, params, true);
			}
		}
	}
	/**
	 * online is true for server-configured detection and logs face_detection_start with the
	 * require list. The offline path passes false and null params. The flags are set before the
	 * launch so that isIdle and isWebIdle report an active flow.
	 */
	private void launchFaceLiveActivity(Context context, final CertParams params, boolean online) {
		if (online) {
			try {
				JSONObject data = new JSONObject();
				data.put("require_list", detectConfig.getRequireList());
				data.put("fallback_motion_types", detectConfig.getFallbackMotionTypes());
				logEvent("face_detection_start", data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		resultReady = false;
		detecting = true;
		webRequesting = true;
		// Turns off the transition animation only when the guide is enabled and the context is an
		// Activity.
		if (flowModel.guideEnabled && context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
		}
		// Video recording is requested only when livenessType is exactly "video".
		boolean recordVideo = TextUtils.equals("video", flowModel.livenessType);
		FaceLiveSDKActivity.launch(context,
			FaceLiveSDKActivity.createIntent(sessionId, flowModel.guideEnabled, recordVideo),
			new PermissionHelper.PermissionCallback() {
				@Override
				public void onRequest(boolean allGranted, boolean firstTime, HashMap<String, PermissionEntity> entities) {
					// File names are cleaned up on every permission outcome. A first-time request
					// just restarts the stage clock, while a later one ends the flow with
					// PERMISSION_DENIED.
					reportCameraPermission(entities);
					FileNameUtils.cleanupFileNames(params);
					if (firstTime) {
						setStage("face_detect_timestamp");
					} else {
						NetResponse netResponse = new NetResponse(CertErrorCodes.PERMISSION_DENIED);
						reportFinalTimings(netResponse);
						applyResponse(netResponse);
					}
				}
			});
	}

	/**
	 * Returns startVerify's result, where true means the external SDK took over. The cleanup, the
	 * successful web request event, face_detection_start and the stage reset all happen before
	 * startVerify, so they also stand when it returns false and the caller falls back to
	 * applyAction.
	 */
	private boolean tryAliCloudVerify(Context context, CertParams params, NetResponse verifyResponse) {
		liveDuration = System.currentTimeMillis() - startTime;
		FileNameUtils.cleanupFileNames(params);
		reportWebRequest(true);
		final Map<String, String> sdkParams = new HashMap<>();
		sdkParams.put("certifyId", verifyResponse.data.optString("cert_token"));
		final int recordPolicy = flowModel.videoRecordPolicy;
		// Any positive policy asks the SDK for video. The same value is passed to
		// SdkResultCallback, which decides whether and when to upload it.
		if (recordPolicy > 0) {
			sdkParams.put("ext_params_key_use_video", "true");
		}
		VerifyCallback callback = new SdkResultCallback(this, recordPolicy);
		logEvent("face_detection_start", (JSONObject) null);
		setStage("face_detect_timestamp");
		return CertSdk.getInstance().startVerify(context, sdkParams, callback);
	}

	/**
	 * Only whether the CAMERA key is present in the map is checked, not the entity it maps to.
	 */
	private void reportCameraPermission(Map<String, PermissionEntity> entities) {
		boolean hasCameraPermission = entities != null && entities.containsKey("android.permission.CAMERA");
		try {
			JSONObject data = new JSONObject();
			data.put("camera_permit", hasCameraPermission ? "has_permission" : "no_permission");
			logEvent("face_detection_camera_permit", data);
		} catch (Exception ignored) {
		}
	}

	/**
	 * optimized becomes true when live_detect_optimize is "all" or "only_client", ignoring case. A
	 * null response or a missing backend_decision leaves the previous value.
	 */
	private void saveBackendDecision(NetResponse response) {
		if (response == null) {
			return;
		}
		JSONObject data = response.data == null ? new JSONObject() : response.data;
		JSONObject decision = data.optJSONObject("backend_decision");
		if (decision != null) {
			optimized = decision.optString("live_detect_optimize").equalsIgnoreCase("all")
				|| decision.optString("live_detect_optimize").equalsIgnoreCase("only_client");
		}
	}
	/**
	 * Internal flows log under a different event name and omit during_query_init. A null response
	 * logs only the durations.
	 */
	private void reportFinalTimings(NetResponse response) {
		JSONObject data = new JSONObject();
		String type = isInternalFlow() ? "cert_start_face_live_internal" : "cert_start_face_live";
		try {
			if (!isInternalFlow()) {
				data.put("during_query_init", initDuration);
			}
			data.put("during_query_live", liveDuration);
			if (response != null) {
				data.put("result", response.success ? "1" : "0");
				data.put("error_code", String.valueOf(response.errorCode));
				data.put("fail_reason", TextUtils.isEmpty(response.failReason) ? "" : response.failReason);
				data.put("error_stack", !TextUtils.isEmpty(response.errorStack) ? response.errorStack : "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logEvent(type, data);
	}
	/**
	 * response must not be null. Its success flag is used both as the flow result and as the SDK
	 * result, and no message is passed.
	 */
	public void applyResponse(NetResponse response) {
		finishFlow(response, response.success, response.success, null);
	}

	/**
	 * The caller's callback gets the response before any logging. For external flows,
	 * reportFlowEnd then runs and the cert model for sessionId is removed.
	 */
	public void finishFlow(NetResponse response, boolean success, boolean sdkResult, String msg) {
		deliverResult(response);
		reportFinalResult(response, success, null);
		if (!isInternalFlow()) {
			reportFlowEnd(response, sdkResult, msg);
			CertManager.getInstance().removeCertModel(sessionId);
		}
	}

	/**
	 * Resets the flags so that isIdle, isResultReady and isWebIdle all return true, and stamps
	 * scene, label and type onto the response before the callback sees it. resultBuilder is
	 * updated and logged only after the callback has run.
	 */
	private void deliverResult(NetResponse response) {
		detecting = false;
		resultReady = true;
		webRequesting = false;
		response.scene = flowModel.scene;
		response.label = sessionInfo.label;
		response.type = sessionInfo.type;
		if (callback != null) {
			callback.onResult(response);
		}
		resultBuilder.setSuccess(response.success);
		resultBuilder.setErrorCode(response.errorCode);
		resultBuilder.setFailReason(response.failReason);
		logEvent("sdk_final_result", resultBuilder.toJson());
	}
	/**
	 * result follows response.success, while sdk_result follows the separate success argument;
	 * ResultQueryCallback passes the SDK's own outcome there. Extra params with empty values are
	 * skipped. A JSON exception stops the filling, but the event is still logged with whatever was
	 * set.
	 */
	private void reportFinalResult(final NetResponse response, final boolean success, HashMap<String, String> params) {
		JSONObject data = new JSONObject();
		try {
			data.put("result", response.success ? "success" : "fail");
			if (!response.success) {
				if (TextUtils.isEmpty(response.errorStack)) {
					data.put("fail_reason", "");
					data.put("raw_data", response.toString());
				} else {
					data.put("fail_reason", response.errorStack);
				}
				data.put("error_code", String.valueOf(response.subErrorCode));
			}
			data.put("error_code", String.valueOf(response.subErrorCode));
			data.put("sdk_result", success ? "success" : "fail");
			if (response.data != null) {
				if (response.data.has("cert_code")) {
					data.put("cert_code", response.data.optString("cert_code"));
				}
				if (response.data.has("cert_sub_code")) {
					data.put("cert_sub_code", response.data.optString("cert_sub_code"));
				}
			}
			if (detectConfig != null) {
				data.put("require_list", detectConfig.getRequireList());
				data.put("fallback_motion_types", detectConfig.getFallbackMotionTypes());
			}
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// skip non-values
					if (TextUtils.isEmpty(entry.getValue())) {
						continue;
					}
					data.put(entry.getKey(), entry.getValue());
				}
			}
			data.put("full_flow_timestamp", getFlowJson("face_detect_timestamp").toString());
		} catch (Exception e) {
			// ignore
		}
		logEvent("face_detection_final_result", data);
	}
	/**
	 * An empty path or a missing file reports FILE_NOT_FOUND to the callback at once. Otherwise
	 * the whole file is read into memory and sent as the "video_data" part.
	 */
	public void uploadVideo(String filePath, NetResultCallback callback) {
		if (TextUtils.isEmpty(filePath)) {
			callback.onResult(new NetResponse(CertErrorCodes.FILE_NOT_FOUND));
			return;
		}
		final File file = new File(filePath);
		if (!file.exists()) {
			callback.onResult(new NetResponse(CertErrorCodes.FILE_NOT_FOUND));
		} else {
			Map<String, Pair<String, byte[]>> multiParts = new HashMap<>();
			multiParts.put("video_data", new Pair<>(file.getName(), FileUtils2.encodeFile(file)));
			CertUploadApi.uploadMultipart(callback, fillRequestParams(null), multiParts);
		}
	}

	@Override
	public JSONObject fillCommonParams(JSONObject data) {
		data = super.fillCommonParams(data);
		try {
			if (detectConfig != null) {
				data.put("voice_guide_server", detectConfig.voiceGuideServer ? 1 : 0);
				data.put("voice_guide_user", detectConfig.voiceGuideUser ? 1 : 0);
				if (!TextUtils.isEmpty(detectConfig.detectType)) {
					data.put("verify_detection_type", detectConfig.detectType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * A null context finishes without a dialog. Otherwise the message is errorStack, or the
	 * generic error_message string when that is empty.
	 */
	private void showErrorAndFinish(Context context, NetResponse response) {
		if (response == null) {
			response = new NetResponse(CertErrorCodes.UNKNOWN_ERROR);
		}
		if (context == null) {
			applyResponse(response);
			return;
		}
		String fail = TextUtils.isEmpty(response.errorStack) ? context.getApplicationContext().getString(R.string.error_message) : response.errorStack;
		final NetResponse finalResponse = response;
		showMessageThen(context, fail, new Runnable() {
			@Override
			public void run() {
				applyResponse(finalResponse);
			}
		});
	}

	/**
	 * Handles the external SDK's result. Policy 2 waits for the video upload before querying the
	 * server, policy 3 uploads in the background and queries at once, and any other policy only
	 * queries. Policy 1 is handled later, in ResultQueryCallback.
	 */
	final class SdkResultCallback implements VerifyCallback {
		final FaceLiveController controller;
		final int recordPolicy;
		SdkResultCallback(FaceLiveController controller, int recordPolicy){
			this.controller = controller;
			this.recordPolicy = recordPolicy;
		}
		@Override
		public void onResult(final CertResult result) {
			JSONObject data = new JSONObject();
			try {
				data.put("sdk_result", result.success ? "success" : "fail");
				data.put("cert_code", String.valueOf(result.code));
				data.put("cert_sub_code", String.valueOf(result.subCode));
			} catch (Exception ignored) {
			}
			logEvent("face_detection_sdk_return", data);
			// params falls back to an empty object, so reportVerifyResult never gets null from
			// here. Without data, videoFilePath is null and uploadVideo reports FILE_NOT_FOUND.
			JSONObject params = result.data != null ? result.data : new JSONObject();
			String videoFilePath = result.data != null ? result.data.optString("videoFilePath") : null;
			// policy 2 reports once the upload is done, policy 3 uploads and reports at once
			if (recordPolicy == 2){
				controller.uploadVideo(videoFilePath, new RetryCallback(this, result, params));
			}else {
				if(recordPolicy == 3){
					controller.uploadVideo(videoFilePath, new NoopCallback(this));
				}
				reportVerifyResult(result.success, params);
			}
		}

		/**
		 * sdk_code comes from raw's "code" (optInt gives 0 when the key is absent) and
		 * sdk_sub_code from its "reason".
		 */
		final void reportVerifyResult(final boolean success, final JSONObject raw) {
			final Map<String, String> items = new HashMap<>();
			items.put("verify_channel", "aliCloud");
			if (raw != null) {
				items.put("sdk_code", String.valueOf(raw.optInt("code")));
				items.put("sdk_sub_code", raw.optString("reason"));
			}
			CertUploadApi.queryFaceResult(new ResultQueryCallback(this, raw, success), controller.sessionId, controller.fillRequestParams(items));
		}

		/**
		 * Queries the server once the upload callback fires, whatever the upload response was.
		 */
		final class RetryCallback implements NetResultCallback {
			final SdkResultCallback owner;
			final CertResult result;
			final JSONObject data;

			RetryCallback(SdkResultCallback owner, CertResult result1, JSONObject raw){
				this.owner = owner;
				this.result = result1;
				this.data = raw;
			}

			@Override
			public void onResult(NetResponse response) {
				owner.reportVerifyResult(result.success, data);
			}
		}

		/**
		 * Finishes the external SDK path. It reports the flow end (external flows only), logs the
		 * final result with the cert codes, attaches raw under raw_data, delivers the response and
		 * removes the cert model.
		 */
		final class ResultQueryCallback implements NetResultCallback {

			final SdkResultCallback owner;
			final JSONObject raw;
			final boolean success;

			ResultQueryCallback(SdkResultCallback owner, JSONObject raw, boolean success){
				this.owner = owner;
				this.raw = raw;
				this.success = success;
			}

			@Override
			public void onResult(NetResponse response) {
				if (!owner.controller.isInternalFlow()) {
					// Example: a raw code of 1003 gives pass false, any other code gives true, and
					// a null raw gives false.
					boolean pass = raw != null && raw.optInt("code") != 1003;
					owner.controller.reportFlowEnd(response, pass, null);
				}
				HashMap<String, String> params = new HashMap<>();
				if (response.data != null) {
					if (response.data.has("cert_code")) {
						params.put("cert_code", response.data.optString("cert_code"));
					}
					if (response.data.has("cert_sub_code")) {
						params.put("cert_sub_code", response.data.optString("cert_sub_code"));
					}
				}
				owner.controller.reportFinalResult(response, success, params);
				if (owner.recordPolicy == 1 && raw != null) {
					// Set before the result is delivered so the video path is copied into
					// response.type.
					owner.controller.sessionInfo.type = raw.optString("videoFilePath");
				}
				if (response.data == null) {
					response.data = new JSONObject();
				}
				try {
					response.data.put("raw_data", raw);
				}catch (JSONException ignored){}
				owner.controller.deliverResult(response);
				if (!owner.controller.isInternalFlow()) {
					CertManager.getInstance().removeCertModel(owner.controller.sessionId);
				}
			}
		}

		/**
		 * Used for the background upload under policy 3; the upload result is discarded.
		 */
		final class NoopCallback implements NetResultCallback{

			final SdkResultCallback owner;

			NoopCallback(SdkResultCallback owner){
				this.owner = owner;
			}

			@Override
			public void onResult(NetResponse response) {

			}
		}
	}

	private void reportWebRequest(boolean success) {
		JSONObject data = new JSONObject();
		try {
			data.put("web_req_result", success ? "web_req_success" : "web_req_fail");
		} catch (Exception ignored) {
		}
		logEvent("face_detection_start_web_req", data);
	}
	/**
	 * Ends at once with UNKNOWN_ERROR when the context or bitmap is missing, or with any non-null
	 * postEvent response. Otherwise it builds offline detect params from the bitmap and
	 * flowModel's detect flag and launches detection without file names.
	 */
	private void startOfflineDetect(Context context, Bitmap bitmap) {
		if (context == null || bitmap == null) {
			applyResponse(new NetResponse(CertErrorCodes.UNKNOWN_ERROR));
			return;
		}
		NetResponse response = CertManager.getInstance().postEvent(FaceLiveSDKActivity.EVENT_OFFLINE, "offline");
		if (response != null) {
			applyResponse(response);
			return;
		}
		// clear finished state
		resultReady = false;
		// detecting stays false only briefly, because launchFaceLiveActivity sets it to true.
		detecting = false;
		webRequesting = true;
		LiveDetectParams detectParams = new LiveDetectParams(sessionId);
		detectParams.offlineMode = true;
		detectParams.offlineFrames = 5;
		detectParams.offlineBitmap = bitmap;
		detectParams.setDetectFlag(flowModel.detectFlag);
		detectConfig = detectParams;
		launchFaceLiveActivity(context, null, false);
	}
}
