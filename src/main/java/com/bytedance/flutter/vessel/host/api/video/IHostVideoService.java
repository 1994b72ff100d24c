package com.bytedance.flutter.vessel.host.api.video;

/** The host's video player. */
public interface IHostVideoService {
}
