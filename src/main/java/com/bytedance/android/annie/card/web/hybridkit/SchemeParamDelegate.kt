/*
 * An observable CardParamVo property whose every assignment runs findKitParams on one candidate.
 * The candidate is built from the constructor's schemeParams and from the decode area's kit and
 * biz key. The assigned old and new values are not passed on.
 */
package com.bytedance.android.annie.card.web.hybridkit

import com.bytedance.android.annie.scheme.transformer.CardKitCandidate
import com.bytedance.android.annie.scheme.helper.findKitParams
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SchemeParamDelegate(initial: CardParamVo?,
                                              private val decodeArea: DecodeArea,
                                              private val schemeParams: CardParamVo?) : ObservableProperty<CardParamVo?>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: CardParamVo?, newValue: CardParamVo?) {
        // Runs after each set, even when the value is unchanged. It needs a non-null schemeParams
        // and a kit of type c_2, or the call throws.
        findKitParams(
            listOf(
                CardKitCandidate(
                    schemeParams!!,
                    decodeArea.getKit() as com.bytedance.lynx.hybrid.c_2,
                    decodeArea.getBizKey()
                )
            )
        )
    }
}
