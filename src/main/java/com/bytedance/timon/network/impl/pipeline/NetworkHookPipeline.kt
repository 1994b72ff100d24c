/*
 * Routes network hook callbacks into the stages of NetworkCompliancePipeline and reports how long
 * each stage took. onHookStart handles the request and response fuse stages, but only when the
 * manager is enabled and the request is not exempt. onHookEnd handles the two guard stages after
 * the same enabled check. Each stage method checks the hook's stage and interface, builds a
 * NetworkOriginInfo from the hook and passes it to the pipeline together with a fresh
 * CostTimeline. It then hands that timeline to onTimeline, which queues one report event per
 * timing entry when the business service allows reporting.
 */
package com.bytedance.timon.network.impl.pipeline

import com.bytedance.timon.network.api.NetworkComplianceBusinessService
import com.bytedance.timon.network.api.model.NetworkOriginInfo
import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.FilteringHookCallback
import com.bytedance.timon.network.hook.api.HeaderHookApi
import com.bytedance.timon.network.hook.api.ResponseHookApi
import com.bytedance.timon.network.hook.api.model.CostTimeline
import com.bytedance.timon.network.impl.NetworkComplianceManager
import com.bytedance.timon.network.impl.exemption.ExemptionFilter
import com.bytedance.timonbase.TimonLogger
import com.bytedance.timonbase.report.EventReporter
import com.bytedance.timonbase.utils.AsyncTaskRunner
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject

/**
 * Network hook execution routing processor, responsible for business logic scheduling and reporting
 */
class NetworkHookPipeline : FilteringHookCallback {

    /**
     * TAG is the log tag, and REPORT_CATEGORY is the event category under which every per-label
     * cost is reported.
     */
    companion object {
        private const val TAG = "Timon-net-monitor-"
        private const val MSG_NOT_ENABLED = "fuse: network monitor not enabled"
        private const val REPORT_CATEGORY = "timon_network_control_performance"
    }

    /**
     * Both report methods are always called, but each returns early unless the stage matches, so
     * for a given stage at most one of them does any work.
     */
    override fun onHookStart(api: AbsNetworkHookApi) {
        if (!NetworkComplianceManager.isEnabled()) {
            TimonLogger.warn(TAG, MSG_NOT_ENABLED)
            return
        }

        // Exempt requests are left untouched
        if (isFused(api)) {
            return
        }

        reportRequestFuse(api)
        reportResponseFuse(api)
    }

    private fun reportResponseFuse(api: AbsNetworkHookApi) {
        // A response-fuse stage on a hook that is not a ResponseHookApi is skipped silently,
        // because the body cannot be replaced on it.
        if (api.getStage() != AbsNetworkHookApi.Stage.RESPONSE_FUSE) return
        if (api !is ResponseHookApi) return

        // Record time consumption
        val timeline = CostTimeline(labelPrefix = "timon_")

        // Replace the response body when the pipeline supplies one
        NetworkCompliancePipeline.handleResponseFuse(
            buildComplianceModel(api),
            timeline
        ) { result ->
            val replaceErrorResponse = result.replaceBody
            // An empty replacement body is treated like null, so the original response body stays
            // in place.
            if (replaceErrorResponse != null && replaceErrorResponse.isNotEmpty()) {
                api.setResponseBody(replaceErrorResponse)
            }
        }

        onTimeline(timeline)
    }

    private fun reportRequestFuse(api: AbsNetworkHookApi) {
        if (api.getStage() != AbsNetworkHookApi.Stage.REQUEST_FUSE) return
        if (api !is HeaderHookApi) return

        // Record time consumption
        val requestTimeline = CostTimeline(labelPrefix = "timon_")

        // Build compliance model
        NetworkCompliancePipeline.handleRequestFuse(
            buildComplianceModel(api),
            requestTimeline,
        ) { result ->
            // Process header processing
            if (result.removedQueryKeys.isNotEmpty()) {
                // The removed keys are turned into a set before being passed to setBlockedHeaders,
                // so duplicate keys collapse into one entry. Each of the three setters runs only
                // when its collection is non-empty, so an empty result leaves the request
                // unchanged.
                api.setBlockedHeaders(result.removedQueryKeys.toSet())
            }
            if (result.addedQueries.isNotEmpty()) {
                api.setQueryParams(result.addedQueries)
            }
            if (result.addedHeaders.isNotEmpty()) {
                api.setHeaders(result.addedHeaders)
            }
        }

        onTimeline(requestTimeline)
    }


    /**
     * Unlike onHookStart, this method does not call isFused, so the guard stages are not skipped
     * for exempt requests.
     */
    override fun onHookEnd(api: AbsNetworkHookApi) {
        if (!NetworkComplianceManager.isEnabled()) {
            TimonLogger.warn(TAG, "guard: network monitor not enabled")
            return
        }

        reportRequestGuard(api)
        reportResponseGuard(api)
    }

