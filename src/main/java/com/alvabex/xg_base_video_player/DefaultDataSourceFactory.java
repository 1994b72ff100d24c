/*
 * Makes engine data sources that choose their fetch API per request: an encodeType of 2 builds a
 * URL from the path, and any other type signs the stored URL with the request queries.
 */
package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.DataSource;

import com.alvabex.xg_base_video_player.util.RequestHeaders;

import java.util.Map;

public class DefaultDataSourceFactory implements DataSourceFactory {
  @Override
  public DataSource createDataSource(final String url, final String path) {
    return new DataSource() {
      @Override
      public String apiForFetcher(Map<String, String> queries, int encodeType) {
        if (encodeType == 2) {
          return RequestHeaders.buildUrl(path);
        }
        return ApiRequestSigner.sign(url, queries);
      }
    };
  }
}
