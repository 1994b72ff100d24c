/*
 * Parses version strings of the form major.minor.patch with an optional -prerelease part and
 * +build part, and orders them. compareTo compares the three numbers, then ranks a release above
 * its pre-releases, then compares pre-release and build text character by character.
 * compareWithoutPostfix and isValid look only at the three numbers. The static helpers read the
 * versionCode, the UPDATE_VERSION_CODE meta-data entry or the versionName through
 * VesselDynamic.getContext(); they log failures and return 0, false or null. Each method first
 * consults PatchProxy.proxy and returns its result when supported.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装版本号，并且提供版本号的对比功能
 */
public class Version implements Comparable<Version> {
    private static final String TAG = "Version";
    /**
     * Group 5 holds the pre-release text after "-", and group 8 holds the build text after "+";
     * each is null when that part is absent. The anchors make the whole string match, so "v1.2.3"
     * and "1.2" are rejected.
     */
    private static final String VERSION_REGEX = "^(\\d+).(\\d+).(\\d+)(-([0-9A-Za-z-]+(\\.[0-9A-Za-z-]+)*))?(\\+([0-9A-Za-z-]+(\\.[0-9A-Za-z-]+)*))?$";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The string exactly as it was passed to parse; toString returns it.
     */
    @NonNull
    private final String text;

    /**
     * Taken from groups 1–3; each must fit in an int, or parsing fails.
     */
    private final int major;
    private final int minor;
    private final int patch;

    /**
     * For "1.0.0-rc.1+5", preRelease is "rc.1" and build is "5", both without their leading sign.
     */
    @Nullable
    private final String preRelease;

    @Nullable
    private final String build;

