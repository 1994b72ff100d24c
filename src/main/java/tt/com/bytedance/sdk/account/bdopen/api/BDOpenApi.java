package tt.com.bytedance.sdk.account.bdopen.api;

import android.app.Activity;
import android.content.Intent;

import tt.com.bytedance.sdk.account.common.api.BDApiEventHandler;
import tt.com.bytedance.sdk.account.common.model.BaseReq;
import tt.com.bytedance.sdk.account.common.model.BaseResp;
import tt.com.bytedance.sdk.account.common.model.SendAuth;

/**
 * 通过Intent与其他应用进行消息传递
 */

public interface BDOpenApi {
    /**
     * 预加载web授权页面
     */
    boolean preloadWebAuth(SendAuth.Request request, String clientKey, String redirectUri, String extra);

    /**
     * 向其他应用发送请求
     */
    boolean sendRemoteRequest(String clientKey, String serviceName, String category, BaseReq req);

    /**
     * 发送内部授权响应
     */
    boolean sendInnerResponse(String clientKey, SendAuth.Request req, BaseResp baseResp);

    /**
     * 通过指定的Activity发起内部web授权请求
     */
    <T extends Activity> boolean sendInnerWebAuthRequest(Class<T> clazz, SendAuth.Request request);

    /**
     * 当前应用是否安装
     */
    boolean isAppInstalled(String clientKey);

    /**
     * 数字签名校验
     */
    boolean validateSign(String clientKey, String param);

    /**
     * 处理从三方Open应用传回的消息
     */
    boolean handleIntent(Intent intent, BDApiEventHandler eventHandler);

    /**
     * 打开Open应用
     */
    boolean openApp(String clientKey);

        /**
     * 获取API版本号
     */
    int getPlatformSDKVersion(String clientKey, String clientVersion);
    /**目标应用是否支持指定的API*/
    boolean isAppSupportAPI(String targetPackage, String apiName, int versionCode);
}
