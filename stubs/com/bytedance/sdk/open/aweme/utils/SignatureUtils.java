// Stand-in for the Douyin open SDK's signature helper.
package com.bytedance.sdk.open.aweme.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class SignatureUtils {
    private SignatureUtils() {
    }

    /** The MD5 digests (hex) of the package's signing certificates. */
    @SuppressWarnings("deprecation")
    public static List<String> getSignatures(Context context, String packageName) {
        List<String> list = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest) {
                        hex.append(String.format("%02x", b));
                    }
                    list.add(hex.toString());
                }
            }
        } catch (Exception ignored) {
            // an unknown package has no signatures
        }
        return list;
    }

    public static String toSignatureString(List<String> signatures) {
        return String.join(",", signatures);
    }
}
