/*
 * Formats a Long as a date string, read as milliseconds in the default locale and time zone, or as
 * a byte size string.
 */
package com.welvovel.base.ext

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

fun Long.toDateTime(pattern: String = "yyyy-MM-dd HH:mm"): String {
    val sdf = SimpleDateFormat(pattern)
    return sdf.format(this)
}

fun Long.toDateStr(pattern: String): String {
    val daoTime = Date(this)
    val sdf = SimpleDateFormat(pattern)
    return sdf.format(daoTime)
}

/**
 * Below 1024 the raw count gets B. Otherwise it is divided by 1024 to two places for KB, and
 * divided again for M if that result is still at least 1024. For example, 1536 gives 1.50KB, and
 * 2097152 gives 2048.00 and then 2.00M.
 */
fun Long.toFileSize(): String {
    var fileSizeM = "0KB"
    val long: Long = 1024
    if (this >= long) {
        // 定义bigD存储文件大小
        var bigD = BigDecimal(this)
        // 保存文件原大小
        val bg = BigDecimal(this)
        // 预定义1024
        val tmp = BigDecimal(1024)
        if (-1 == tmp.compareTo(bigD) || tmp.compareTo(bigD) == 0) {
            bigD = bg.divide(BigDecimal(1024), 2, BigDecimal.ROUND_HALF_UP)
            fileSizeM = bigD.toString() + "KB"
        }
        if (-1 == tmp.compareTo(bigD) || tmp.compareTo(bigD) == 0) {
            bigD = bigD.divide(BigDecimal(1024), 2, BigDecimal.ROUND_HALF_UP)
            fileSizeM = bigD.toString() + "M"
        }

    } else if (this < long) {
        fileSizeM = this.toString() + "B"
    }
    return fileSizeM
}
