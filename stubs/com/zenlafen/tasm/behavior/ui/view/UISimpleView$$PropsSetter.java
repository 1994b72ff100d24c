// Stand-in for the Lynx renderer's props setter of UISimpleView; the stand-in applies no props.
package com.zenlafen.tasm.behavior.ui.view;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

public class UISimpleView$$PropsSetter {
  public void setProperty(LynxBaseUI target, String key, StylesDiffMap value) {
  }
}
