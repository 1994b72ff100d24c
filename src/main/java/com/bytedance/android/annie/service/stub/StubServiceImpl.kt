/*
 * Implements StubService, which declares no members, so the class needs no body.
 */
package com.bytedance.android.annie.service.stub

class StubServiceImpl : StubService