    /**
     * Wraps any failure in the constructor in the checked InvalidDartVersionException. That covers
     * a string that does not match, a null argument, and a number too large for an int, such as
     * "99999999999.0.0".
     */
    public static Version parse(@NonNull String arg) throws Version.InvalidDartVersionException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arg}, null, changeQuickRedirect, true, 23005);
        if (proxy.isSupported) {
            return (Version) proxy.result;
        }

        try {
            return new Version(arg);
        } catch (Exception e) {
            throw new Version.InvalidDartVersionException(arg);
        }
    }

    private Version(@NonNull String arg) {
        this.text = arg;
        Matcher matcher = Pattern.compile(VERSION_REGEX).matcher(arg);
        if (!matcher.find()) {
            throw new IllegalArgumentException();
        } else {
            this.major = Integer.parseInt(matcher.group(1));
            this.minor = Integer.parseInt(matcher.group(2));
            this.patch = Integer.parseInt(matcher.group(3));
            this.preRelease = matcher.group(5);
            this.build = matcher.group(8);
        }
    }

    /**
     * Compares major, minor and patch only, so 1.2.3-beta, 1.2.3+7 and 1.2.3 are all equal here;
     * isValid relies on this.
     */
    public int compareWithoutPostfix(@NonNull Version arg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 23004);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (this.major != arg.major) {
            return compareInt(this.major, arg.major);
        } else if (this.minor != arg.minor) {
            return compareInt(this.minor, arg.minor);
        } else if (this.patch != arg.patch) {
            return compareInt(this.patch, arg.patch);
        } else {
            return 0;
        }
    }

    private static int compareInt(int arg1, int arg2) {
        return arg1 < arg2 ? -1 : (arg1 == arg2 ? 0 : 1);
    }

    @Override
    public int compareTo(@NonNull Version arg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 23001);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (this.major != arg.major) {
            return compareInt(this.major, arg.major);
        } else if (this.minor != arg.minor) {
            return compareInt(this.minor, arg.minor);
        } else if (this.patch != arg.patch) {
            return compareInt(this.patch, arg.patch);
        } else if (!this.isPreRelease() && arg.isPreRelease()) {
            return 1;
        } else if (!arg.isPreRelease() && this.isPreRelease()) {
            return -1;
        } else {
            // Pre-release texts are compared character by character, not by dot-separated
            // identifier. For "alpha.10" against "alpha.9", index 6 has '1' against '9', so
            // alpha.10 sorts first.
            int result = this.compareLists(this.preRelease, arg.preRelease);
            if (result != 0) {
                return result;
            } else if (this.isBuild() && !arg.isBuild()) {
                return 1;
            } else {
                return !this.isBuild() && arg.isBuild() ? -1 : this.compareLists(this.build, arg.build);
            }
        }
    }

    private boolean isPreRelease() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22999);
        return proxy.isSupported ? (Boolean) proxy.result : !TextUtils.isEmpty(this.preRelease);
    }

    private boolean isBuild() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23002);
        return proxy.isSupported ? (Boolean) proxy.result : !TextUtils.isEmpty(this.build);
    }

    /**
     * Treats null as empty. A string that runs out first ranks lower, so "rc" < "rc1". At the
     * first differing character, a digit ranks below a non-digit. Two digits, or two non-digits,
     * return the difference of their char codes, which can be any int, not just ±1.
     */
    private int compareLists(@Nullable String arg1, @Nullable String arg2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arg1, arg2}, this, changeQuickRedirect, false, 23003);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (arg1 == null) {
            arg1 = "";
        }

        if (arg2 == null) {
            arg2 = "";
        }

        for (int i = 0; i < Math.max(arg1.length(), arg2.length()); ++i) {
            Character it1 = i < arg1.length() ? arg1.charAt(i) : null;
            Character it2 = i < arg2.length() ? arg2.charAt(i) : null;
            if (it1 == null) {
                return -1;
            }

            if (it2 == null) {
                return 1;
            }

            if (!it1.equals(it2)) {
                if (Character.isDigit(it1)) {
                    return Character.isDigit(it2) ? it1.compareTo(it2) : -1;
                }

                if (Character.isDigit(it2)) {
                    return 1;
                }

                return it1.compareTo(it2);
            }
        }

        return 0;
    }

    @Override
    @NonNull
    public String toString() {
        return text;
    }

    /**
     * Returns true when this version lies within the closed range from minVersion to maxVersion,
     * judged by the numbers alone; a null bound sets no limit. For example, 2.1.0-beta passes a
     * minimum of 2.1.0.
     */
    public boolean isValid(@Nullable Version minVersion, @Nullable Version maxVersion) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{minVersion, maxVersion}, this, changeQuickRedirect, false, 23000);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (minVersion != null && compareWithoutPostfix(minVersion) < 0) {
            return false;
        } else {
            return maxVersion == null || compareWithoutPostfix(maxVersion) <= 0;
        }
    }

    /**
     * Thrown by parse; the message carries the rejected text.
     */
    public static class InvalidDartVersionException extends Exception {
        public InvalidDartVersionException(@NonNull String versionCode) {
            super("Invalid dart version code: " + versionCode);
        }
    }

    /**
     * Returns the package versionCode when {@code fromMeta} is true, otherwise the
     * UPDATE_VERSION_CODE meta-data value; 0 on failure.
     */
    public static int getBaseVersionCode(boolean fromMeta) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(fromMeta ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 23007);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        try {
            PackageManager pm = VesselDynamic.getContext().getPackageManager();
            if (fromMeta) {
                return pm.getPackageInfo(VesselDynamic.getContext().getPackageName(), 0).versionCode;
            } else {
                ApplicationInfo ai;
                ai = pm.getApplicationInfo(VesselDynamic.getContext().getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data, and the resulting
                // NullPointerException is caught below. getInt returns 0 for a missing key, so
                // both cases end at 0.
                return ai.metaData.getInt("UPDATE_VERSION_CODE");
            }
        } catch (Exception e) {
            DynamicLogger.e("Version", "getBaselineVersionStr exception:", e);
        }

        return 0;
    }

    /**
     * Returns true when the meta-data contains an UPDATE_VERSION_CODE key of any type.
     * getBaseVersionCode(false) gives 0 both for a missing key and for a stored 0, and this check
     * separates the two cases.
     */
    public static boolean canUseCustomVersionCode() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23006);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        try {
            PackageManager pm = VesselDynamic.getContext().getPackageManager();
            ApplicationInfo ai;
            ai = pm.getApplicationInfo(VesselDynamic.getContext().getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.containsKey("UPDATE_VERSION_CODE");

        } catch (Exception e) {
            DynamicLogger.e("Version", "getBaselineVersionStr exception:", e);
            return false;
        }
    }

    /**
     * Parses the package versionName. It returns null after logging when the package lookup fails,
     * when versionName is null, or when the name is not of the form major.minor.patch.
     */
    public static Version getBaselineVersionInApk() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23008);
        if (proxy.isSupported) {
            return (Version) proxy.result;
        }
        try {
            PackageManager pm = VesselDynamic.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(VesselDynamic.getContext().getPackageName(), 0);
            return Version.parse(pi.versionName);
        } catch (Exception e) {
            DynamicLogger.e("Version", "getBaselineVersionStr exception:", e);
        }

        return null;
    }
}
