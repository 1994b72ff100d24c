/*
 * Single shared registry holding two collections of lookup sources. Each is a copy-on-write list,
 * so readers iterate a stable snapshot.
 */
package com.bytedance.android.annie.service.registry

import java.util.concurrent.CopyOnWriteArrayList

object ServiceRegistry : RegistryService {

  val providers: Collection<HybridComponent> = CopyOnWriteArrayList()

  val components: Collection<HybridProvider> = CopyOnWriteArrayList()
}
