// Stand-in for the Douyin open SDK's network call.
package com.bytedance.sdk.open.aweme.core.net;

public interface IOpenHostNetCall {
    OpenHostRequest getRequest();

    OpenHostResponse execute();

    void cancel();
}
