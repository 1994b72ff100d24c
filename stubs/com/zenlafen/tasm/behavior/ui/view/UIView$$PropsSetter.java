// Stand-in for the Lynx renderer's props setter of UIView.
package com.zenlafen.tasm.behavior.ui.view;

public class UIView$$PropsSetter extends UISimpleView$$PropsSetter {
}
