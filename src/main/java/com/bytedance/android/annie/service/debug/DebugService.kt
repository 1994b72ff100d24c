/*
 * Service for debug tooling that displays a card inside a container and registers named bridge
 * methods, either stateful through a Handler or stateless and typed by parameter type P and result
 * type R.
 */
package com.bytedance.android.annie.service.debug

import android.content.Context
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

interface DebugService : AnnieService {

    /**
     * 在容器中显示卡片
     * */
    fun showCard(context: Context, annieCard: AnnieCardView)

    /**
     * 注册一个Stateful的Bridge
     * */
    fun registerBridgeMethod(name: String, method: StatefulBridgeMethod.Handler)

    /**
     * 注册一个Stateless的Bridge
     * */
    fun <P, R> registerTypedMethod(name: String, method: StatelessBridgeMethod<P, R>)
}
