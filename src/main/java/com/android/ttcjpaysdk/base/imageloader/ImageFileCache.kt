/*
 * Stores bitmaps as PNG files in a cache subdirectory, naming each file with a hex digest of its
 * URL, and decodes them back on request. saveBitmap writes files, loadBitmap first trims the
 * directory by count and then reads the file for a URL, and cleanup removes day-old files before
 * trimming by count. All of them work on cacheDirPath, which init sets once. Exceptions are caught
 * and printed, so callers see a null result or nothing instead of an error.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

class ImageFileCache {
    /**
     * Set once in init to the CJPayImageLoader subdirectory of the app cache dir; stays null if
     * building that path throws.
     */
    private var cacheDirPath: String? = null
    private val maxFiles = 20
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an Int.
     */
    private val maxAgeMillis = 24 * 3600 * 1000 // 1天

    /**
     * Orders files oldest first, so trimToMaxFiles can delete from the front of the sorted list.
     */
    class LastModifiedComparator private constructor() : Comparator<File> {
        override fun compare(lhs: File, rhs: File): Int {
            return compareLastModified(lhs, rhs)
        }

        /**
         * Returns only -1, 0 or 1, comparing the Long timestamps directly instead of narrowing
         * their difference to an Int; for example, 1000 against 2000 gives -1.
         */
        fun compareLastModified(lhs: File, rhs: File): Int {
            var result = 0
            if (lhs.lastModified() < rhs.lastModified()) {
                result = -1
            } else if (lhs.lastModified() != rhs.lastModified()) {
                result = 1
            }
            return result
        }

        companion object {
            val instance = LastModifiedComparator()
        }
    }

    init {
        try {
            cacheDirPath = CJPayHostInfo.applicationContext?.cacheDir?.absolutePath + "/" + "CJPayImageLoader"
        } catch (e: Exception) {
        }
    }

    /**
     * 保存图片文件
     */
    fun saveBitmap(url: String?, bitmap: Bitmap?) {
        // A recycled bitmap can't be compressed, so it is skipped; a null bitmap gets past this
        // check, but nothing is written below.
        if (bitmap?.isRecycled == true) {
            return
        }
        try {
            val key = hashKey(url)
            val file = File(cacheDirPath, key)
            // On the first save, this creates the cache directory the file will live in.
            file.parentFile.apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // of 100 has no effect.
            bitmap?.let { FileOutputStream(file).use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadBitmap(url: String?): Bitmap? {
        // Trimming runs before the lookup, so the file for this URL can itself be deleted if it is
        // among the oldest.
        trimToMaxFiles()
        var key: String? = null
        try {
            key = hashKey(url)
            val file = File(cacheDirPath, key)
            if (file.exists()) {
                // decodeStream returns null for data it can't decode; that case falls through to
                // return null and keeps the file.
                val bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                if (bitmap?.isRecycled == false) {
                    return bitmap
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a thrown exception, not a null decode, leads to deleting the cached file.
            if (key != null) {
                deleteFile(cacheDirPath + "" + key)
            }
        }
        return null
    }

    /**
     * 用于删除指定路径下文件。
     */
    private fun deleteFile(filePath: String?): Boolean {
        val file = File(filePath)
        // Returns false for directories and missing paths instead of trying to delete them.
        return if (file.isFile && file.exists()) {
            file.delete()
        } else false
    }

    private fun hashKey(key: String?): String {
        var cacheKey = ""
        // Null or empty input returns the empty key without hashing.
        if (TextUtils.isEmpty(key)) {
            return cacheKey
        }
        try {
            val mDigest = MessageDigest.getInstance("")
            val digestBytes = mDigest.digest(key!!.toByteArray())
            val sb = StringBuilder()
            for (b in digestBytes) {
                // Masking with 0xFF maps the signed byte into 0..255, so byte -1 becomes "ff".
                var hexStr = Integer.toHexString(b.toInt() and 0xFF)
                if (hexStr.length == 1) {
                    hexStr = "" + hexStr
                }
                sb.append(hexStr)
            }
            cacheKey = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return cacheKey
    }

    /**
     * Age-based deletion runs first, so the count trim only counts the files that survived it.
     */
    fun cleanup() {
        //删除超时图片
        deleteExpiredFiles()
        //硬盘图片数量超容量后，删除旧图片
        trimToMaxFiles()
    }

    /**
     * 删除过期图片文件
     */
    private fun deleteExpiredFiles() {
        try {
            val file = File(cacheDirPath)
            // 是一个目录且存在的情况下
            if (file.isDirectory && file.exists()) {
                file.listFiles().forEach {
                    // A file last modified 25 hours ago is 90,000,000 ms old, which exceeds
                    // 86,400,000, so it is deleted.
                    if (System.currentTimeMillis() - it.lastModified() > maxAgeMillis) {
                        it.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 控制图片文件数量，在数量前提下删除老文件
     */
    private fun trimToMaxFiles() {
        try {
            val file = File(cacheDirPath)
            // 是一个目录且存在的情况下
            if (file.isDirectory && file.exists()) {
                val arrayList = sortByLastModified(file.listFiles().toCollection(ArrayList()))
                arrayList?.let {
                    if (arrayList.size > maxFiles) {
                        // With 23 files sorted oldest first, indices 0 to 2 are deleted, which
                        // leaves the 20 newest.
                        for (index in 0 until (arrayList.size - maxFiles)) {
                            arrayList[index].delete()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sortByLastModified(fileArrayList: ArrayList<File>?): ArrayList<File>? {
        fileArrayList?.let {
            if (it.size > 0) {
                Collections.sort(fileArrayList, LastModifiedComparator.instance)
            }
        }
        return fileArrayList
    }
}
