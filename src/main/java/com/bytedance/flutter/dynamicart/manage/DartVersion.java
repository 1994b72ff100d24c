/*
 * Parses version strings of the form major.minor.patch with optional -preRelease and
 * +buildMetadata parts and compares them. Instances come only from parse, which turns any
 * constructor failure into InvalidDartVersionException. compareCore looks at the three numbers
 * alone and backs isInRange, while compareFull, used by compareTo, also orders pre-release and
 * build metadata through compareIdentifiers.
 */
package com.bytedance.flutter.dynamicart.manage;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DartVersion implements Comparable {

  public static class InvalidDartVersionException extends Exception {

    public InvalidDartVersionException(String version) {
      super("Invalid dart version code: " + version);
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Kept unchanged as given so toString reproduces the input exactly.
   */
  private final String versionString;
  private final int major;
  private final int minor;
  private final int patch;
  private final String preRelease;
  private final String buildMetadata;


  @Override
  public int compareTo(Object o) {
    // Throws ClassCastException when o is not a DartVersion.
    return compareFull((DartVersion)o);
  }

  public static DartVersion parse(String versionStr)
      throws InvalidDartVersionException {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{versionStr}, null, changeQuickRedirect, true, 9024);
    if (result.isSupported) {
      return (DartVersion) result.result;
    }
    DartVersion version = null;
    // Catches every exception, so both a regex mismatch and an overflowing number such as
    // 99999999999.0.0 surface as InvalidDartVersionException.
    try {
      version = new DartVersion(versionStr);
    } catch (Exception ex) {
      throw new InvalidDartVersionException(versionStr);
    }

    return version;
  }

  private DartVersion(String versionString) {
    this.versionString = versionString;

    // For 1.2.3-beta.1+build.5 the groups give 1, 2 and 3, preRelease beta.1 from group 5 and
    // buildMetadata build.5 from group 8; an absent part leaves its group null.
    Pattern sv = Pattern
        .compile(
            "^(\\d+).(\\d+).(\\d+)(-([0-9A-Za-z-]+(\\.[0-9A-Za-z-]+)*))?(\\+([0-9A-Za-z-]+(\\.[0-9A-Za-z-]+)*))?$");
    Matcher matcher = sv.matcher(versionString);

    // Uses find, but the ^ and $ anchors still require the whole string to match.
    if (!matcher.find()) {
      throw new IllegalArgumentException();
    }

    major = Integer.parseInt(matcher.group(1));
    minor = Integer.parseInt(matcher.group(2));
    patch = Integer.parseInt(matcher.group(3));
    preRelease = matcher.group(5);
    buildMetadata = matcher.group(8);
  }

  /**
   * Ignores pre-release and build metadata, so 1.2.3-beta and 1.2.3 compare as equal here.
   */
  public int compareCore(DartVersion that) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{that}, this, changeQuickRedirect, false, 9025);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    if (major != that.major) {
      return compareInts(major, that.major);
    } else if (minor != that.minor) {
      return compareInts(minor, that.minor);
    } else if (patch != that.patch) {
      return compareInts(patch, that.patch);
    } else {
      return 0;
    }
  }

  public int compareFull(DartVersion that) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{that}, this, changeQuickRedirect, false, 9021);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    if (major != that.major) {
      return compareInts(major, that.major);
    } else if (minor != that.minor) {
      return compareInts(minor, that.minor);
    } else if (patch != that.patch) {
      return compareInts(patch, that.patch);
    } else if (!hasPreRelease() && that.hasPreRelease()) {
      return 1;
    } else if (!that.hasPreRelease() && hasPreRelease()) {
      return -1;
    } else {
      int preReleaseDifference = compareIdentifiers(preRelease, that.preRelease);

      if (preReleaseDifference != 0) {
        return preReleaseDifference;
      } else {
        // Build metadata orders the other way: 1.0.0 is smaller than 1.0.0+b.
        if (!hasBuildMetadata() && that.hasBuildMetadata()) {
          return -1;
        } else if (!that.hasBuildMetadata() && hasBuildMetadata()) {
          return 1;
        } else {
          // With metadata on both sides or neither, the identifier comparison decides; two absent
          // values compare as equal.
          return compareIdentifiers(buildMetadata, that.buildMetadata);
        }
      }
    }
  }

  private boolean hasPreRelease() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9019);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Null from an unmatched group and an empty string both count as absent.
    return !TextUtils.isEmpty(preRelease);
  }

  private boolean hasBuildMetadata() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9022);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return !TextUtils.isEmpty(buildMetadata);
  }


  /**
   * Compares character by character, treating null as empty; a strict prefix is smaller, a digit
   * sorts before a letter, and two differing characters return their code difference, which may
   * exceed 1 in magnitude. Digits are not read as whole numbers, so 10 versus 9 compares 1 with 9
   * and returns a negative value.
   */
  private int compareIdentifiers(String id1, String id2) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{id1, id2}, this, changeQuickRedirect, false, 9023);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    if (id1 == null) {
      id1 = "";
    }

    if (id2 == null) {
      id2 = "";
    }

    for (int i = 0; i < Math.max(id1.length(), id2.length()); ++i) {
      Character ch1 = (i < id1.length()) ? id1.charAt(i) : null;
      Character ch2 = (i < id2.length()) ? id2.charAt(i) : null;

      if (ch1 == null) // id1 has no more characters: it should be SMALLER
      {
        return -1;
      } else if (ch2 == null) // id1 has more characters: it should be GREATER
      {
        return 1;
      } else if (ch1.equals(ch2)) // Identical prefixes, so continue on...
      {
        continue;
      } else if (Character.isDigit(ch1)) // Compare numerically
      {
        if (Character.isDigit(ch2)) // Both are numbers: compare them
        {
          return ch1.compareTo(ch2);
        } else // id1 is a number and id2 is a character: id1 should go FIRST
        {
          return -1;
        }
      } else // id1 is a character
      {
        if (Character.isDigit(ch2)) {
          return 1;                // id2 is a number and id1 is a character: id2 FIRST
        } else {
          return ch1.compareTo(ch2);    // Compare normally
        }
      }
    }

    return 0;
  }

  @Override
  public String toString() {
    return versionString;
  }

  public boolean isInRange(DartVersion min, DartVersion max) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{min, max}, this, changeQuickRedirect, false, 9020);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Both bounds are inclusive and a null bound is open; as compareCore is used, 1.5.0-beta lies
    // within 1.0.0 to 1.5.0.
    if (min != null && compareCore(min) < 0) {
      return false;
    }
    if (max != null && compareCore(max) > 0) {
      return false;
    }
    return true;
  }

  /**
   * Returns only -1, 0 or 1, unlike compareIdentifiers.
   */
  private static int compareInts(int int1, int int2) {
    if (int1 < int2) {
      return -1;
    } else if (int1 == int2) {
      return 0;
    } else {
      return 1;
    }
  }
}
