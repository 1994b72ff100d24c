/*
 * Collects the device readings requested in DeviceStatsParams off the main thread and replies with
 * them. invoke builds an RxJava Observable that fills one GetDeviceStatsResultModel on the io
 * scheduler. The filled model is handed on the main thread to a consumer that marks it Success and
 * finishes the call. An exception thrown while collecting goes to the error consumer instead,
 * which replies with a Failed model that has no data. The subscription is kept so onTerminate can
 * cancel a read still in progress.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.service.appruntime.DeviceStateCache
import com.bytedance.android.annie.util.DeviceMonitor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class GetDeviceStatsMethod : DeviceStatsMethod<DeviceStatsParams, GetDeviceStatsResultModel>() {

    /**
     * Set by every invoke to its new subscription; onTerminate disposes whichever one it holds.
     */
    private var disposable: Disposable? = null

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(params: DeviceStatsParams, context: CallContext) {
        if (PatchProxy.proxy(arrayOf(params, context),this, quickRedirect, false, 5110).isSupported) {
            return
        }

        disposable = Observable.create(object : ObservableOnSubscribe<GetDeviceStatsResultModel> {
            override fun subscribe(emitter: ObservableEmitter<GetDeviceStatsResultModel>) {
                if (PatchProxy.proxy(arrayOf(emitter),this, quickRedirect, false, 5107).isSupported) {
                    return
                }

                val resultModel = GetDeviceStatsResultModel()
                // data is created first so each optional reading can be stored through data?.;
                // readings that were not requested keep the DeviceStats defaults.
                resultModel.data = GetDeviceStatsResultModel.DeviceStats()

                // Only an explicit true requests a reading; null or false skips it.
                if (params.cpuUsage == true) {
                    resultModel.data?.cpuUsage = DeviceMonitor.getCpuUsage().toDouble()
                }

                if (params.memoryRest == true) {
                    // Memory, temperature and battery readings use the Android context carried by
                    // the CallContext.
                    resultModel.data?.memoryRest = DeviceStateCache.getMemoryUsage(context.context).toDouble()
                }

                if (params.temperature == true) {
                    resultModel.data?.temperature = DeviceStateCache.getTemperature(context.context).toFloat()
                }

                if (params.batteryLevel == true) {
                    resultModel.data?.batteryLevel = DeviceStateCache.getBatteryLevel(context.context).toInt()
                }

                if (params.fps == true) {
                    resultModel.data?.fps = DeviceStateCache.getRefreshRate().toFloat()
                }

                // Emits exactly one model and then completes, so the success consumer runs at most
                // once per invoke.
                emitter.onNext(resultModel)
                emitter.onComplete()
            }
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GetDeviceStatsResultModel> {
                // Runs on the main thread because of observeOn, after every requested reading has
                // been collected.
                override fun accept(model: GetDeviceStatsResultModel) {
                    if (PatchProxy.proxy(arrayOf(model),this, quickRedirect, false, 5108).isSupported) {
                        return
                    }

                    model.code = GetDeviceStatsResultModel.Code.Success
                    finishWithResult(model)
                }
            }, object : Consumer<Throwable> {
                // Any exception from DeviceMonitor or DeviceStateCache ends up here instead of in
                // the success consumer.
                override fun accept(error: Throwable) {
                    // A failed read replies with code Failed.
                    finishWithResult(GetDeviceStatsResultModel().apply { code = GetDeviceStatsResultModel.Code.Failed })
                }
            })
    }

    override fun onTerminate() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, quickRedirect, false, 5109).isSupported) {
            return
        }

        // Disposing an active subscription stops a pending model from reaching finishWithResult
        // after termination.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
