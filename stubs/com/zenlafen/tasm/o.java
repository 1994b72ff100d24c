// Stand-in for the Lynx renderer's view client under its obfuscated name: the LynxViewClient that hosts
// subclass.
package com.zenlafen.tasm;

public abstract class o extends LynxViewClient {
}
