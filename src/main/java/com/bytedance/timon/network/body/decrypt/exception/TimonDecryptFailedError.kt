/*
 * Declares an Error subtype that carries only a message string.
 */
package com.bytedance.timon.network.body.decrypt.exception

class TimonDecryptFailedError(message: String) : Error(message)
