/*
 * Service that builds an AnnieCard for a context from a raw Uri, with an optional HybridCallback
 * and an optional business-parameter Bundle.
 */
package com.bytedance.android.annie.service.card2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.card.AnnieCard
import com.bytedance.android.annie.service.AnnieService

/**
 * 卡片服务
 */
interface CardService : AnnieService {

    /**
     * The card is nullable, so callers must cope with no card being produced.
     */
    fun loadCard(
        context: Context,
        rawUri: Uri,
        hybridCallback: HybridCallback?,
        bizParams: Bundle?
    ): AnnieCard?
}
