/*
 * Shared configuration values: string keys for the QR code flow, timing intervals in milliseconds,
 * a content type, a retry count and a size value.
 */
package com.bytedance.flutter.vessel.dynamic.constant;

public class Constants {

    public static final String PLUGIN_CONFIG_BDC_SERVER_URL = "";

    public static final String QRCODE_PAGE_ACTION = "com.ss.android.dynamicart.homepage";

    public static final String QRCODE_DOWNLOAD_URL = "qrcode_download_url";

    public static final String QRCODE_PACKAGE_NAME = "qrcode_package_name";


    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day; the product fits in an int before it
     * is widened to long.
     */
    public static final long PRE_DOWNLOAD_PLUGIN_PAST_TIME = 24 * 60 * 60 * 1000;

    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes, the same value as
     * FETCH_PLUGIN_CONFIG_MIN_INTERVAL.
     */
    public static final long AUTO_DOWNLOAD_INTERVAL = 5 * 60 * 1000;


    public static final long FETCH_PLUGIN_CONFIG_MIN_INTERVAL = 1000 * 60 * 5;

    public static final String CONTENT_TYPE = "application/json; charset=utf-8";

    public static final int RETRY_TIMES = 2;

    /**
     * 1024 * 1024 * 32 = 33,554,432, which is 32 MiB if it is counted in bytes.
     */
    public static final int MAX_SIZE = 1024 * 1024 * 32;

}
