package com.bytedance.flutter.vessel.support;

/**
 * The vessel's fragment base for its Flutter fragments: AndroidX's Fragment.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}
