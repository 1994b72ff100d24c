/*
 * Serves integers from start up to end, reduced modulo period so the run can wrap past zero. The
 * constructor adjusts end so that the count and the positions stay linear. getItemAt returns
 * getItem's boxed value as an Object.
 */
package com.bytedance.ies.xelement.picker.adapter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * An integer adapter whose values wrap around at the given period
 */
public class CyclicIntAdapter implements CaptureHandler {
  public static ChangeQuickRedirect changeQuickRedirect;
  @Override
  public Object getItemAt(int position){
    return getItem(position);
  }
  private int start;
  private int end;
  private int period;

  public CyclicIntAdapter(int start, int end, int period) {
    if (period == 0) throw new IllegalArgumentException("period can not be zero");
    this.period = period;
    this.start = start;
    // an end not after start lies in the next period
    if (end > start) {
      this.end = end;
    } else {
      this.end = end + period;
    }
  }

  public Integer getItem(int position) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this,changeQuickRedirect, false, 36543);
    if (proxy.isSupported) {
      return (Integer) proxy.result;
    }
    // Positions outside 0 to getCount() - 1 return 0 rather than throwing.
    if (position < 0 || position >= getCount()) return 0;
    // With start 22, end 2 and period 24, the constructor stores end 26, so getCount is 5 and
    // positions 0 to 4 yield 22, 23, 0, 1 and 2.
    return (start + position) % period;
  }

  @Override
  public int getCount() {
    return end - start + 1;
  }
}
