/*
 * Rewrites chosen leaf values of a JSON object body in place, following path descriptions.
 * parseDescribeConfigs turns a JSON array of "::"-joined path strings into linked node chains.
 * decryptBody parses the body, walks every chain through decryptNode, and replaces each leaf it
 * reaches with the UTF-8 string that decryptValue gets from ZdpSdkManager. A success resets the
 * failure count kept by ZdpSdkManager, a caught throwable increments it, and on failure the
 * original text is returned.
 */
package com.bytedance.timon.network.body.decrypt.decoder

import com.bytedance.timon.network.api.model.DecryptResult
import com.bytedance.timon.network.body.decrypt.zdp.ZdpSdkManager
import org.json.JSONArray
import org.json.JSONObject

object BodyStructDecoder {

    /**
     * Returns null only for an empty string; malformed JSON or a non-string element throws
     * instead. Example: ["a::<idx>::b"] yields one chain, OBJECT "a" -> ARRAY "<idx>" -> OBJECT
     * "b".
     */
    fun parseDescribeConfigs(origin: String): List<BodyStructDescribeConfig>? {
        // the origin is a JSON array of strings, each string is a path
        // whose segments are separated by "::"
        if (origin.isEmpty()) {
            return null
        }
        val rootArray = JSONArray(origin)
        // result array's node is root
        val result = ArrayList<BodyStructDescribeConfig>()
        for (i in 0 until rootArray.length()) {
            // one describe config converts to a chain of nodes
            // each segment is either a key name or a structure token:
            // a. "<idx>" describes an array
            // b. "<id>", "<norm>", "<form>" or "<cn_key>" describes a map
            // c. anything else is the key of an object field
            val describeList = rootArray.getString(i)
            val describeUnit = describeList.split("::")
            // root keeps the chain head while parentOrChild moves to the tail; split always
            // returns at least one segment, so root is set for every element.
            var root: BodyStructDescribeConfig? = null
            var parentOrChild: BodyStructDescribeConfig? = null
            for (describe in describeUnit) {
                val node = BodyStructDescribeConfig(type = BodyStructType.fromToken(describe), key = describe)
                if (parentOrChild == null) {
                    parentOrChild = node
                    root = parentOrChild
                } else {
                    parentOrChild.child = node
                    parentOrChild = node
                }
            }
            if (root != null) {
                result.add(root)
            }
        }
        return result
    }

    /**
     * parseDescribeConfigs runs outside the try block, so a JSON error in the struct string
     * reaches the caller rather than becoming a DecryptResult.
     */
    fun decryptBody(origin: String, originBodyStruct: String): DecryptResult {
        val describeConfigs = parseDescribeConfigs(originBodyStruct)
        if (describeConfigs != null) {
            try {
                val result = JSONObject(origin)
                describeConfigs.forEach {
                    decryptNode(it, result)
                }
                ZdpSdkManager.resetFailureCount()
                return DecryptResult("", result.toString())
            } catch (throwable: Throwable) {
                val exceptionMessage = throwable.message ?: "decrypt failed,unknown reason"
                ZdpSdkManager.incrementFailureCount()
                return DecryptResult(exceptionMessage, origin)
            }
        } else {
            return DecryptResult("config parse failed", origin)
        }
    }

    /**
     * MAP and ARRAY nodes apply the same child to every entry or element, while other nodes look
     * up only their own key. Containers recurse with node.child and scalars are replaced in place.
     * Input of an unexpected type or a missing key is skipped. Once child is null, containers
     * below are left unchanged.
     */
    private fun decryptNode(node: BodyStructDescribeConfig?, input: Any) {
        if (node == null) {
            return
        }
        when {
            node.type == BodyStructType.MAP -> {
                if (input is JSONObject) {
                    val keys = input.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // opt gives null only for an absent key; a JSON null value is
                        // JSONObject.NULL, which is not a container and so goes to decryptValue.
                        val opt = input.opt(key) ?: continue
                        if (isContainer(opt)) {
                            decryptNode(node.child, opt)
                        } else {
                            input.put(key, decryptValue(opt))
                        }
                    }
                }
            }
            node.type == BodyStructType.ARRAY -> {
                if (input is JSONArray) {
                    val length = input.length()
                    for (i in 0 until length) {
                        val opt = input.opt(i)
                        if (isContainer(opt)) {
                            decryptNode(node.child, opt)
                        } else {
                            input.put(i, decryptValue(opt))
                        }
                    }
                }
            }
            else -> {
                if (input is JSONObject) {
                    // For chain "data" -> "<idx>" and body {"data":["x","y"]}, this finds the
                    // array, and the ARRAY branch replaces "x" and "y".
                    val opt = input.opt(node.key) ?: return
                    if (isContainer(opt)) {
                        decryptNode(node.child, opt)
                    } else {
                        input.put(node.key, decryptValue(opt))
                    }
                }
            }
        }
    }

    private fun isContainer(any: Any?): Boolean {
        return any is JSONObject || any is JSONArray
    }

    /**
     * Passes the value to ZdpSdkManager.encrypt and decodes the returned bytes as UTF-8. A null
     * result throws, which decryptBody catches and counts as a failure.
     */
    fun decryptValue(originValue: Any): Any {
        val result = ZdpSdkManager.encrypt(originValue) ?: throw NullPointerException("TicketGuardFramework decrypt failed the result is null")
        return String(result, Charsets.UTF_8)
    }

}