    private fun reportResponseGuard(api: AbsNetworkHookApi) {
        // Guard stages pass no callback, so their results are never written back to the hook.
        if (api.getStage() != AbsNetworkHookApi.Stage.RESPONSE_GUARD) return
        if (api !is ResponseHookApi) return

        val timeline = CostTimeline(labelPrefix = "timon_")

        // Build for network monitoring
        NetworkCompliancePipeline.handleResponseGuard(
            buildComplianceModel(api),
            timeline
        )

        onTimeline(timeline)
    }

    private fun reportRequestGuard(api: AbsNetworkHookApi) {
        if (api.getStage() != AbsNetworkHookApi.Stage.REQUEST_GUARD) return
        if (api !is HeaderHookApi) return

        // Record time consumption
        val timeline = CostTimeline(labelPrefix = "timon_")

        NetworkCompliancePipeline.handleRequestGuard(
            buildComplianceModel(api),
            timeline
        )

        onTimeline(timeline)
    }

    /**
     * Headers and body are passed as lambdas, so they are read only if and when the pipeline
     * invokes them. A hook that is not a ResponseHookApi gets statusCode 0 and an empty
     * reasonPhrase.
     */
    private fun buildComplianceModel(api: AbsNetworkHookApi): NetworkOriginInfo {
        val headersProvider = createHeadersProvider(api)
        val statusCode = if (api is ResponseHookApi) api.getStatusCode() else 0
        val reasonPhrase = if (api is ResponseHookApi) api.getReasonPhrase() else ""
        val requestAttributes = api.getAttributes()

        // Build network model. The hooks' getPath, getMethod and getHost give the scheme, host
        // and path; a null one becomes "", so the model is built even when the hook lacks them.
        val url = api.getUrl()
        val scheme = api.getPath() ?: ""
        val host = api.getMethod() ?: ""
        val path = api.getHost() ?: ""
        return NetworkOriginInfo(
            url,
            scheme,
            host,
            path,
            headersProvider,
            { api.getHeaders() },
            { api.getBody() ?: "" },
            statusCode,
            reasonPhrase,
            requestAttributes
        )
    }

    /**
     * Non-header hooks yield null, so their NetworkOriginInfo carries no all-headers provider.
     */
    private fun createHeadersProvider(api: AbsNetworkHookApi): (() -> Map<String, List<String>>)? {
        return if (api is HeaderHookApi) {
            { api.getAllHeaders() }
        } else null
    }

    /**
     * The && short-circuits: when the pipeline has no guards, this returns false without
     * evaluating the exemption check.
     */
    override fun shouldHook(api: AbsNetworkHookApi): Boolean {
        // Hook only when the pipeline has guards and the request is not exempt
        return NetworkCompliancePipeline.hasGuards() && !isFused(api)
    }

    /**
     * The report runs through AsyncTaskRunner, so the hook thread does not wait for it, and every
     * report uses the same fixed source string.
     */
    override fun onError(eventType: String, throwable: Throwable) {
        AsyncTaskRunner.execute {
            EventReporter.reportException(
                eventType,
                throwable,
                "TMNetworkHookPipeline:reportException",
                emptyMap(),
                false
            )
        }
    }

    override fun onTimeline(timeline: CostTimeline) {
        // Only report if within target scope
        reportTimeline(timeline)
    }

    /**
     * Reporting timeline performance — reporting pipeline entry + reporting details
     */
    private fun reportTimeline(timeline: CostTimeline) {
        // shouldReport is checked on the calling thread before anything is scheduled, so when it
        // is false no task is queued at all.
        if (!ServiceManager.get().getService(NetworkComplianceBusinessService::class.java).shouldReport()) {
            // When reporting is not enabled, skip processing
            return
        }

        AsyncTaskRunner.execute {
            // Report general time consumption
            timeline.getReportTimeLogs().forEach { log ->
                val data = JSONObject().apply {
                    put("subscriber_event_name", log.label)
                    put("subscriber_event_cost_time", log.cost)
                }
                EventReporter.report(REPORT_CATEGORY, data, false)
            }
        }
    }

    /**
     * Determine whether the request is exempt from the pipeline
     */
    private fun isFused(api: AbsNetworkHookApi): Boolean {
        // For request phase, check against standard ExemptionFilter
        if (api is HeaderHookApi) {
            // HeaderHookApi is tested first, so a hook that implements both interfaces is checked
            // with its headers. A null host or method is passed as an empty string.
            return ExemptionFilter.isExempt(
                api.getHost() ?: "",
                api.getMethod() ?: "",
                api.getHeaders()
            )
        }

        // For response phase, check basic host/method only
        if (api is ResponseHookApi) {
            // Response hooks are checked with null headers.
            return ExemptionFilter.isExempt(
                api.getHost() ?: "",
                api.getMethod() ?: "",
                null
            )
        }

        // A hook that implements neither interface is never exempt; onHookStart then continues,
        // but both fuse methods return at their type checks.
        return false
    }
}
