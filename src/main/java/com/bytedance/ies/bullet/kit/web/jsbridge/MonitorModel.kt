/*
 * Collects the timings and sizes of a JS bridge call in a mutable builder, then copies them into
 * an immutable data record. Callers chain the setters, each of which returns the builder through
 * apply. They call the compute methods once the timestamps those methods read are set, and call
 * build last. A compute method called too early finds null inputs and leaves its duration as it
 * was. build copies the current values, so later setter calls leave an already built model
 * unchanged.
 */
package com.bytedance.ies.bullet.kit.web.jsbridge

/**
 * Model to record various web and hybrid monitor log.
 */
data class MonitorModel(
    val method: String?,
    val code: Int?,
    val appID: String?,
    val channel: String?,
    val containerType: String?,
    val protocolVersion: String,
    val duration: Long?,
    val url: String?,

    // request timestamp
    val request_data_length: Int?,
    val request_send_timestamp: Long?,
    val request_receive_timestamp: Long?,
    val request_decode_duration: Long?,
    val request_duration: Long?,

    // response timestamp
    val response_data_length: Int?,
    val response_encode_duration: Long?,
    val response_send_timestamp: Long?,
    val response_receive_timestamp: Long?,
    val response_duration: Long?

) {

    /**
     * protocolVersion is required at construction, so the model's only non-nullable field is
     * always filled when it comes from this builder.
     */
    class MonitorModelBuilder(private var protocolVersion: String) {

        private var method: String? = null

        private var code: Int? = null

        private var appId: String? = null

        private var channel: String? = null

        private var containerType: String? = null

        private var duration: Long? = null

        private var url: String? = null

        // request timestamp
        private var requestDataLength: Int? = null
        /**
         * Timestamps are nullable so the compute methods can tell a value that was never recorded
         * from a recorded zero.
         */
        private var requestSendTimestamp: Long? = null
        private var requestReceiveTimestamp: Long? = null
        private var requestDecodeDuration: Long? = null
        private var requestDuration: Long? = null

        // response timestamp
        private var responseDataLength: Int? = null
        private var responseEncodeDuration: Long? = null
        private var responseSendTimestamp: Long? = null
        private var responseReceiveTimestamp: Long? = null
        private var responseDuration: Long? = null

        /**
         * Each setter assigns through apply and returns this same builder, so calls chain; calling
         * a setter twice keeps only the second value.
         */
        fun setMethod(method: String) = apply { this.method = method }

        fun setUrl(url: String) = apply { this.url = url }

        fun setAppId(id: String) = apply { this.appId = id }

        fun setChannel(channel: String) = apply { this.channel = channel }

        fun setContainerType(type: String) = apply { this.containerType = type }

        // Left unchanged when either timestamp is missing
        fun computeDuration() =
            apply { if (responseReceiveTimestamp != null && requestSendTimestamp != null) duration = responseReceiveTimestamp!! - requestSendTimestamp!! }

        fun setRequestDataLength(requestDataLength: Int) =
            apply { this.requestDataLength = requestDataLength }

        /**
         * Example: a send time of 1000 and a receive time of 1040 give computeRequestDuration a
         * requestDuration of 40, in whatever unit the caller used for both.
         */
        fun setRequestSendTimestamp(requestSendTimestamp: Long) =
            apply { this.requestSendTimestamp = requestSendTimestamp }

        fun setRequestReceiveTimestamp(requestReceiveTimestamp: Long) =
            apply { this.requestReceiveTimestamp = requestReceiveTimestamp }

        /**
         * Subtracts the send time from the receive time only when both are non-null; if the
         * receive time is earlier than the send time, the result is negative.
         */
        fun computeRequestDuration() =
            apply { if (requestReceiveTimestamp != null && requestSendTimestamp != null) requestDuration = requestReceiveTimestamp!! - requestSendTimestamp!! }

        fun setRequestDecodeDuration(requestDecodeDuration: Long) =
            apply { this.requestDecodeDuration = requestDecodeDuration }

        fun setResponseDataLength(responseDataLength: Int) =
            apply { this.responseDataLength = responseDataLength }

        fun setResponseSendTimestamp(responseSendTimestamp: Long) =
            apply { this.responseSendTimestamp = responseSendTimestamp }

        /**
         * Works like computeRequestDuration but on the response pair, subtracting
         * responseSendTimestamp from responseReceiveTimestamp when both are non-null.
         */
        fun computeResponseDuration() =
            apply { if (responseReceiveTimestamp != null && responseSendTimestamp != null) responseDuration = responseReceiveTimestamp!! - responseSendTimestamp!! }

        /**
         * Passes each builder field to the constructor parameter of the same meaning, for example
         * appId to appID and the camelCase fields to their snake_case names; any field still unset
         * goes in as null.
         */
        fun build(): MonitorModel {
            return MonitorModel(
                method = method,
                code = code,
                appID = appId,
                channel = channel,
                containerType = containerType,
                protocolVersion = protocolVersion,
                duration = duration,
                url = url,
                request_data_length = requestDataLength,
                request_send_timestamp = requestSendTimestamp,
                request_receive_timestamp = requestReceiveTimestamp,
                request_decode_duration = requestDecodeDuration,
                request_duration = requestDuration,
                response_data_length = responseDataLength,
                response_encode_duration = responseEncodeDuration,
                response_send_timestamp = responseSendTimestamp,
                response_receive_timestamp = responseReceiveTimestamp,
                response_duration = responseDuration
            )
        }
    }
}
