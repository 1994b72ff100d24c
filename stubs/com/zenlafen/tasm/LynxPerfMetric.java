// Stand-in for the Lynx renderer's timing report of one render (the stand-in view measures none).
package com.zenlafen.tasm;

public class LynxPerfMetric {
}
