/*
 * Connects a Flutter app to the native account SDK through one method channel and one event
 * channel. registerWith builds the SDK API objects, creates a plugin instance and attaches it as
 * method handler, stream handler and activity-result listener. onMethodCall routes each method
 * name either to a helper in this class or to the Email, Phone or ThirdParty objects, and each of
 * them replies through the Result it is given. Login-state changes reach Dart through one static
 * SDK listener that sends to every instance in the static plugins list, while onListen sends the
 * current state once when Dart subscribes. Each new instance overwrites the static registrar, so
 * static code and every instance read the context of the latest registration.
 */
package com.bytedance.account;

import static com.bytedance.account.Constants.KEY_PARAM_CODE_TYPE;
import static com.bytedance.account.Constants.KEY_PARAM_USERINFO_AVATAR;
import static com.bytedance.account.Constants.KEY_PARAM_USERINFO_DESC;
import static com.bytedance.account.Constants.KEY_PARAM_USERINFO_NAME;
import static com.bytedance.account.Constants.KEY_PARAM_USERINFO_SCENE;
import static com.bytedance.account.Constants.KEY_RESULT_CAPTCHA_IMAGE_DATA;
import static com.bytedance.account.Constants.KEY_RESULT_SUCCESS;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.callback.GetAccountInfoCallback;
import com.bytedance.sdk.account.api.response.GetAccountInfoResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.information.IBDInformationAPI;
import com.bytedance.sdk.account.information.method.check_default_info.CheckDefaultInfoCallback;
import com.bytedance.sdk.account.information.method.check_default_info.CheckDefaultInfoResponse;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoCallback;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoResponse;
import com.bytedance.sdk.account.information.method.update_user_info.data.AuditInfo;
import com.bytedance.sdk.account.information.method.update_user_info.data.UserInfo;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.ss.android.account.BDAccountUserEntity;
import com.ss.android.account.model2.BDAccountPlatformEntity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.plugin.common.PluginRegistry.ViewDestroyListener;
import io.flutter.view.FlutterNativeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BDAccountPlugin
 */
public class BDAccountPlugin implements MethodCallHandler, StreamHandler, ActivityResultListener {
  /**
   * Log tag for the exceptions caught while building reply maps.
   */
  private String TAG = "BDAccountPlugin";

  /**
   * The Dart side must open its method channel with exactly this string, or no call arrives here.
   */
  private static final String MEHTOD_CHANNEL_NAME = "plugins.bytedance.io/account_method";

  /**
   * Carries the state maps sent by onListen and by the static listener.
   */
  private static final String EVENT_CHANNEL_NAME = "plugins.bytedance.io/account_event";


  /**
   * Used here for logout, captcha refresh and profile fetch, and passed on to Email and Phone, so
   * all three send requests through the same API object.
   */
  private IBDAccountAPI accountAPI;

  private Email email;

  private Phone phone;

  /**
   * Receives every activity result through onActivityResult and the current activity on
   * loginPlatform.
   */
  private ThirdParty thirdParty;

  /**
   * Serves the default-info check, the avatar upload and both profile-update methods.
   */
  private IBDInformationAPI informationAPI;

  private BDAccountPlugin(IBDAccountAPI accountAPI, Registrar registrar) {
    // Set before the listener below is added, because that listener and onListen read the context
    // through this static field.
    BDAccountPlugin.registrar = registrar;
    this.accountAPI = accountAPI;
    this.informationAPI = BDAccountDelegate.createInformationAPI(registrar.context());
    // Email and Phone receive this plugin as well as the API object.
    this.email = new Email(accountAPI, this);
    this.phone = new Phone(accountAPI, this);
    this.thirdParty = new ThirdParty(registrar.context());

    // Listens on the shared delegate instance once. Events go to every plugin instance whose view
    // is not destroyed yet.
    if (!listening) {
      listening = true;
      BDAccountDelegate.instance(registrar.context()).addListener(nativeAccountDelegate);
    }
    // Added only after the shared listener exists; an instance receives change events only while
    // it is in this list.
    plugins.add(this);
    // Removing the instance when its view is destroyed stops event delivery to it; its method
    // handler is not detached here.
    registrar.addViewDestroyListener(new ViewDestroyListener() {
      @Override
      public boolean onViewDestroy(FlutterNativeView view) {
        plugins.remove(BDAccountPlugin.this);
        return false;
      }
    });
  }

  /**
   * A copy-on-write list lets the listener loop over it while onViewDestroy removes entries,
   * without a ConcurrentModificationException.
   */
  private static final List<BDAccountPlugin> plugins = new CopyOnWriteArrayList<>();

