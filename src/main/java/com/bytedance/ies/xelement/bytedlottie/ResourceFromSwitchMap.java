/*
 * Fills a table at class load, indexed by XResourceFrom ordinal: 1 for BUILTIN, 2 for GECKO and 3
 * for CDN. Any other constant, if one exists, keeps Java's default value of 0.
 */
package com.bytedance.ies.xelement.bytedlottie;

import com.bytedance.ies.xelement.api.XResourceFrom;

// Maps XResourceFrom ordinals to switch case indices.
public final class ResourceFromSwitchMap {
    public static final int[] $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom = new int[XResourceFrom.values().length];

    static {
        $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom[XResourceFrom.BUILTIN.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom[XResourceFrom.GECKO.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$xelement$api$XResourceFrom[XResourceFrom.CDN.ordinal()] = 3;
    }
}
