package com.android.ttcjpaysdk.base.h5.utils

import android.net.Uri
import android.text.TextUtils
import com.android.ttcjpaysdk.base.h5.bean.ApiRequestBean
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * All state here is shared across threads and keyed by type + path + host. prefetch and
 * fetchCachedResponse must build the same string for a lookup to match.
 */
public object H5PrefetchUtils {
    /**
     * JSON 缓存 Map，用于存储预读取的响应数据，确保并发访问时的线程安全性
     */
    val responseCache = ConcurrentHashMap<String, JSONObject>()

    /**
     * 状态 Map，用于跟踪 key (唯一标识) 对应的响应数据是否已准备就绪
     */
    val readyStates = ConcurrentHashMap<String, Boolean>()

    /**
     * 惰性加载的线程池，用于执行预读取请求。
     * 使用 CachedThreadPool，适合处理大量短期异步任务
     */
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /**
     * 根据原始 URL 进行数据预请求
     * 将请求包装成任务提交到线程池异步执行
     *
     * @param type 请求类型，通常用于构建 cache key 的一部分
     * @param url 原始请求的 URL
     */
    @JvmStatic
    public fun prefetch(type: String, url: String) {
        try {
            if (url.isNotEmpty()) {
                // 将请求封装为异步任务，在后台线程执行网络请求
                // 将请求的参数完全保留
                val uri = Uri.parse(url)
                val path = uri.path
                val queryParameterNames = uri.queryParameterNames
                // If a parameter name repeats, only one value is kept per name, because
                // getQueryParameter returns the first occurrence.
                val queryMap = HashMap<String, String?>()
                queryParameterNames.forEach {
                    queryMap[it] = uri.getQueryParameter(it)
                }
                // The config lookup and request run on a pool thread, so readyStates may still
                // lack the key when this returns.
                executor.execute(PrefetchRequestTask(type, path, queryMap, uri.host))
            }
        } catch (exception: Exception) {}
    }

    /**
     * 根据唯一标识获取缓存的响应，采用轮询方式等待数据就绪
     * 提交一个等待任务到线程池，避免阻塞主线程
     *
     * @param type 请求类型 (需与 prefetch 方法一致)
     * @param path 请求的 URL 路径部分 (需与 prefetch 方法一致)
     * @param host 请求的 URL Host 部分 (需与 prefetch 方法一致)
     * @param callback 用于接收响应或 null 的回调
     */
    @JvmStatic
    public fun fetchCachedResponse(
        type: String,
        path: String,
        host: String,
        callback: PrefetchCallback
    ) {
        // The key is plain concatenation, so type "a", path "/b" and host "c" give "a/bc".
        val key = type + path + host

        // 唯一检查：如果根本没有轮询窗口，则立刻失败，不去建连接
        if (!readyStates.containsKey(key)) {
            // The key appears only after a task has found a config with data. A call made before
            // that still gets null, and here the callback runs on the calling thread.
            callback.onResult(null)
            return
        }
        // 如果存在 key ，则提交一个等待器任务到线程池，避免阻塞调用线程
        executor.execute(PrefetchResponseWaiter(key, callback))
    }

    /**
     * 根据 path 和 host，返回匹配的预请求 request api 配置
     *
     * @param path 请求的 URL 路径部分 (需与 prefetch 方法一致)
     * @param host 请求的 URL Host 部分 (需与 prefetch 方法一致)
     */
    @JvmStatic
    fun findPrefetchConfig(path: String?, host: String?): ApiRequestBean? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        // 获取 settings 中预请求的配置
        val prefetchConfig = CJPaySettingsManager.getInstance().getSettingValue("webview_prefetch_config")
        // Without this setting, no api matches and nothing is prefetched.
        if (TextUtils.isEmpty(prefetchConfig)) {
            return null
        }
        // The config is parsed again on every call. Any parse error ends in null.
        try {
            // settings 中预请求配置的数组
            val prefetchData = JSONObject(prefetchConfig).optJSONArray("prefetch_data")
            if (prefetchData == null) {
                return null
            }
            // request api 列表
            val prefetchApiList = arrayListOf<ApiRequestBean>()
            // 遍历数组，将所有 request 放入数组中
            for (i in 0 until prefetchData.length()) {
                val bean = ApiRequestBean.fromJson(prefetchData.optJSONObject(i))
                prefetchApiList.add(bean)
            }
            // 遍历列表，进行 path host 的匹配
            for (api in prefetchApiList) {
                // 匹配 path
                if (TextUtils.equals(path, api.path)) {
                    // 匹配 host
                    for (realHost in api.hostList) {
                        // path 和 host 都匹配，说明这就是这个api
                        if (host == realHost) {
                            return api
                        }
                    }
                }
            }
        } catch (e: Exception) {}
        // 都没有匹配到
        return null
    }

    /**
     * 根据配置的method获取 api 请求所需要的 map 数据
     *
     * @param method 请求api的method
     * @param dataJson 发送的数据信息
     */
    fun toParamMap(method: String, dataJson: JSONObject): Map<String, String> {
        val map = HashMap<String, String>()
        // 遍历 data ，将大单元置入map中
        val keys = dataJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Every value is stringified, so a nested object becomes its JSON text.
            val value = dataJson.optString(key)
            map[key] = value
        }
        // 置入 method
        map["method"] = method
        return map
    }
}
