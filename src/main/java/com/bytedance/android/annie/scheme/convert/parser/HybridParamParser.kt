/*
 * Looks up typed page parameters by key across three sources in fixed order: a scheme URL string,
 * a Uri and a Bundle. The constructor builds one ValueReader per source, and getValue asks each in
 * turn, returning the value from the first reader that holds the key, or the default when none
 * does. The runtime type of the default value decides how a raw query string or Bundle entry is
 * converted. When SchemeOptimizeHelper reports the optimization on, the URI readers answer from a
 * query map parsed once at construction rather than from the Uri; the flag is read both then and
 * on every lookup.
 */
package com.bytedance.android.annie.scheme.convert.parser

import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.scheme.helper.SchemeOptimizeHelper
import com.bytedance.android.annie.scheme.helper.UriQueryParser
import com.bytedance.android.annie.scheme.helper.getQueryParam
import com.bytedance.android.annie.scheme.helper.hasQueryParam
import com.bytedance.android.annie.scheme.helper.toUri
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.util.parseBoolean
import com.bytedance.android.annie.util.parseFloat
import com.bytedance.android.annie.util.parseInt
import com.bytedance.android.annie.util.parseLong

class HybridParamParser(uri: Uri?, schemeUrl: String?, bundle: Bundle?) {
    /**
     * List order sets lookup priority. The init block at the end of the class fills it, and Kotlin
     * runs initializers in declaration order, so that init must stay below this declaration or it
     * would add to a list not yet created.
     */
    private val parsers: MutableList<ValueReader> = ArrayList()


    /**
     * Returns the value of [key] from the first reader that has it, or [defaultValue].
     */
    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    fun <O : Any?> getValue(
        key: String?,
        defaultValue: O,
    ): O {
        if (parsers.isNotEmpty()) {
            // The flag is read on every call, so if it is on now but was off when the readers were
            // built, the URI readers have no query map, hasQueryKey is false for them, and only
            // the Bundle can answer.
            if (SchemeOptimizeHelper.isSchemeOptimizeEnabled()) {
                // The first hit wins: a key present in both the scheme URL and the Bundle yields
                // the scheme URL value.
                for (valueReader in parsers) {
                    if (valueReader.hasQueryKey(key)) {
                        return valueReader.getQueryValue(key, defaultValue)
                    }
                }
            } else {
                // This path checks the Uri objects directly through hasKey and getValue.
                for (valueReader in parsers) {
                    if (valueReader.hasKey(key)) {
                        return valueReader.getValue(key, defaultValue)
                    }
                }
            }
        }
        return defaultValue
    }


    /**
     * Accepts hex colors of RGB (3 digits), RRGGBB (6 digits) or AARRGGBB (8 digits)
     * without a hash and adds one; other values are returned unchanged.
     */
    fun normalizeColor(value: String): String {
        return addHashPrefix(value)
    }

    private fun addHashPrefix(colorString: String): String {
        // A # anywhere in the string, not only at the start, skips the digit check.
        if (colorString.contains("#")) {
            return colorString
        }
        // Example: "fff" and "80FF0000" gain a leading #, while "ffff" (four digits) and "red" are
        // returned as given.
        val colorDigs = Regex("^([a-fA-F\\d]{8}|[a-fA-F\\d]{6}|[a-fA-F\\d]{3})$")
        return "#$colorString".takeIf { colorDigs.matches(colorString) } ?: colorString
    }

    /**
     * Reads from the scheme URL string after converting it with toUri; when that gives null,
     * hasKey is false.
     */
    private class StringUriReader(schemeUrl: String?) : ValueReader {
        private val uri = schemeUrl.toUri()
        /**
         * Filled only when the optimization was on at construction; it stays null otherwise, which
         * keeps hasQueryKey false.
         */
        private var queryMap: Map<String, String>? = null

        init {
            if (SchemeOptimizeHelper.isSchemeOptimizeEnabled()) {
                queryMap = UriQueryParser.parseQueryParams(uri)
            }
        }


        override fun hasKey(key: String?): Boolean {
            return uri?.hasQueryParam(key) == true
        }

        override fun hasQueryKey(key: String?): Boolean {
            return queryMap?.hasQueryParam(key) == true
        }

        /**
         * The runtime type of defaultValue picks the conversion: getValue(key, 0) takes the Int
         * branch, and getValue(key, "") returns the raw query string. A default of any other type,
         * or null, matches no branch, so an error is logged and the default is returned.
         */
        override fun <O : Any?> getValue(key: String?, defaultValue: O): O {
            with(defaultValue) {
                if (this is Int) {
                    return uri.getQueryParam(key).parseInt(this) as O
                } else if (this is Boolean) {
                    return uri.getQueryParam(key).parseBoolean(this) as O
                } else if (this is String) {
                    return uri.getQueryParam(key) as O
                } else if (this is Float) {
                    return uri.getQueryParam(key).parseFloat(this) as O
                } else if (this is Long) {
                    return uri.getQueryParam(key).parseLong() as O
                }
                AnnieLogger.logError("HybridParsing", "type is error $this")
                return this@with
            }
        }

