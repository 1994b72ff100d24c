package com.bytedance.reader_apk;

import android.content.Context;

import com.bytedance.reader_apk.zipchannel.ZipChannelReader;

import java.io.File;

/**
 * The distribution channel written into the installed APK's tail, or "" when it has none.
 */
public final class ScanViewHelper {
    private ScanViewHelper() {
    }

    public static String getChannel(Context context) {
        String channel = ZipChannelReader.readChannelInfo(new File(context.getApplicationInfo().sourceDir));
        return channel == null ? "" : channel;
    }
}
