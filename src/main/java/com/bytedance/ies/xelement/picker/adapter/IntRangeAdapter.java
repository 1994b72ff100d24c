/*
 * Positions map linearly onto the range: getItem adds the position to start, getCount is end -
 * start + 1, and getItemAt returns getItem's boxed result.
 */
package com.bytedance.ies.xelement.picker.adapter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * adapter over an inclusive integer range, returns the integer at specified position
 */
public class IntRangeAdapter implements CaptureHandler {
  public static ChangeQuickRedirect changeQuickRedirect;
  @Override
  public Object getItemAt(int position){
    return getItem(position);
  }
  private int start;
  private int end;

  public IntRangeAdapter(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public Integer getItem(int position) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this,changeQuickRedirect, false, 36541);
    if (proxy.isSupported) {
      return (Integer) proxy.result;
    }
    if (position < 0 || position >= getCount()) {
      return 0;
    }
    // With start 1 and end 12, getCount is 12, position 0 yields 1 and position 11 yields 12,
    // while position 12 or -1 falls through to the 0 above.
    return start + position;
  }

  @Override
  public int getCount() {
    return end - start + 1;
  }
}
