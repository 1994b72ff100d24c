// Stand-in for the network SDK's default client, under the caller's obfuscated name: the network stack's client.
package com.bytedance.common.network;

public class a_2 extends com.bytedance.article.common.network.a_2 {
}
