// Stand-in for the legacy JS bridge SDK's context of one call to a plain (stateless) method, under the
// caller's obfuscated name.
package com.bytedance.ies.web.jsbridge2;

public class h extends CallContext {
}
