// Stand-in for the Lynx renderer's view client: the optional callbacks of a Lynx view's load.
package com.zenlafen.tasm;

public abstract class o {
}
