// Stand-in for the Lynx renderer's detail of a page event (the stand-in view sends none).
package com.zenlafen.tasm.event;

public class LynxEventDetail {
}
