/*
 * Builds an InitializeConfig for default_bid, enables it, registers a container config and an
 * ActivityProvider, and checks what BulletSdk.initialize publishes. After start, BulletEnvironment
 * holds the application and the enabled flag. ServiceLocator returns the registered config's
 * container name through PageConfigHolder and the provider object through BulletServiceExtension.
 * ActivityTracker also lists activities created afterwards.
 */
package com.bytedance.ies.bullet.base

import android.app.Activity
import com.bytedance.ies.bullet.core.ActivityTracker
import com.bytedance.ies.bullet.core.BulletEnvironment
import com.bytedance.ies.bullet.service.base.ActivityProvider
import com.bytedance.ies.bullet.service.base.BulletContainerConfig
import com.bytedance.ies.bullet.service.base.BulletServiceExtension
import com.bytedance.ies.bullet.service.base.PageConfigHolder
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Bullet started as the app starts it: a bid's config with its services, handed to the start.
 */
@RunWith(RobolectricTestRunner::class)
class BulletStartTest {

    @Test
    fun startSetsEnvironmentPublishesServicesAndTracksActivities() {
        val app = RuntimeEnvironment.getApplication()
        val config = InitializeConfig(app, "default_bid")
        config.enable(true)
        // The container name annie given here is what PageConfigHolder later reports as
        // containerName.
        config.registerMonitor(BulletContainerConfig("annie"))
        // This provider names the plain Activity class. ServiceLocator returns this same object
        // when asked for BulletServiceExtension.
        config.registerBridge(object : ActivityProvider {
            override val activityClass = Activity::class.java
        })

        BulletSdk.initialize(config)

        val environment = BulletEnvironment.getInstance()
        assertSame(app, environment.application)
        assertTrue(environment.enabled)
        assertEquals("annie", ServiceLocator.get(PageConfigHolder::class.java)!!.getPageConfig().containerName)
        val activities = ServiceLocator.get(BulletServiceExtension::class.java) as ActivityProvider
        assertEquals(Activity::class.java, activities.activityClass)

        // The activity is built after initialize, and ActivityTracker lists it, so tracking covers
        // activities created after start.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityTracker.toArray().contains(activity))
    }
}
