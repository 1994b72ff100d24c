/*
 * Reports a chosen media catalog and file path, or failure data.
 */
package com.bytedance.android.annie.bridge.method

interface IChooseMediaResultCallback {
    fun onSuccess(catalog: ItemCatalog, filePath: String)
    fun onFailure(data: String)
}
