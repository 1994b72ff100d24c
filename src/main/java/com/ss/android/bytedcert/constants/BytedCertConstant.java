/*
 * Holds the string keys for launch parameters and WebView info, plus the int presets for beauty
 * intensity.
 */
package com.ss.android.bytedcert.constants;

public class BytedCertConstant {

    public static final int H5_COMPRESS_RATE = 85;

    /**
     * certLaunchParameters key
     */
    public interface CertKey {
        /**
         * These are the key strings for the certLaunchParameters map; APP_ID here is
         * "cert_app_id", unlike EventConstant.Key.APP_ID, which is "app_id".
         */
        String MODE = "mode";
        String IDENTITY_NAME = "identity_name";
        String IDENTITY_CODE = "identity_code";
        String TICKET = "ticket";
        /**
         * H5人脸识别跳转的界面
         */
        String SCENE = "scene";
        /**
         * 唯一编号
         */
        String APP_ID = "cert_app_id";
        /**
         * sdk版本
         */
        String SDK_VERSION = "sdk_version";
    }

    /**
     * WebView拼装的info
     */
    public interface WebInfo {
        String WEB_TITLE = "web_title";
        String WEB_URL = "web_url";
        String ENTRY_PAGE_ADDRESS = "entry_page_address";//入口页面触发的相应分析统计
    }

    /**
     * BeautyIntensity
     */
    public interface BeautyIntensity {
        /**
         * NO_BEAUTY equals the 0 that ThemeConfigAdapter starts mBeautyIntensity at.
         */
        int NO_BEAUTY = 0;
        int MIDDLE_BEAUTY = 40;
    }
}
