/*
 * Serves a list of strings to a wheel by position: getItem delegates to getItemText, which accepts
 * any index, and getItemCount reports the list size.
 */
package com.bytedance.ies.xelement.pickview.adapter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.List;

public class ListWheelAdapter implements WheelAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference from the constructor, so the size and text the adapter reports follow
     * later changes to the caller's list.
     */
    private List<String> items;

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    public ListWheelAdapter(List<String> list) {
        this.items = list;
    }

    public String getItemText(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36777);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Out-of-range positions, negative or past the end, give "" instead of throwing; for a
        // three-item list, index 3 or -1 both take this branch.
        if (i < 0 || i >= this.items.size()) {
            return "";
        }
        return this.items.get(i);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36778);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.items.size();
    }
}
