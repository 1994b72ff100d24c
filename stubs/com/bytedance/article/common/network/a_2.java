// Stand-in for the network stack's client for the utility SDK, under the caller's obfuscated name: requests go through
// the network stack stand-in.
package com.bytedance.article.common.network;

public class a_2 {
}
