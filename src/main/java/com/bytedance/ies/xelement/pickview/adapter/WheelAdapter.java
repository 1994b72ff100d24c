package com.bytedance.ies.xelement.pickview.adapter;

/**
 * The values a WheelView shows, by position.
 */
public interface WheelAdapter {
    Object getItem(int index);

    int getItemCount();
}
