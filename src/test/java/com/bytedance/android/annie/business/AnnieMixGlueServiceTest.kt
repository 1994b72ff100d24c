/*
 * Checks that once Annie.init has run, looking up IAnnieBusinessGlueService returns an
 * AnnieMixGlueService.
 */
package com.bytedance.android.annie.business

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.service.business.IAnnieBusinessGlueService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnnieMixGlueServiceTest {
    @Test
    fun registryLoadsTheBusinessGlueByName() {
        // The service lookup only has a registry to consult after init.
        Annie.init(RuntimeEnvironment.getApplication())
        assertTrue(Annie.getService(IAnnieBusinessGlueService::class.java) is AnnieMixGlueService)
    }
}
