// Stand-in for the device-register SDK's config source marker interface.
package com.ss.android.deviceregister.core;

public interface ConfigSource {
}