  /**
   * Set once the shared listener is added and never cleared, so later instances only join the
   * plugins list.
   */
  private static boolean listening;

  /**
   * Null until Dart subscribes; every send first checks it.
   */
  private EventSink eventSink;

  @Override
  public void onListen(Object o, EventSink eventSink) {
    this.eventSink = eventSink;

    if (eventSink == null) {
      return;
    }

    // Type 0 marks this one-off snapshot of the current state, while the shared listener marks
    // change events with type 1.
    eventSink.success(new HashMap<String, Object>() {{
      put("type", 0);
      put("status", BDAccountDelegate.instance(registrar.context()).isLogin());
      put("sessionKey", BDAccountDelegate.instance(registrar.context()).getSessionKey());
      put("userID", BDAccountDelegate.instance(registrar.context()).getUserId());
    }});
  }

  /**
   * A single static listener for all instances, so a state change reaches each subscribed plugin
   * once instead of once per registration.
   */
  private static final BDAccountEventListener nativeAccountDelegate = new BDAccountEventListener() {
    @Override
    public void onReceiveAccountEvent(final BDAccountEvent accountEvent) {
      // Only event types 0, 1 and 2 are forwarded; any other type is dropped.
      if (accountEvent.type == 0 || accountEvent.type == 1 || accountEvent.type == 2) {
        for (final BDAccountPlugin plugin : plugins) {
          if (plugin.eventSink != null) {
            plugin.eventSink.success(new HashMap<String, Object>() {{
              put("type", 1);
              put("status", BDAccountDelegate.instance(registrar.context()).isLogin());
              put("sessionKey", BDAccountDelegate.instance(registrar.context()).getSessionKey());
              put("userID", BDAccountDelegate.instance(registrar.context()).getUserId());
              // Each plugin maps the same event on its own; for an event of type 2 every sink
              // receives statusReason 9.
              put("statusReason", plugin.getReasonStatusType(accountEvent));
            }});
          }
        }
      }
    }
  };

  @Override
  public void onCancel(Object o) {

  }

  /**
   * Maps the SDK event type to the reason code sent to Dart: 1 gives 8, 2 gives 9, and any other
   * type, including 0, gives 0.
   */
  private int getReasonStatusType(BDAccountEvent event) {
    int statusReason = 0;
    switch (event.type) {
      case 1:
        statusReason = 8;
        break;
      case 2:
        statusReason = 9;
    }
    return statusReason;
  }

  static Registrar registrar;

  /**
   * Entry point for the registrar-based plugin API; each call creates a new account API, both
   * channels on the registrar's messenger and a new plugin instance.
   */
  public static void registerWith(Registrar registrar) {
    IBDAccountAPI accountAPI = BDAccountDelegate.createBDAccountApi(registrar.context());
    final MethodChannel methodChannel = new MethodChannel(registrar.messenger(), MEHTOD_CHANNEL_NAME);
    final EventChannel eventChannel = new EventChannel(registrar.messenger(), EVENT_CHANNEL_NAME);
    final BDAccountPlugin accountPlugin = new BDAccountPlugin(accountAPI, registrar);
    eventChannel.setStreamHandler(accountPlugin);
    methodChannel.setMethodCallHandler(accountPlugin);
    registrar.addActivityResultListener(accountPlugin);
  }

