// Stand-in for the Lynx renderer's map of changed props handed to a props setter.
package com.zenlafen.tasm.behavior;

public class StylesDiffMap {
}
