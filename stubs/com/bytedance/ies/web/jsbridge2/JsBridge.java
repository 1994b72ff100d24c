// Stand-in for the legacy JS bridge SDK's bridge of one page.
package com.bytedance.ies.web.jsbridge2;

public class JsBridge {
}
