/*
 * Base for QR-code payment screens. On construction it inflates a layout into the given container,
 * and it declares abstract hooks that subclasses fill in for data binding, titles, amount,
 * loading, error and countdown display. Its executor extension downloads a QR image and an
 * optional logo in parallel, then runs a callback once every requested image has arrived. Two
 * helpers log analytics events for the back and save clicks.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayTradeQueryLiveHeart
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONObject

abstract class BaseQrCodeWrapper(contentView: View, resId: Int) : BaseWrapper(contentView) {

    var tradeQueryLiveHeart: CJPayTradeQueryLiveHeart? = null
    protected var tradeConfirmResponseBean: CounterTradeConfirmResponseBean? = null
    /**
     * Two threads match the largest barrier in loadImage. Each arriving task blocks its pool
     * thread in await until the other arrives, so both must be able to run at the same time.
     */
    val executorService: ExecutorService = Executors.newFixedThreadPool(2)
    private var onQrCodeWrapperListener: OnQrCodeWrapperListener? = null
    var isTradeQueryLiveHeartStart = false

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to contentView, so contentView must be a ViewGroup or this cast
        // throws.
        inflater.inflate(resId, contentView as ViewGroup)
    }

    fun getOnQrCodeWrapperListener(): OnQrCodeWrapperListener? {
        return onQrCodeWrapperListener
    }

    fun setOnQrCodeWrapperListener(onQrCodeWrapperListener: OnQrCodeWrapperListener?) {
        this.onQrCodeWrapperListener = onQrCodeWrapperListener
    }

    /**
     * 绑定数据
     * */
    abstract fun bindData(tradeConfirmResponseBean: CounterTradeConfirmResponseBean)

    /**
     * 页面ui初始化
     * */
    abstract fun initActions()

    /**
     * 标题数据初始化
     * */
    abstract fun setTitleData()

    abstract fun setBackVisible(enable: Boolean)

    abstract fun showLoading(show: Boolean)

    abstract fun setErrorVisible(enable: Boolean)

    abstract fun onTimeChange(time: String)

    abstract fun hideLoading()

    /**
     * 标题副标题数据
     * */
    abstract fun setProductName()

    abstract fun setPayValue()

    interface OnQrCodeWrapperListener {
        fun onPayConfirmClick()
    }

    /**
     * This returns without ever calling nextOp when qrCodeUrl is empty, when the receiver is not a
     * ThreadPoolExecutor, or when its maximumPoolSize is below the party count. For example, with
     * an empty logoUrl there is one party, and nextOp runs as soon as the QR image returns.
     */
    fun ExecutorService.loadImage(qrCodeUrl: String, logoUrl: String, nextOp: (Bitmap?) -> Unit) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return
        }

        val maxBitMapCount = if (TextUtils.isEmpty(logoUrl)) {
            1
        } else {
            2
        }

        // Every waiting party holds a pool thread, so the pool must allow at least maxBitMapCount
        // threads.
        when (this) {//只处理ThreadPoolExecutor类型的线程池
            is ThreadPoolExecutor -> if (this.maximumPoolSize < maxBitMapCount) return//保证线程池中的线程数满足
            else -> return
        }

        // These are written on pool threads and read in the barrier action. CyclicBarrier orders
        // actions before await ahead of the barrier action, so the action sees the assigned
        // values.
        var qrCodeBitmap: Bitmap? = null
        var logoBitmap: Bitmap? = null

        //创建每一轮的同步器，每张图片+1
        val barrier = CyclicBarrier(maxBitMapCount) {
            // 图片下载完毕后交给调用方处理
            nextOp(qrCodeBitmap)
        }

        //同时加载两张图片
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            ImageLoader.getInstance().loadImage(qrCodeUrl, (object : ImageLoader.OnImageLoaderStatusListener {
                override fun loadSuccess(bitmap: Bitmap?) {
                    // The await runs on the pool rather than the loader's callback thread, so that
                    // thread is never blocked.
                    execute {
                        qrCodeBitmap = bitmap
                        barrier.await()
                    }
                }

                // A failed load still counts as an arrival with the error bitmap, so the barrier
                // still trips.
                override fun loadError(errorBitmap: Bitmap?) {
                    execute {
                        qrCodeBitmap = errorBitmap
                        barrier.await()
                    }
                }
            }))
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().loadImage(logoUrl, (object : ImageLoader.OnImageLoaderStatusListener {
                override fun loadSuccess(bitmap: Bitmap?) {
                    execute {
                        logoBitmap = bitmap
                        barrier.await()
                    }
                }

                override fun loadError(errorBitmap: Bitmap?) {
                    execute {
                        logoBitmap = errorBitmap
                        barrier.await()
                    }
                }
            }))
        }
    }

    /**
     * 扫码页返回点击埋点
     * */
    fun walletCashierScancodeBackClick() {
        // The event is sent with an empty parameter object.
        CJPayCommonParamsBuildUtils.onEvent(context, "wallet_cashier_scancode_back_click", JSONObject())
    }

    /**
     * 扫码页保存点击埋点
     * */
    fun walletCashierScancodeSaveClick() {
        CJPayCommonParamsBuildUtils.onEvent(context, "wallet_cashier_scancode_save_click", JSONObject())
    }
}
