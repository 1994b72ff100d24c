// Stand-in for the RTC engine SDK's StreamSycnInfoConfig (the engine is not in this build).
package com.ss.bytertc.engine.data;

public class StreamSycnInfoConfig {
    public StreamIndex streamIndex;
    public int repeatCount;

    public StreamSycnInfoConfig(StreamIndex streamIndex, int repeatCount) {
        this.streamIndex = streamIndex;
        this.repeatCount = repeatCount;
    }
}
