/*
 * Pairs a Forest request description with the callback that receives its Response.
 */
package com.bytedance.ies.bullet.forest

import com.bytedance.forest.model.Response

data class ForestPreloadOperation(val callback: (Response, ForestRequestInfo) -> Unit, val requestInfo: ForestRequestInfo)
