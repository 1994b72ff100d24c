package com.bytedance.ies.xelement.api

/**
 * Settings for how an element fetches its resources; the elements here set none.
 */
class ResourceConfig
