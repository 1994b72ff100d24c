/*
 * Marks the registry service type; it adds nothing to AnnieService.
 */
package com.bytedance.android.annie.service.registry

import com.bytedance.android.annie.service.AnnieService

interface RegistryService : AnnieService
