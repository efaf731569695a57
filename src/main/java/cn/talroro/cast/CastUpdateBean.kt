/*
 * Immutable record pairing two longs, vLengths and date, with data-class equality.
 */
package cn.talroro.cast

data class CastUpdateBean(val vLengths: Long, val date: Long)
