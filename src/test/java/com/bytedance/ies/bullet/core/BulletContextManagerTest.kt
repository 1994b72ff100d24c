/*
 * Creates a session with BulletContextManager for a bid, a schema URI and a launch bundle. It then
 * checks lookup by session id, schema params read from both the URI query and the bundle, the
 * LogSession added to sessionRegistry, and removal. Removing one session must clear its context
 * and leave a second session in place.
 */
package com.bytedance.ies.bullet.core

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.base.utils.logger.LogSession
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

/**
 * A container's session: made for a bid and schema, found by its id, released when it goes.
 */
@RunWith(RobolectricTestRunner::class)
class BulletContextManagerTest {

    @Test
    fun sessionIsCreatedFoundAndReleased() {
        val manager = BulletContextManager.getInstance()
        val uri = Uri.parse("bullet://popup?url=https%3A%2F%2Fexample.test%2Fpage&show_mask=1")
        // The bundle carries radius, which the URI does not have.
        val session = manager.createContext("live", uri, Bundle().apply { putInt("radius", 8) })
        // Set so that the removal can be seen clearing it.
        session.context = RuntimeEnvironment.getApplication()

        assertSame(session, manager.getContext(session.sessionId))
        assertEquals("live", session.bid)
        // The session's schema reads the URI's query, then its launch bundle.
        assertEquals(true, BooleanParam(session.schemaData.data, "show_mask", false).value)
        assertEquals(8, IntegerParam(session.schemaData.data, "radius", 0).value)
        // The newest registry entry is this session's bid and id.
        assertEquals(LogSession("live", session.sessionId), manager.sessionRegistry.sessions.last())

        // A second session with the same bid and URI gets its own id.
        val other = manager.createContext("live", uri, Bundle())
        manager.removeContext(session.sessionId)
        assertNull(manager.getContext(session.sessionId))
        assertNull(session.context)
        assertSame(other, manager.getContext(other.sessionId))
        // Removed so that the singleton manager keeps nothing from this test.
        manager.removeContext(other.sessionId)
    }
}
