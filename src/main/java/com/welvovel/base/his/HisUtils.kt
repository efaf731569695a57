package com.welvovel.base.his

import android.content.Context
import android.os.Environment
import com.welvovel.base.BaseApp

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object HisUtils {
    /* Checks if external storage is available for read and write */
    fun isExternalStorageAvailableAndWritable(): Boolean {
        val extStorageState = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == extStorageState
    }

    /* Get an app specific directory from external storage */
    fun getAppSpecificExternalFile(context: Context, fileName: String?): File {
        // The file name is resolved inside this app's external files directory. The file itself is
        // not created.
        return File(context.getExternalFilesDir(null), fileName)
    }

    /**
     * dirName names a folder. The returned file is always play_record.txt inside it.
     */
    fun getSaveDir(dirName: String): File {
        val finalPath: String
        val isSDPresent = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (isSDPresent) {
            finalPath =
                Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOCUMENTS + "/" + dirName
        } else {
            finalPath =
                BaseApp.instance.filesDir.absolutePath + "/" + Environment.DIRECTORY_DOCUMENTS + "/" + dirName
        }

        // If the folders cannot be created, the failure is ignored and the path is still returned.
        createRootDir(finalPath)
        val outputName = "play_record.txt"
        val realFilePath = finalPath + File.separator + outputName
        return File(realFilePath)
    }

    /**
     * 创建根缓存目录
     */
    fun createRootDir(rootPath: String): Boolean {
        val dirRoot = File(rootPath)
        // This is also false when the path exists as a plain file, because mkdirs then fails.
        if (dirRoot.exists() && dirRoot.isDirectory) {
            return true
        }
        val isCreateRoot = dirRoot.mkdirs()
        return isCreateRoot
    }

    fun writeToFile(file: File, data: String) {
        try {
            // This replaces any existing content and uses the platform default charset. Errors are
            // printed, not thrown to the caller; the file is closed either way.
            val fOut = FileOutputStream(file)
            val myOutWriter =
                BufferedWriter(OutputStreamWriter(fOut))
            myOutWriter.use { it.write(data) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readFromFile(file: File): String {
        var data = ""
        try {
            val fIn = FileInputStream(file)
            val myReader =
                BufferedReader(InputStreamReader(fIn))
            // Only the first line is returned; an empty file gives "".
            myReader.use { data = it.readLine() ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }
}
