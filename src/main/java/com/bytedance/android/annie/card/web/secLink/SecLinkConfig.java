/*
 * Holds three string settings: an aid, a language and a host. Each has a getter, and toString
 * quotes each value; PatchProxy may supply that string instead.
 */
package com.bytedance.android.annie.card.web.secLink;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class SecLinkConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String aid;
  private String lang;
  private String secLinkHost;

  public String getAid() {
    return this.aid;
  }

  public String getLang() {
    return this.lang;
  }

  public String getSecLinkHost() {
    return this.secLinkHost;
  }

  @Override
  public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6764);
    if (result.isSupported) {
      return (String) result.result;
    }
    // A null field prints as null between the quotes, for example aid='null'.
    return "SecLinkConfig{aid='" + this.aid + '\'' + ", lang='" + this.lang + '\'' + ", secLinkHost='" + this.secLinkHost + '\'' + '}';
  }
}
