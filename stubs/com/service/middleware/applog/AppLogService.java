// Stand-in for the middleware's app-log service contract (the tree calls no members).
package com.service.middleware.applog;

public interface AppLogService {
}
