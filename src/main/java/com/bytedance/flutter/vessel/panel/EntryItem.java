package com.bytedance.flutter.vessel.panel;

/** A custom entry of the vessel's debug panel. */
public class EntryItem {
}
