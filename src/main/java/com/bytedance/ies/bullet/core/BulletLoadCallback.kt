/*
 * Callback interface for loading a URI into a container. Its methods report the start of the load,
 * kit view creation, model and URI success, fallback, runtime readiness, failure and kit view
 * destruction, and each receives the URI together with the kit, the container or the error.
 */
package com.bytedance.ies.bullet.core

import android.net.Uri
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.service.base.BulletKit
import com.bytedance.ies.bullet.service.base.LynxKitService
import com.bytedance.ies.bullet.service.schema.ModelSchema

public interface BulletLoadCallback {
    public fun onLoadStart(uri: Uri, container: IBulletContainer): Unit
    public fun onKitViewCreate(uri: Uri, kit: BulletKit): Unit
    public fun onLoadModelSuccess(uri: Uri, kit: BulletKit, schema: ModelSchema): Unit
    public fun onLoadUriSuccess(uri: Uri, kit: BulletKit): Unit
    public fun onFallback(uri: Uri, throwable: Throwable): Unit
    public fun onRuntimeReady(uri: Uri, kit: BulletKit): Unit
    public fun onLoadFail(uri: Uri, throwable: Throwable): Unit
    public fun onKitViewDestroy(uri: Uri, kit: BulletKit, throwable: Throwable): Unit
    /**
     * Unlike the other members, this one returns a value: the LynxClient the caller uses.
     */
    public fun getLynxClient(): LynxKitService.LynxClient
}
