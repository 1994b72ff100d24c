/*
 * Writes two small files, points the app's sourceDir at each in turn and checks what
 * ScanViewHelper.getChannel reads from them.
 */
package com.bytedance.reader_apk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanViewHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void channelComesFromTheApkTailOrIsEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = folder.newFile("base.apk");
        byte[] channel = "huawei_store".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The file starts with the ZIP end-of-central-directory signature PK 5 6, then holds
            // the channel bytes, a two-byte little-endian length (12, 0 here) and an 8-byte ASCII
            // marker at the very end.
            out.write(new byte[]{'P', 'K', 5, 6, 0, 0});
            out.write(channel);
            out.write(new byte[]{(byte) channel.length, 0});
            out.write("ltlovezh".getBytes(StandardCharsets.US_ASCII));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("huawei_store", ScanViewHelper.getChannel(app));

        File plain = folder.newFile("plain.apk");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            // The same start with no trailing marker is expected to give an empty channel rather
            // than an error.
            out.write(new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        app.getApplicationInfo().sourceDir = plain.getPath();
        assertEquals("", ScanViewHelper.getChannel(app));
    }
}
