// Stand-in for the hybrid monitor SDK's custom report info (an event name and its fields).
package com.bytedance.android.monitorV2.events;

public class CustomInfo {
}
