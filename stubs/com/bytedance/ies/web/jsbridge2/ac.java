// Stand-in for the legacy JS bridge SDK's record of a page's bridge call, under the caller's obfuscated name.
package com.bytedance.ies.web.jsbridge2;

public class ac {
}
