// Stand-in for the Lynx renderer's view client (obfuscated name): the callbacks a host hears from a Lynx view.
package com.zenlafen.tasm;

public abstract class o {
}
