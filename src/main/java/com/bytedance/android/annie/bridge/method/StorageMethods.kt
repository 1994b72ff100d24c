/*
 * Implements set, get and remove bridge calls on private SharedPreferences files, one file per biz
 * value, or a fixed default file when biz is null. Values are stored as StorageValue JSON that
 * holds a type tag and a string form. They are written by serializeValue and read back by
 * deserializeValue, so a stored Int comes back as an Int. Set and remove write with a synchronous
 * commit and report failure when it returns false. All three fail at once on a null or blank key.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.android.annie.bridge.method.abs.BaseRemoveStorageItemMethod
import com.bytedance.android.annie.bridge.method.abs.BaseSetStorageItemMethod
import com.bytedance.android.annie.bridge.method.abs.GetStorageItemParamModel
import com.bytedance.android.annie.bridge.method.abs.GetStorageItemResultModel
import com.bytedance.android.annie.bridge.method.abs.RemoveStorageItemParamModel
import com.bytedance.android.annie.bridge.method.abs.RemoveStorageItemResultModel
import com.bytedance.android.annie.bridge.method.abs.SetStorageItemParamModel
import com.bytedance.android.annie.bridge.method.abs.SetStorageItemResultModel
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.Gson

object StorageMethods {

    class SetStorageItemMethod :
        BaseSetStorageItemMethod<SetStorageItemParamModel, SetStorageItemResultModel>() {
        override fun invoke(params: SetStorageItemParamModel, context: CallContext) {
            val key = params.key

            if (key.isNullOrBlank()) {
                finishWithFailure()
                return
            }

            val biz = params.biz
            // Each biz value picks its own file, so an item set under one biz is not seen when
            // reading under another or under none.
            val storageName = biz ?: getStorageName()

            val resultModel = SetStorageItemResultModel().apply {
                this.code = SetStorageItemResultModel.Code.Success
                this.msg = "SUCCESS"
            }
            val data = params.data
            // A null data value fails instead of clearing the key; clearing goes through
            // RemoveStorageItemMethod.
            if (data != null) {
                val serializedValue = serializeValue(data)

                // A null here means serialization threw an exception.
                if (serializedValue != null) {
                    val sharedPreferences = getEditor(context, storageName)
                    sharedPreferences
                        .putString(key, serializedValue)
                        .commit()
                        .let {
                            if (it) {
                                finishWithResult(resultModel)
                            } else {
                                finishWithFailure()
                            }
                        }

                } else {
                    finishWithFailure()
                }
            } else {
                finishWithFailure()
            }
        }
    }

    class GetStorageItemMethod :
        com.bytedance.android.annie.bridge.method.abs.GetStorageItemMethod<GetStorageItemParamModel, GetStorageItemResultModel>() {
        override fun invoke(params: GetStorageItemParamModel, context: CallContext) {
            val resultModel = GetStorageItemResultModel()
            val key = params.key

            if (key.isNullOrBlank()) {
                finishWithFailure()
                return
            }

            val biz = params.biz
            val storageName = biz ?: getStorageName()

            val sharedPreferences = getPreferences(context, storageName)

            // A missing key still finishes with Success and no data, so an absent item shows up as
            // unset data rather than as a failure.
            resultModel.setCode(GetStorageItemResultModel.Code.Success)
            val data = sharedPreferences.getString(key, null)
            if (data != null) {
                // A stored string that cannot be parsed, or that has an unknown type tag, yields
                // null here and leaves data unset.
                val value = deserializeValue(data)
                if (value != null) {
                    resultModel.setData(value)
                }
            }
            resultModel.setMsg("SUCCESS")
            finishWithResult(resultModel)
        }
    }

    class RemoveStorageItemMethod :
        BaseRemoveStorageItemMethod<RemoveStorageItemParamModel, RemoveStorageItemResultModel>() {
        override fun invoke(params: RemoveStorageItemParamModel, context: CallContext) {
            val key = params.key

            if (key.isNullOrBlank()) {
                finishWithFailure()
                return
            }

            val biz = params.biz
            val storageName = biz ?: getStorageName()

            val resultModel = RemoveStorageItemResultModel().apply {
                this.code = RemoveStorageItemResultModel.Code.Success
                this.msg = "SUCCESS"
            }

            val sharedPreferences = getEditor(context, storageName)
            // An absent key is not an error; the outcome depends only on what commit returns.
            sharedPreferences.remove(key)
                .commit()
                .let {
                    if (it) {
                        finishWithResult(resultModel)
                    } else {
                        finishWithFailure()
                    }
                }
        }
    }

    /**
     * Opens the named private file and returns a new editor, which the caller must commit.
     */
    private fun getEditor(context: CallContext, storageName: String): SharedPreferences.Editor {
        val iContext = context.context
        return iContext.getSharedPreferences(
            storageName,
            Context.MODE_PRIVATE
        ).edit()
    }


    /**
     * Used whenever biz is null; changing it would hide every item stored under the current name.
     */
    private fun getStorageName() = "js_kv_methods_20191113"

    // Stores the value as JSON tagged with its type; unsupported types give an empty string,
    // a failure gives null.
    private fun serializeValue(value: Any): String? {
        // For example, 3 is stored as {"type":"Int","value":"3"}, while lists and maps are
        // JSON-encoded twice, so their value field holds JSON text as a string.
        val gson = Gson()
        return try {
            when (value) {
                is Boolean -> {
                    gson.toJson(
                        StorageValue(
                            type = StorageDataType.Boolean.name,
                            value = value.toString()
                        )
                    )
                }
                is Int -> {
                    gson.toJson(
                        StorageValue(
                            type = StorageDataType.Int.name,
                            value = value.toString()
                        )
                    )
                }
                is Double -> {
                    gson.toJson(
                        StorageValue(
                            type = StorageDataType.Number.name,
                            value = value.toString()
                        )
                    )
                }
                is String -> {
                    gson.toJson(
                        StorageValue(
                            type = StorageDataType.String.name,
                            value = value.toString()
                        )
                    )
                }
                is List<*> -> {
                    gson.toJson(
                        StorageValue(
                            type = StorageDataType.List.name,
                            value = gson.toJson(value)
                        )
                    )
                }
                is Map<*, *> -> {
                    gson.toJson(
                        StorageValue(
                            type = StorageDataType.Map.name,
                            value = gson.toJson(value)
                        )
                    )
                }
                else -> {
                    ""
                }
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Reverses serializeValue by parsing the wrapper, resolving the tag with valueOf and
     * converting the string form back. An unknown tag, a malformed number or bad JSON is caught
     * and gives null. Lists and maps come back as Gson's generic collections, so [1,2] reads back
     * as [1.0, 2.0].
     */
    private fun deserializeValue(value: String): Any? {
        val gson = Gson()
        return try {
        val model = gson.fromJson<StorageValue>(value, StorageValue::class.java)
        val valueData: String = model.value
        val type =
            StorageDataType.valueOf(model.type)
        when (type) {
            // toBoolean is true only for "true" in any letter case, so any other text reads back
            // as false.
            StorageDataType.Boolean -> valueData.toBoolean()
            StorageDataType.Int -> valueData.toInt()
            StorageDataType.Number -> valueData.toDouble()
            StorageDataType.String -> valueData
            StorageDataType.List -> {
                gson.fromJson(
                    valueData,
                    List::class.java
                )
            }
            StorageDataType.Map -> {
                gson.fromJson(
                    valueData,
                    Map::class.java
                )
            }
            else -> null
        }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The read-only counterpart of getEditor, used by the get call: it opens the same file for a
     * given name, so committed writes from set and remove are seen.
     */
    private fun getPreferences(context: CallContext, name: String): SharedPreferences {
        val iContext = context.context
        return iContext.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    }
}
