package com.bytedance.android.annie.business

import com.bytedance.android.annie.service.business.IAnnieBusinessGlueService

/**
 * The live business's glue to Annie. The service registry finds it by name when it fills its
 * default group and registers it there in place of DefaultBusinessGlueService.
 */
class AnnieMixGlueService : IAnnieBusinessGlueService
