// Stand-in for the settings SDK's request service contract: the app fetches the settings from its server.
package com.bytedance.news.common.settings.api;

public interface RequestService {
    Response request();
}
