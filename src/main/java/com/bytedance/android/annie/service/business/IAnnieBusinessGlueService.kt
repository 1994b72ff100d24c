package com.bytedance.android.annie.service.business

import com.bytedance.android.annie.service.AnnieService

/**
 * A business's glue to Annie (the business module's AnnieMixGlueService replaces the default when present).
 */
interface IAnnieBusinessGlueService : AnnieService
