// Stand-in for the video engine's play-info source (the player SDK is not in this build).
package com.ss.ttvideoengine;

import java.util.Map;

/** Gives the URL from which the engine fetches a video ID's play info. */
public interface DataSource {
    String apiForFetcher(Map<String, String> queries, int encodeType);
}