        /**
         * Uses the same type dispatch as getValue but reads from queryMap instead of the Uri.
         */
        override fun <O : Any?> getQueryValue(key: String?, defaultValue: O): O {
            with(defaultValue) {
                if (this is Int) {
                    return queryMap.getQueryParam(key).parseInt(this) as O
                } else if (this is Boolean) {
                    return queryMap.getQueryParam(key).parseBoolean(this) as O
                } else if (this is String) {
                    return queryMap.getQueryParam(key) as O
                } else if (this is Float) {
                    return queryMap.getQueryParam(key).parseFloat(this) as O
                } else if (this is Long) {
                    return queryMap.getQueryParam(key).parseLong() as O
                }
                AnnieLogger.logError("HybridParsing", "type is error $this")
                return this@with
            }
        }
    }

    /**
     * Behaves like StringUriReader for an already parsed Uri, and its query map likewise depends
     * on the flag at construction.
     */
    private class UriReader(private val uri: Uri?) : ValueReader {
        private var queryMap: Map<String, String>? = null

        init {
            if (SchemeOptimizeHelper.isSchemeOptimizeEnabled()) {
                queryMap = UriQueryParser.parseQueryParams(uri)
            }
        }


        override fun hasKey(key: String?): Boolean {
            return uri?.hasQueryParam(key) == true
        }

        override fun hasQueryKey(key: String?): Boolean {
            return queryMap?.hasQueryParam(key) == true
        }

        override fun <O : Any?> getValue(key: String?, defaultValue: O): O {
            with(defaultValue) {
                if (this is Int) {
                    return uri.getQueryParam(key).parseInt(this) as O
                } else if (this is Boolean) {
                    return uri.getQueryParam(key).parseBoolean(this) as O
                } else if (this is String) {
                    return uri.getQueryParam(key) as O
                } else if (this is Float) {
                    return uri.getQueryParam(key).parseFloat(this) as O
                } else if (this is Long) {
                    return uri.getQueryParam(key).parseLong() as O
                }
                AnnieLogger.logError("HybridParsing", "type is error $this")
                return this@with
            }
        }

        override fun <O : Any?> getQueryValue(key: String?, defaultValue: O): O {
            with(defaultValue) {
                if (this is Int) {
                    return  queryMap.getQueryParam(key).parseInt(this) as O
                } else if (this is Boolean) {
                    return queryMap.getQueryParam(key).parseBoolean(this) as O
                } else if (this is String) {
                    return queryMap.getQueryParam(key) as O
                } else if (this is Float) {
                    return queryMap.getQueryParam(key).parseFloat(this) as O
                } else if (this is Long) {
                    return queryMap.getQueryParam(key).parseLong() as O
                }
                AnnieLogger.logError("HybridParsing", "type is error $this")
                return this@with
            }
        }
    }

    /**
     * Takes part in both lookup paths, because hasQueryKey and getQueryValue delegate to hasKey
     * and getValue.
     */
    private class BundleReader(private val bundle: Bundle?) : ValueReader {
        override fun hasKey(key: String?): Boolean {
            // A key mapped to null counts as absent.
            return bundle?.get(key) != null
        }

        override fun hasQueryKey(key: String?): Boolean {
            return hasKey(key)
        }

        override fun <O : Any?> getValue(key: String?, defaultValue: O): O {
            with(defaultValue) {
                try {
                    if (this is Int) {
                        // An Int read of a Boolean entry gives 1 for true and 0 for false, so a
                        // stored true with default 0 returns 1.
                        return if (bundle?.get(key) is Boolean) {
                            (if (bundle?.getBoolean(key) == true) 1 else 0) as O
                        } else {
                            bundle?.getInt(key, this)
                        } as O
                    } else if (this is Boolean) {
                        return bundle?.getBoolean(key, this) as O
                    } else if (this is String) {
                        return bundle?.getString(key, this) as O
                    } else if (this is Float) {
                        return bundle?.getFloat(key, this) as O
                    }
                    // Types without a branch, such as Long, return the stored object cast to O.
                    return bundle?.get(key) as O
                } catch (e: Exception) {
                    AnnieLogger.logErrorThrowable("HybridParsing", e)
                }
                AnnieLogger.logError("HybridParsing", "type is error $this")
                return this@with
            }
        }

        override fun <O : Any?> getQueryValue(key: String?, defaultValue: O): O {
            return getValue(key, defaultValue)
        }
    }


    /**
     * Adds the readers in priority order: scheme URL string, then Uri, then Bundle.
     */
    init {
        parsers.add(StringUriReader(schemeUrl))
        parsers.add(UriReader(uri))
        parsers.add(BundleReader(bundle))
    }
}