  /**
   * Each branch must answer the Result exactly once; loginByFB, loginByGoogle and unknown names
   * reply with notImplemented.
   */
  @Override
  public void onMethodCall(MethodCall methodCall, Result result) {
    switch (methodCall.method) {
      case "logout":
        logout(methodCall, result);
        break;
      case "refreshCaptcha":
        refreshCaptcha(methodCall, result);
        break;
      case "sendSMSCode":
        phone.sendSMSCode(methodCall, result);
        break;
      case "validateSMSCode":
        phone.validateSMSCode(methodCall, result);
        break;
      case "sendSMSCode2":
        phone.sendSMSCode2(methodCall, result);
        break;
      case "sendSMSCodeForNewPhone":
        phone.sendSMSCodeForNewPhone(methodCall, result);
        break;
      case "getLoginStatus":
        getLoginStatus(methodCall, result);
        break;
      case "getUserProfile":
        getUserProfile(methodCall, result);
        break;
      case "checkDefaultInfo":
        checkDefaultInfo(methodCall, result);
        break;
      case "loginWithPhoneAndSMSCode":
        phone.loginWithPhoneAndSMSCode(methodCall, result);
        break;
      case "loginWithPhoneAndPassword":
        phone.loginWithPhoneAndPassword(methodCall, result);
        break;
      case "bindLoginMobile":
        phone.bindLoginMobile(methodCall, result);
        break;
      case "registerWithEmail":
        email.registerWithEmail(methodCall, result);
        break;
      case "loginWithEmail":
        email.login(methodCall, result);
        break;
      case "emailCheckCode":
        email.checkCode(methodCall, result);
        break;
      case "emailTicketResetPassword":
        email.resetPassword(methodCall, result);
        break;
      case "emailSendCode":
        email.sendCode(methodCall, result);
        break;
      case "emailRegisterVerify":
        email.registerVerify(methodCall, result);
        break;
      case "emailRegisterVerifyLogin":
        email.registerVerifyLogin(methodCall, result);
        break;
      case "checkEmailAvailable":
        email.checkEmail(methodCall, result);
        break;
      case "checkOneKeyLoginAvailable":
        thirdParty.checkOneKeyLoginAvailable(methodCall, result);
        break;
      case "bindPhoneWithPhone":
        phone.bindPhoneWithPhone(methodCall, result);
        break;
      case "changePhoneNumber":
        phone.changePhoneNumber(methodCall, result);
        break;
      case "loginPlatform":
        // Platform login needs the current activity, taken from the static registrar at call time.
        thirdParty.loginPlatform(registrar.activity(), methodCall, result);
        break;
      case "bindPlatform":
        thirdParty.bindPlatform(methodCall, result);
        break;
      case "unbindPlatform":
        thirdParty.unbindPlatform(methodCall, result);
        break;
      case "loginByOnekey":
        thirdParty.loginByOnekey(methodCall, result);
        break;
      case "loginByFB":
        result.notImplemented();
        break;
      case "loginByGoogle":
        result.notImplemented();
        break;
      case "uploadAvatar":
        uploadAvatar(methodCall, result);
        break;
      case "modifyUserInfo":
        modifyUserInfo(methodCall, result);
        break;
      case "modifyUserProfile":
        modifyUserProfile(methodCall, result);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  private void logout(MethodCall methodCall, final Result result) {
    // ResultWrapper chooses the success or failure reply from response.success.
    accountAPI.logout("user_logout", null,
      new AbsApiCall<LogoutApiResponse>() {

        @Override
        public void onResponse(LogoutApiResponse response) {
          if (response.success) {
            ResultWrapper.handleSuccess(result, response);
          } else {
            ResultWrapper.handleFailure(result, response);
          }
        }
      });
  }

  private void refreshCaptcha(MethodCall methodCall, final Result result) {
    // Read as an Integer, so a missing argument becomes null and goes to the SDK unchanged.
    Integer codeType = methodCall.argument(KEY_PARAM_CODE_TYPE);
    accountAPI.refreshCaptcha(codeType, new RefreshCaptchaCallback() {
      @Override
      public void onSuccess(MobileApiResponse<RefreshCaptchaQueryObj> response) {
        result.success(new HashMap() {{
          put(KEY_RESULT_SUCCESS, true);
          String newCaptchaStr = response.mobileObj.mNewCaptcha;
          // The new captcha arrives as Base64 text, decoded with the NO_PADDING flag into raw
          // bytes that Dart receives under the image-data key together with success true.
          byte[] newCaptchaByte = Base64.decode(newCaptchaStr, Base64.NO_PADDING);
          put(KEY_RESULT_CAPTCHA_IMAGE_DATA, newCaptchaByte);
        }});
      }

      @Override
      public void onError(MobileApiResponse<RefreshCaptchaQueryObj> response, int errorCode) {
        ResultWrapper.handleFailure(result, response);
      }
    });
  }

  /**
   * Answers at once from the delegate's cached state, without a network request.
   */
  private void getLoginStatus(MethodCall methodCall, Result result) {
    result.success(BDAccountDelegate.instance(registrar.context()).isLogin());
  }

  private void getUserProfile(MethodCall methodCall, final Result result) {
    String userinfoScene = methodCall.argument(KEY_PARAM_USERINFO_SCENE);
    // Success and error both go to parseUserInfo: a profile is sent only when the response holds a
    // BDAccountUserEntity, otherwise Dart receives error -2.
    accountAPI.getNewAccountInfo(userinfoScene, new GetAccountInfoCallback() {
      @Override
      public void onSuccess(GetAccountInfoResponse response) {
        parseUserInfo(response, result);
      }

      @Override
      public void onError(GetAccountInfoResponse response, int errorCode) {
        parseUserInfo(response, result);
      }
    });
  }


  private void checkDefaultInfo(MethodCall methodCall, final Result result) {
    // Read as an Integer so that an omitted scene gives null instead of an exception.
    Integer userinfoScene = methodCall.argument(KEY_PARAM_USERINFO_SCENE);

    // scene 1 is used when the caller gives none
    int scene = 1;
    if (userinfoScene != null) {
      scene = userinfoScene;
    }

    informationAPI.checkDefaultInfo(scene, new CheckDefaultInfoCallback() {
      @Override
      public void onSuccess(CheckDefaultInfoResponse response) {
        // Success passes 0 as the error code, which parseDefaultInfoResponse uses only when the
        // response is null.
        parseDefaultInfoResponse(response, 0, result);
      }

      @Override
      public void onError(CheckDefaultInfoResponse response, int errorCode) {
        parseDefaultInfoResponse(response, errorCode, result);
      }
    });
  }

  /**
   * A non-null response is sent as a success even when it comes from onError; only a null response
   * gives an error, whose code is the error number as text, for example 7 becomes "7".
   */
  private void parseDefaultInfoResponse(CheckDefaultInfoResponse response, int errorCode, Result result) {
    if (response != null) {
      Map<String,Object> v = new HashMap();
      try {
        v.put("isNameValid", response.isNameValid());
        v.put("isAvatarValid", response.isAvatarValid());
        v.put("show", response.isShow());
        v.put("name", response.getName());
        v.put("avatarUrl", response.getAvatarUrl());

        result.success(v);
      } catch (Throwable e) {
        // Any exception from the response getters ends the call with code "-1" and the exception
        // message.
        Log.e(TAG, "checkDefaultInfo error", e);
        result.error("-1", e.getMessage(), e.getMessage());
      }
    } else {
      result.error(String.valueOf(errorCode), "checkDefaultInfo error", "");
    }
  }

  private void parseUserInfo(GetAccountInfoResponse accountInfo, Result result) {
    // instanceof is also false for null, so a missing user entity takes the "-2" branch.
    if (accountInfo.getUserInfo() instanceof BDAccountUserEntity) {
      BDAccountUserEntity userInfo = (BDAccountUserEntity) accountInfo.getUserInfo();
      Map<String, Object> v = new HashMap<>();
      try {
        // The session key and both user ids are read from the delegate, not from the response.
        v.put("sessionKey", BDAccountDelegate.instance(registrar.context()).getSessionKey());
        v.put("userID", BDAccountDelegate.instance(registrar.context()).getUserId());
        v.put("secUserId", BDAccountDelegate.instance(registrar.context()).getSecUserId());
        v.put("avatarURL", userInfo.avatarUrl);
        v.put("gender", userInfo.gender);
        v.put("mobile", userInfo.mobile);
        v.put("name", userInfo.userName);
        v.put("screenName", userInfo.screenName);
        v.put("newUser", userInfo.isNewUser);
        v.put("description", userInfo.description);
        v.put("area", userInfo.area);
        v.put("birthday", userInfo.birthday);
        // The connects key is added only for a non-empty bind map, so Dart sees no key rather than
        // an empty list.
        if (userInfo.getBindMap() != null && userInfo.getBindMap().size() > 0) {
          List<Map> connects = new ArrayList<>();
          for (Map.Entry<String, BDAccountPlatformEntity> entry : userInfo.getBindMap().entrySet()) {
            BDAccountPlatformEntity entity = entry.getValue();
            Map<String, Object> m = new HashMap<>();
            m.put("platform", entity.mName);
            m.put("profileImageURL", entity.mAvatar);
            // An empty or null nickname falls back to the platform name: nickname "" with name "x"
            // gives "x".
            m.put("platformScreenName", TextUtils.isEmpty(entity.mNickname) ? entity.mName : entity.mNickname);
            // userID holds the account's own id in every entry; the id on the platform goes in
            // platformUID.
            m.put("userID", userInfo.userId);
            m.put("platformUID", entity.mPlatformUid);
            connects.add(m);
          }
          v.put("connects", connects);
        }
        result.success(v);
      } catch (Throwable e) {
        Log.e(TAG, "getUserProfile Error", e);
        result.error("-1", e.getMessage(), e.getMessage());
      }
    } else {
      result.error("-2", "result is not a instance of BDAccountUserEntity", "");
    }
  }

  private void uploadAvatar(MethodCall methodCall, Result result) {
    String path = methodCall.argument(KEY_PARAM_USERINFO_AVATAR);
    // The path argument is passed on unchanged, including null.
    uploadAvatar(path, result);
  }

  private void uploadAvatar(String path, Result result) {
    informationAPI.uploadAvatar(path, new UploadAvatarCallback() {
      @Override
      public void onSuccess(UploadAvatarResponse response) {
        Map<String, Object> v = new HashMap<>();
        // Only the web URI of the uploaded image is sent back.
        v.put("webUri", response.webUri);
        result.success(v);
      }

      @Override
      public void onError(UploadAvatarResponse response, int errorCode) {
        // The reply uses the SDK error number as code, errorMsg as message and mDetailErrorMsg as
        // details.
        result.error(String.valueOf(errorCode), response.errorMsg, response.mDetailErrorMsg);
      }
    });
  }

  /**
   * 修改个人信息接口
   */
  private void modifyUserInfo(MethodCall methodCall, Result result) {
    String name = methodCall.argument(KEY_PARAM_USERINFO_NAME);
    String avatar = methodCall.argument(KEY_PARAM_USERINFO_AVATAR);
    String description = methodCall.argument(KEY_PARAM_USERINFO_DESC);

    // Only non-empty fields are sent: name "A", avatar "" and description null give just {name:
    // "A"}; if all three are empty the update is still requested with an empty map.
    Map<String, String> params = new HashMap<>();

    if (name != null && !name.isEmpty()) {
      params.put("name", name); // 用户名
    }
    if (avatar != null && !avatar.isEmpty()) {
      params.put("avatar", avatar); // 用户头像地址（图片uri）
    }
    if (description != null && !description.isEmpty()) {
      params.put("description", description); // 用户简介
    }

    requestModifyUserInfo(result, params);
  }

  /**
   * 修改个人信息接口
   */
  private void modifyUserProfile(MethodCall methodCall, Result result) {
    // The whole argument map is sent as update parameters, with no filtering or renaming of keys.
    Map<String, String> params = methodCall.arguments();

    requestModifyUserInfo(result, params);
  }

  /**
   * Shared by modifyUserInfo and modifyUserProfile so both produce the same reply shape.
   */
  private void requestModifyUserInfo(Result result, Map<String, String> params) {
    informationAPI.updateUserInfo(params, null, new UpdateUserInfoCallback() {
      @Override
      public void onSuccess(UpdateUserInfoResponse response) {
        Map<String, Object> map = new HashMap<>();
        // Each part is added only when present, so every key of the success map is optional for
        // Dart.
        if (response.currentInfo != null) {
          map.put("currentInfo", parseUserInfo(response.currentInfo));
        }
        if (response.pgcAuditInfo != null) {
          map.put("pgcAuditInfo", parseAuditInfo(response.pgcAuditInfo));
        }
        if (response.verifiedAuditInfo != null) {
          map.put("verifiedAuditInfo", parseAuditInfo(response.verifiedAuditInfo));
        }
        if (response.data != null) {
          // The raw data object is sent as its string form.
          map.put("data", response.data.toString());
        }
        result.success(map);
      }

      @Override
      public void onError(UpdateUserInfoResponse response, int errorCode) {
        result.error(String.valueOf(errorCode), response.errorMsg, response.mDetailErrorMsg);
      }
    });
  }

  /**
   * Converts one audit record to a map; the nested auditInfo key exists only when the record holds
   * user info.
   */
  private Map parseAuditInfo(AuditInfo auditInfo) {
    Map map = new HashMap<>();
    map.put("lastUpdateTime", auditInfo.getLastUpdateTime());
    map.put("isAuditing", auditInfo.isAuditing());
    UserInfo info = auditInfo.getAuditInfo();
    if (info != null) {
      map.put("auditInfo", parseUserInfo(info));
    }
    return map;
  }

  /**
   * Only name, avatar URL and description are copied.
   */
  private Map parseUserInfo(UserInfo userInfo) {
    Map map = new HashMap<>();
    map.put("name", userInfo.getName());
    map.put("avatarUrl", userInfo.getAvatarUrl());
    map.put("description", userInfo.getDescription());
    return map;
  }

  /**
   * Lets native code check login state without going through the channel.
   */
  public static boolean isLogin(Context context) {
    return BDAccountDelegate.instance(context).isLogin();
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result goes to ThirdParty; returning false marks it unhandled, so other
    // activity-result listeners still receive it.
    thirdParty.onActivityResult(requestCode, resultCode, data);
    return false;
  }
}
