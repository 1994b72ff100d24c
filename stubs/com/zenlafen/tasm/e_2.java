// Stand-in for the Lynx renderer's environment settings that a host's Lynx services are set up with.
package com.zenlafen.tasm;

public class e_2 {
}
