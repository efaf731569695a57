/*
 * Wipes an app's local data and reports how much space that data takes. clearAllCache runs five
 * private steps in turn (internal cache, external cache when storage is mounted, databases, shared
 * preferences, files directory), most of them through the recursive deleteDir. getCacheSize sums
 * the same locations with getFolderSize and getDatabasesSize, then turns the byte total into a
 * two-decimal string with a unit. Both entry points need only a Context and keep no state between
 * calls.
 */
package com.welvovel.base.util

import android.content.Context
import android.os.Environment
import android.preference.PreferenceManager
import java.io.File
import java.text.DecimalFormat

/**
 *　app清除缓存
 */
object CacheCleaner {
    /**
     * 清除所有缓存
     */
    fun clearAllCache(context: Context) {
        clearInternalCache(context)
        clearExternalCache(context)
        clearDatabases(context)
        clearSharedPreferences(context)
        clearFiles(context)
    }

    /**
     * 清除内部cache
     */
    private fun clearInternalCache(context: Context) {
        deleteDir(context.cacheDir)
    }

    /**
     * 清除外部cache
     */
    private fun clearExternalCache(context: Context) {
        // The external cache is only touched while external storage is mounted, the same check
        // getCacheSize uses before counting it.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 清除数据库
     */
    private fun clearDatabases(context: Context) {
        val databaseList = context.databaseList()
        for (db in databaseList) {
            context.deleteDatabase(db)
        }
    }

    /**
     * 清除Preference
     */
    private fun clearSharedPreferences(context: Context) {
        // Clearing through the editor empties the loaded default preferences instance as well as
        // its file; after that every file in shared_prefs is deleted as well.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .clear()
            .apply()
        // shared_prefs is located as a sibling of filesDir under the app's data directory.
        val sharedPrefsDir = File(context.filesDir.parentFile, "shared_prefs")
        val files = sharedPrefsDir.listFiles()
        // listFiles gives null when the directory is missing or cannot be read, and then nothing
        // is deleted.
        if (files != null) {
            for (file in files) {
                file.delete()
            }
        }
    }

    /**
     * 清除/data/data/package_name/files/目录
     */
    private fun clearFiles(context: Context) {
        deleteDir(context.filesDir)
    }

    /**
     * 递归删除
     */
    private fun deleteDir(dir: File?): Boolean {
        // Children are removed depth-first before the directory itself, because File.delete
        // removes only empty directories; the directory passed in is deleted too, not just
        // emptied.
        if (dir != null && dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteDir(child)
                }
            }
        }
        // Only the last delete decides the result: failures among the children are ignored, and a
        // null dir gives false.
        return dir?.delete() ?: false
    }

    /**
     * 获取整个app的缓存大小
     */
    fun getCacheSize(context: Context): String {
        var totalSize = 0L
        // A missing or null directory adds 0, since getFolderSize returns 0 for it.
        totalSize += getFolderSize(context.cacheDir) // Cache
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            totalSize += getFolderSize(context.externalCacheDir) // External Cache
        }
        // This path sits under filesDir.parentFile, not inside filesDir, so it is not counted
        // again on the next line.
        totalSize += getFolderSize(File(context.filesDir.parentFile, "shared_prefs")) // SharedPreferences
        totalSize += getFolderSize(context.filesDir)  // Files
        totalSize += getDatabasesSize(context) // Databases

        return formatSize(totalSize)
    }

    /**
     * 获取文件夹所占空间大小
     */
    private fun getFolderSize(dir: File?): Long {
        // Adds file lengths recursively; a plain file passed in counts its own length, and a null
        // or missing path counts 0.
        var size = 0L
        if (dir != null && dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    size += if (file.isDirectory) {
                        getFolderSize(file)
                    } else {
                        file.length()
                    }
                }
            }
        } else if (dir != null && dir.isFile) {
            size += dir.length()
        }
        return size
    }

    /**
     * 获取所有数据库文件所占空间
     */
    private fun getDatabasesSize(context: Context): Long {
        var size = 0L
        val databaseList = context.databaseList()
        for (db in databaseList) {
            // length() is 0 when the database file does not exist.
            val dbFile = context.getDatabasePath(db)
            size += dbFile.length()
        }
        return size
    }

    /**
     * 格式化大小，以KB, MB, GB等形式展示
     */
    private fun formatSize(size: Long): String {
        // Units step by 1024 and KB/MB/GB are Int constants; GB is 1073741824, which still fits in
        // an Int.
        val KB = 1024
        val MB = KB * 1024
        val GB = MB * 1024
        // The pattern gives exactly two decimals and no required integer digit: 1536 bytes gives
        // 1536/1024 = "1.50KB", 512 gives "512.00B", and 0 gives ".00B".
        val df = DecimalFormat("#.00")

        return when {
            size < KB -> df.format(size.toDouble()) + "B"
            size < MB -> df.format(size.toDouble() / KB) + "KB"
            size < GB -> df.format(size.toDouble() / KB / KB) + "MB"
            else -> df.format(size.toDouble() / KB / KB / KB) + "GB"
        }
    }
}
