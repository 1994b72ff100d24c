// Stand-in for the Lynx renderer's layout node of an element.
package com.zenlafen.tasm.behavior.shadow;

public class ShadowNode {
}
