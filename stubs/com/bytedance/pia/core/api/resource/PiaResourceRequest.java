// Stand-in for the PIA core's resource request as the named API hands it (the PIA engine is not in this build).
package com.bytedance.pia.core.api.resource;

public interface PiaResourceRequest {
}
