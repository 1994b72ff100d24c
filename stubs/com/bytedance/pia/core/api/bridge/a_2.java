// Stand-in for the PIA core's bridge type that a page client is handed (the PIA engine is not in this build).
package com.bytedance.pia.core.api.bridge;

public interface a_2 {
}
