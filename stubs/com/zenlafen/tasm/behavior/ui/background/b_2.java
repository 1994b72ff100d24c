// Stand-in for the Lynx renderer's image settings.
package com.zenlafen.tasm.behavior.ui.background;

public class b_2 {
}
