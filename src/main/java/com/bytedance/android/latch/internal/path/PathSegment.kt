package com.bytedance.android.latch.internal.path

/**
 * A path through a JSB call's result that the page's script reads, as its segments from the root.
 */
class PathSegment(val segments: List<Segment>) {
    class Segment(val name: String)
}
