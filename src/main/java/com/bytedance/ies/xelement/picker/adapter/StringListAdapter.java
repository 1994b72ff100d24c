/*
 * Serves strings from a caller-supplied list by position: getCount reports the list size, and
 * getItemAt returns getItem's value as an Object. getItem and getCount each consult
 * PatchProxy.proxy first and return its result when isSupported is set.
 */
package com.bytedance.ies.xelement.picker.adapter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.List;

/**
 * adapter over a String list, returns the string at specified position
 */
public class StringListAdapter implements CaptureHandler {

  public static ChangeQuickRedirect changeQuickRedirect;
  @Override
  public Object getItemAt(int position){
    return getItem(position);
  }
  private List<String> mList;

  public StringListAdapter(List<String> list) {
    // The list reference is kept, not copied, so later changes to the list show up in getItem and
    // getCount. A null list makes both methods throw at mList.size().
    mList = list;
  }

  public String getItem(int position) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this,changeQuickRedirect, false, 36538);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    if (position < 0 || position >= mList.size()) {
      // Out-of-range positions, including any position in an empty list, return an empty string
      // instead of throwing.
      return "";
    }
    return mList.get(position);
  }

  @Override
  public int getCount() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this,changeQuickRedirect, false, 36539);
    if (proxy.isSupported) {
      return (int) proxy.result;
    }
    return mList.size();
  }
}
