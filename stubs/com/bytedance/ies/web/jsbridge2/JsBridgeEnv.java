// Stand-in for the legacy JS bridge SDK's environment of a bridge call (the page's bridge and its state),
// handed to the host's block handler.
package com.bytedance.ies.web.jsbridge2;

public class JsBridgeEnv {
}
