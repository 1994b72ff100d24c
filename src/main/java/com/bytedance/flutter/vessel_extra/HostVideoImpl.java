// Plain stand-in for the host's video engine (a renderer and device, not rebuilt): it plays nothing.
package com.bytedance.flutter.vessel_extra;

import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;

/** The host's video service; the vessel calls none of its members. */
public class HostVideoImpl implements IHostVideoService {
}
