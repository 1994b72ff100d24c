/*
 * Every handler starts with userStorage, which reports a missing activity or a signed-out user on
 * the callback itself and returns null, so the handler just returns. Items are read only through
 * readItem, which deletes expired entries as it meets them, so get, remove and info all treat an
 * expired item as absent. Values are wrapped in a one-element JSON array before storing and
 * unwrapped by decode, and set keeps an item's createdTime across overwrites.
 */
package com.bytedance.sdk.xbridge.cn.storage.userdomain

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.storage.utils.UserDomainStorageValue
import com.bytedance.sdk.xbridge.cn.utils.DependProvider
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

// x.setUserDomainStorageItem, x.getUserDomainStorageItem, x.removeUserDomainStorageItem and
// x.getUserDomainStorageInfo: items of the signed-in user (the host's IHostUserDepend.getUserId), one
// preferences file per user, each item a UserDomainStorageValue; an item past its expiredTime (ms since
// the epoch) is gone. Preferences are the app's own, so enableAppIdIsolation changes nothing here.

private const val STATUS_SUCCESS = "success"
/**
 * One shared Gson turns UserDomainStorageValue into the JSON string stored under each key and
 * back.
 */
private val gson = Gson()

/**
 * The activity is checked before the user, so with neither the failure says the context is
 * missing, and an empty user id counts as signed out. User 42 gets the file
 * xbridge_user_domain_42.
 */
private fun <T : XBaseResultModel> userStorage(bridgeContext: BridgeCallContext, callback: CompletionBlock<T>): SharedPreferences? {
    val activity = bridgeContext.activity ?: return null.also { callback.onFailure(0, "Context not provided in host") }
    val userId = DependProvider.getUserDepend()?.getUserId()
    if (userId.isNullOrEmpty()) return null.also { callback.onFailure(0, "user not logged in") }
    return activity.applicationContext.getSharedPreferences("xbridge_user_domain_$userId", Context.MODE_PRIVATE)
}

/**
 * Expiry is checked lazily here: an item whose expiredTime is at or before now (expiredTime 1000,
 * now 1000) is removed with apply, which writes in the background, and read as null. A null
 * expiredTime never expires.
 */
private fun SharedPreferences.readItem(key: String): UserDomainStorageValue? {
    val item = getString(key, null)?.let { gson.fromJson(it, UserDomainStorageValue::class.java) } ?: return null
    val expiredTime = item.expiredTime
    if (expiredTime != null && expiredTime <= System.currentTimeMillis()) {
        edit().remove(key).apply()
        return null
    }
    return item
}

/**
 * A missing value reads as the text [null], which decodes to null just like a stored null. A
 * stored ["abc"] gives "abc", and JSON objects or arrays go through JsonUtils.converter.
 */
private fun decode(item: UserDomainStorageValue): Any? = when (val value = JSONArray(item.value ?: "[null]").opt(0)) {
    is JSONObject -> JsonUtils.converter(value)
    is JSONArray -> JsonUtils.converter(value)
    JSONObject.NULL -> null
    else -> value
}

/**
 * Labels the data's JSON kind: an Int 3 or a Double 1.5 gives number, and null or any other class
 * gives null.
 */
private fun typeOf(data: Any?): String = when (data) {
    is String -> "string"
    is Number -> "number"
    is Boolean -> "boolean"
    is Map<*, *> -> "object"
    is List<*> -> "array"
    else -> "null"
}

class SetUserDomainStorageItemHandler : SetUserDomainStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: SetUserDomainStorageItemParams, callback: CompletionBlock<SetUserDomainStorageItemResult>) {
        val storage = userStorage(bridgeContext, callback) ?: return
        val now = System.currentTimeMillis()
        // Reading the old item keeps its createdTime across an overwrite, but an expired old item
        // is deleted there and the new item starts at now.
        val item = UserDomainStorageValue(
            type = typeOf(params.data),
            value = JSONArray().put(JsonUtils.converter.toJson(params.data)).toString(),
            createdTime = storage.readItem(params.key)?.createdTime ?: now,
            lastAccessTime = now,
            lastModifiedTime = now,
            expiredTime = params.expiredTime?.toLong()
        )
        // commit writes synchronously, and its Boolean decides between success and a code 0
        // failure.
        if (storage.edit().putString(params.key, gson.toJson(item)).commit()) {
            callback.onSuccess(ModelCreator.create(SetUserDomainStorageItemResult::class).apply { status = STATUS_SUCCESS })
        } else {
            callback.onFailure(0, "set storage item failed")
        }
    }
}

class UserDomainStorageItemHandler : UserDomainStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: UserDomainStorageItemParams, callback: CompletionBlock<UserDomainStorageItemResult>) {
        val storage = userStorage(bridgeContext, callback) ?: return
        // An absent or expired key still succeeds, with value null.
        val item = storage.readItem(params.key)
        callback.onSuccess(ModelCreator.create(UserDomainStorageItemResult::class).apply {
            status = STATUS_SUCCESS
            value = item?.let { decode(it) }
        })
    }
}

class RemoveUserDomainStorageItemHandler : RemoveUserDomainStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: RemoveUserDomainStorageItemParams, callback: CompletionBlock<RemoveUserDomainStorageItemResult>) {
        val storage = userStorage(bridgeContext, callback) ?: return
        // Existence goes through readItem, so an expired item is deleted there and reported as
        // missing with -3.
        if (storage.readItem(params.key) == null) return callback.onFailure(-3, "key does not exist")
        storage.edit().remove(params.key).commit()
        callback.onSuccess(ModelCreator.create(RemoveUserDomainStorageItemResult::class).apply { status = STATUS_SUCCESS })
    }
}

class UserDomainStorageInfoHandler : UserDomainStorageInfoMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: UserDomainStorageInfoParams, callback: CompletionBlock<UserDomainStorageInfoResult>) {
        val storage = userStorage(bridgeContext, callback) ?: return
        // Every stored key is parsed to test its expiry, so listing also deletes expired items and
        // leaves them out.
        val keys = storage.all.keys.filter { storage.readItem(it) != null }
        callback.onSuccess(ModelCreator.create(UserDomainStorageInfoResult::class).apply {
            status = STATUS_SUCCESS
            this.keys = keys
        })
    }
}
