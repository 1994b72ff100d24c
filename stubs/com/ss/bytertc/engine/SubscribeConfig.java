// Stand-in for the RTC engine SDK's SubscribeConfig (the engine is not in this build).
package com.ss.bytertc.engine;

public class SubscribeConfig {
}
