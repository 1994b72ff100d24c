/*
 * Holds request settings for the cert service as static, process-wide state: scheme, host,
 * environment type, gecko host and custom host. It also returns fixed request paths. getBaseUrl
 * joins scheme and host, and each path getter returns only the part after the host. Most path
 * getters choose between a ucenter_auth path and a user_info path based on a boolean flag.
 */
package com.ss.android.cert.manager.constants;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class UrlConstant {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The default scheme already ends in "://", so getBaseUrl concatenates scheme and host with no
     * separator; any value given to setScheme must keep that suffix.
     */
    private static String scheme = "https://";
    private static String host = "api.cert-service.example";
    /**
     * Only the static block assigns this, to PRODUCT, so getEnvType returns PRODUCT.
     */
    private static UrlConstant.EnvType envType;
    private static String geckoHost;
    /**
     * Only the static block assigns this, to null, so getCustomHost returns null.
     */
    private static String customHost;

    static {
        envType = UrlConstant.EnvType.PRODUCT;
        customHost = null;
        geckoHost = "assets.cert-service.example";
    }

    public static void setScheme(String scheme) {
        UrlConstant.scheme = scheme;
    }

    /**
     * The host still takes effect despite the deprecation: the next getBaseUrl call concatenates
     * it after the scheme.
     */
    @Deprecated
    public static void setHost(String host) {
        UrlConstant.host = host;
    }

    public static UrlConstant.EnvType getEnvType() {
        return envType;
    }

    public static String getSdkInitPath(boolean useUcenter) {
        return useUcenter ? "/ucenter_auth/sdk_init" : "/user_info/common/v1/sdk_init";
    }

    public static String getLiveDetectPath(boolean useUcenter, boolean videoCheck) {
        // useUcenter is checked first, so videoCheck only matters when it is false: (false, true)
        // gives the video_live_detect path, and (true, true) gives the ucenter_auth path.
        return useUcenter ? "/ucenter_auth/live_detect" : (videoCheck ? "/user_info/common/v1/video_live_detect" : "/user_info/common/v1/live_detect");
    }

    public static String getOcrPath(boolean useUcenter) {
        return useUcenter ? "/ucenter_auth/ocr" : "/user_info/common/v2/ocr";
    }

    public static String getManualCheckPath(boolean useUcenter) {
        return useUcenter ? "/ucenter_auth/manual_check" : "/user_info/verification/v1/manual_check";
    }

    public static String getOcrV1Path() {
        return "/user_info/common/v1/ocr";
    }


    public static String getUcenterOcrPath() {
        return "/ucenter_auth/ocr";
    }

    public static String getPreManualCheckPath() {
        return "/user_info/common/v1/pre_manual_check";
    }

    public static String getVerificationFaceComparePath() {
        return "/user_info/verification/v1/face_compare";
    }

    public static String getAuthFaceComparePath() {
        return "/user_info/authentication/v1/face_compare";
    }

    public static String getVideoLiveDetectValidatePath() {
        return "/user_info/common/v1/video_live_detect/validate";
    }

    public static String getSubmitPath() {
        return "/ucenter_auth/submit";
    }

    public static String getQueryPath() {
        return "/ucenter_auth/query";
    }

    public static String getGeckoHost() {
        return geckoHost;
    }

    public static String getCustomHost() {
        return customHost;
    }

    public static String getBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 61416);
        return result.isSupported ? (String) result.result : scheme + host;
    }

    public static String getScheme() {
        return scheme;
    }

    public static String getSaveCertVideoPath() {
        return "/ucenter_auth/save_cert_video";
    }

    public static String getFaceComparePath() {
        return "/ucenter_auth/face_compare";
    }

    public static String getLiveDetectUploadPath(boolean useUcenter) {
        return useUcenter ? "/ucenter_auth/live_detect/upload" : "/user_info/common/v1/live_detect/upload";
    }

    /**
     * Environment kinds; the static block only ever assigns PRODUCT.
     */
    public enum EnvType {
        PRODUCT,
        PPE,
        BOE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
