package com.bytedance.android.annie.service.business

/**
 * The default group's IAnnieBusinessGlueService: nothing in the build asks it for anything yet.
 */
class DefaultBusinessGlueService : IAnnieBusinessGlueService
