/*
 * Holds a table with the same contents as ResourceFromSwitchMap, filled at class load: indexed by
 * XResourceFrom ordinal, BUILTIN maps to 1, GECKO to 2 and CDN to 3.
 */
package com.bytedance.ies.xelement.bytedlottie;

import com.bytedance.ies.xelement.api.XResourceFrom;

// Maps XResourceFrom ordinals to switch case indices.
public final class ResourceFromSwitchMapCopy {
    /**
     * The table is sized from values().length, so every ordinal is a valid index, and any entry
     * not set below reads 0.
     */
    public static final int[] $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom = new int[XResourceFrom.values().length];

    static {
        $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom[XResourceFrom.BUILTIN.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom[XResourceFrom.GECKO.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom[XResourceFrom.CDN.ordinal()] = 3;
    }
}
