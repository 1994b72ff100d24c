/*
 * Static helpers for image messages: they size thumbnails from the display density, read EXIF
 * rotation, read streams and hash bytes, and read feature flags and URL expiry keys from the app
 * settings through ImFlutterPlugin.context. It also holds one shared ImageMessageSender and two
 * static LinkedHashMaps, one capped at 300 entries. The settings readers fall back to defaults
 * when the context is null, but getThumbnailSize requires it.
 */
package com.bytedance.ttim;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.news.common.settings.SettingsManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageUtils extends ContextHolder {
    /**
     * One sender shared by all users. Its constructor registers it with UploadManager.inst() once, when this
     * class loads.
     */
    private static final ImageMessageSender imageSender = new ImageMessageSender();
    private static final LinkedHashMap<String, IMessageObserver> listeners = new LinkedHashMap<>();

    // Keeps at most 300 entries and releases the evicted ones.
    private static final LinkedHashMap<String, MessageModel> messageCache =
            new LinkedHashMap<String, MessageModel>() {
                @Override
                public boolean removeEldestEntry(Map.Entry<String, MessageModel> eldest) {
                    // removeEldestEntry runs after each put; with the default insertion order, the
                    // 301st distinct key evicts the first key inserted, after unregistering its
                    // model, and putting an existing key again does not refresh its position.
                    if (size() > 300) {
                        if (eldest.getValue() != null) {
                            eldest.getValue().unregister();
                        }
                        return true;
                    }
                    return false;
                }
            }
    ;

    // Short side is 105 * density (density at least 2); the long side keeps the aspect ratio.
    public static Pair<Integer, Integer> getThumbnailSize(double width, double height) {
        // Uses the real metrics of the default display, so ImFlutterPlugin.context must be
        // non-null here.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ImFlutterPlugin.context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        float density = metrics.density;
        if (density < 2) {
            density = 2;
        }
        // Zero height is treated as a square. E.g. 400x200 at density 3 gives r 2, h = ceil(315) =
        // 315 and w = 630; 200x400 at density 1.5 is clamped to 2, giving w 210 and h 420.
        double r = (height != 0 ? width / height : 1);
        int w;
        int h;
        if (r >= 1) {
            h = (int) Math.ceil(105 * density);
            w = (int) Math.ceil(h * r);
        } else {
            w = (int) Math.ceil(105 * density);
            h = (int) Math.ceil(w / r);
        }
        return new Pair<>(w, h);
    }

    public static int getExifRotation(InputStream is) {
        try {
            assert is != null;

            ExifInterface exif = null;
            // The InputStream constructor of ExifInterface needs API 24 (N); on older versions
            // exif stays null and 0 is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exif = new ExifInterface(is);
            }
            int pictureOrientation = 0;
            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations map to degrees; normal, flipped, transposed and
                // undefined orientations return 0, as does any exception.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        pictureOrientation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        pictureOrientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        pictureOrientation = 90;
                        break;
                }
            }
            return pictureOrientation;
        } catch (Exception e) {
        }
        return 0;
    }

    public static byte[] readAllBytes(InputStream is) {
        try {
            int nRead;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 and leaves the stream open; any
            // exception, including a null stream, discards the partial data and returns null.
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Calculates the MD5 checksum of the supplied content. */
    public static byte[] md5(byte[] content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content, 0, content.length);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Hex(byte[] contentMd5) {
        // The parameter is replaced by its digest, so the hex string is that of the MD5 of the
        // input bytes.
        contentMd5 = md5(contentMd5);
        String md5Hex = "";
        for (int i = 0; i < contentMd5.length; i++) {
            // Adding 0x100 makes every byte a three-digit hex number and substring(1) drops the
            // leading 1, giving two zero-padded digits; byte 0x0A becomes 266, "10a", then "0a",
            // so the result has 32 characters.
            md5Hex += Integer.toString((contentMd5[i] & 0xff) + 0x100, 16).substring(1);
        }
        return md5Hex.toLowerCase();
    }

    /**
     * Whether images are sent for ImageX, taking their sizes from the caller: the app settings'
     * im_use_imagex, false without settings.
     */
    public static boolean useImageX() {
        try {
            if (ImFlutterPlugin.context != null) {
                JSONObject global = SettingsManager.obtainSettingsFast(ImFlutterPlugin.context).getAppSettings();
                return global != null && global.optBoolean("im_use_imagex");
            }
        } catch (Throwable t) {
            // ignore
        }
        return false;
    }

    public static boolean isReduceReadImageTimeOpen() {
        // Defaults to false, but a present context with no app settings returns true; with
        // settings, an absent key gives false and a present one goes through optBoolean, which
        // also accepts the string "true".
        boolean is_reduce_read_image_time_open = false;
        try {
            if (ImFlutterPlugin.context != null) {
                JSONObject global = SettingsManager.obtainSettingsFast(ImFlutterPlugin.context).getAppSettings();
                if (global == null) {
                    return true;
                }
                Object is_reduce_read_image_time_open_value = global.opt("is_reduce_read_image_time_opt_open");
                if (is_reduce_read_image_time_open_value != null) {
                    is_reduce_read_image_time_open = global.optBoolean("is_reduce_read_image_time_opt_open");
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return is_reduce_read_image_time_open;
    }

    public static List<String> getExpiresKeys() {
        // Each call builds a new mutable list, starting from x-expires and x-orig-expires.
        List<String> keys = new ArrayList<>(
                Arrays.asList("x-expires", "x-orig-expires")
        );
        try {
            if (ImFlutterPlugin.context != null) {
                JSONObject global = SettingsManager.obtainSettingsFast(ImFlutterPlugin.context).getAppSettings();
                if (global == null) {
                    return keys;
                }
                Object expiresConfigValue = global.opt("im_image_refresh_config");
                if (expiresConfigValue instanceof JSONObject) {
                    JSONObject expiresTimeObject = (JSONObject) expiresConfigValue;
                    JSONArray keysArray = expiresTimeObject.optJSONArray("expiresKeys");
                    if (keysArray == null) return keys;
                    // A configured expiresKeys array replaces the defaults rather than adding to
                    // them, so an empty array yields an empty list; a missing array or a
                    // non-object config keeps the defaults.
                    keys = new ArrayList<>();
                    for (int i = 0; i < keysArray.length(); i++) {
                        keys.add(keysArray.optString(i));
                    }
                    return keys;
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return keys;
    }
}
