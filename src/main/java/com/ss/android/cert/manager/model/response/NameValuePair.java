/*
 * An immutable name and value whose equality and hash compare both fields and accept null in
 * either.
 */
package com.ss.android.cert.manager.model.response;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * A simple class encapsulating an attribute/value pair.
 */
public class NameValuePair {
  public static ChangeQuickRedirect patchRedirect;
  private final String name;
  private final String value;

  public NameValuePair(String name, String value) {
    this.name = name;
    this.value = value;
  }

    public String getName() {
        return name;
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals a NameValuePair. Names
     * and values are then compared with null allowed, and two nulls count as equal.
     */
    @Override public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 61479);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            NameValuePair pair = (NameValuePair) obj;
            if (this.name != null ? !this.name.equals(pair.name) : pair.name != null) {
                return false;
            }
            if (this.value == null) {
                return pair.value == null;
            } else {
                return this.value.equals(pair.value);
            }
        }
    }

    /**
     * Computed as 31 times the name's hash plus the value's hash, with null counting as 0, so
     * equal pairs hash alike; for example, (null, null) gives 0.
     */
    @Override public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 61478);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int valueHash = 0;
        int nameHash = (this.name != null ? this.name.hashCode() : 0) * 31;
        if (this.value != null) {
            valueHash = this.value.hashCode();
        }
        return nameHash + valueHash;
    }

    /**
     * Null fields print as empty text, so ("a", null) and ("a", "") both print "a: " even though
     * equals tells them apart.
     */
    @Override public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 61480);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        String nameText = this.name;
        if (nameText == null) {
            nameText = "";
        }
        sb.append(nameText);
        sb.append(": ");
        String valueText = this.value;
        if (valueText == null) {
            valueText = "";
        }
        sb.append(valueText);
        return sb.toString();
    }
}
