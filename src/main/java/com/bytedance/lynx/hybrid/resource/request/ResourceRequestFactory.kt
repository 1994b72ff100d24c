/*
 * Builds the LoadResult for one resource load by first completing the caller's TaskConfig in place
 * (access key, channel, bundle, global options) and then building a ResourceRequest from it.
 * Config preparation runs before the request is built, because the request reads the prepared
 * config. The prepared config may be a new object returned by the loader dependency's wrapper. A
 * counter on the singleton cycles across calls while sampling is on.
 */
package com.bytedance.lynx.hybrid.resource.request

import android.net.Uri
import com.bytedance.lynx.hybrid.resource.IRlLoaderDepender
import com.bytedance.lynx.hybrid.resource.ResourceRequest
import com.bytedance.lynx.hybrid.resource.ResourceService
import com.bytedance.lynx.hybrid.resource.cache.RequestUtils
import com.bytedance.lynx.hybrid.resource.config.ResourceConfig
import com.bytedance.lynx.hybrid.resource.config.TaskConfig
import com.bytedance.lynx.hybrid.resource.loader.LoaderConfigFactory
import com.bytedance.lynx.hybrid.resource.model.LoadResult
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo

object ResourceRequestFactory {

    /**
     * Lives on the singleton, so its value carries over between createRequest calls.
     */
    private var requestCount: Int = 0

    fun createRequest(
        isAsync: Boolean,
        startTime: Long,
        url: String,
        srcUri: Uri,
        taskConfig: TaskConfig,
        resourceService: ResourceService
    ): LoadResult {
        val config = resourceService.resourceConfig

        val sampleInterval = config.perfSampleInterval
        if (sampleInterval > 0) {
            // With interval 3 the counter goes 1, 2, 0, 1 and so on; an interval of zero or less
            // leaves it as it was.
            requestCount = (requestCount + 1) % sampleInterval
        }
        val params = LoadPerfParams(startTime, requestCount)

        val warpedConfig = prepareConfig(url, srcUri, taskConfig, config, resourceService)
        // Uses the prepared config, not the original taskConfig, so any wrapping also shapes the
        // request.
        val request = buildModel(srcUri, warpedConfig, config, params)
        return LoadResult(url, request as ResourceInfo, warpedConfig, isAsync)
    }

    private fun buildModel(
        srcUri: Uri,
        taskConfig: TaskConfig,
        config: ResourceConfig,
        params: LoadPerfParams
    ): ResourceRequest {
        val resourceRequest = ResourceRequest(srcUri, startTime = params.startTime)
        resourceRequest.resourceType = taskConfig.resourceType
        // Options resolved from the global config are applied first, then options from the task
        // config.
        resourceRequest.updateFromConfig(RequestUtils.resolveFromConfig(config, resourceRequest.requestOptions, taskConfig))
        resourceRequest.updateFromTaskConfig(RequestUtils.resolveFromTaskConfig(taskConfig))
        return resourceRequest
    }

    private fun prepareConfig(
        url: String,
        srcUri: Uri,
        taskConfig: TaskConfig,
        resourceConfig: ResourceConfig,
        resourceService: ResourceService
    ): TaskConfig {
        // An access key already set on the task is kept; otherwise the URI query or the global
        // gecko config supplies it.
        if (taskConfig.accessKey.isEmpty()) {
            taskConfig.accessKey = resolveAccessKey(srcUri, resourceConfig)
        }
        fillChannelAndBundle(url, srcUri, taskConfig, resourceService)
        taskConfig.globalOptions = resourceConfig.globalOptions
        val loaderConfig = LoaderConfigFactory.getGeckoConfig(resourceConfig, taskConfig.accessKey)
        val geckoDepender = loaderConfig.geckoDepender
        // Wrapping needs both the flag and an IRlLoaderDepender; otherwise the same mutated object
        // is returned.
        return if (resourceConfig.rlLoaderEnabled && geckoDepender is IRlLoaderDepender) {
            geckoDepender.wrapTaskConfig(srcUri, taskConfig)
        } else {
            taskConfig
        }
    }

    private fun resolveAccessKey(uri: Uri, resourceConfig: ResourceConfig): String {
        // An opaque URI makes getQueryParameter throw, and a missing or empty parameter gives the
        // same fallback to the gecko access key.
        val scheme = runCatching {
            uri.getQueryParameter("accessKey") ?: ""
        }.getOrElse {
            resourceConfig.geckoConfig.accessKey
        }
        return scheme.ifEmpty { resourceConfig.geckoConfig.accessKey }
    }

    private fun fillChannelAndBundle(
        url: String,
        srcUri: Uri,
        taskConfig: TaskConfig,
        resourceService: ResourceService
    ) {
        // A channel set by the caller also leaves the caller's bundle untouched.
        if (taskConfig.channel.isNotEmpty()) {
            return
        }
        // Do not fill for web.
        if (taskConfig.resourceType != "web") {
            taskConfig.channel = runCatching {
                srcUri.getQueryParameter("channel") ?: ""
            }.getOrElse { "" }
            taskConfig.bundle = runCatching {
                srcUri.getQueryParameter("bundle") ?: ""
            }.getOrElse { "" }
        }
        // Web requests, and URIs without a channel query, go on to the resolver.
        if (taskConfig.channel.isNotEmpty()) {
            return
        }

        val channelBundle = ChannelBundleResolver.resolve(url, resourceService, taskConfig)
        // A null result sets both fields to empty, replacing any bundle taken from the query.
        taskConfig.channel = channelBundle?.channel ?: ""
        taskConfig.bundle = channelBundle?.bundle ?: ""
    }

    /**
     * perfFrequency carries the sampling counter value at creation time.
     */
    private data class LoadPerfParams(val startTime: Long, val perfFrequency: Int)
}
