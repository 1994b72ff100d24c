// Stand-in for the Lynx renderer's behavior settings.
package com.zenlafen.tasm.b;

public class b_2 {
}
