package com.bytedance.ies.xelement.picker.adapter;

/**
 * The values an x-picker column offers, by position.
 */
public interface CaptureHandler {
  Object getItemAt(int position);

  int getCount();
}
