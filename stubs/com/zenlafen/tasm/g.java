// Stand-in for the Lynx renderer's view update data, under the caller's obfuscated name (the stand-in view
// makes none).
package com.zenlafen.tasm;

public class g {
}
