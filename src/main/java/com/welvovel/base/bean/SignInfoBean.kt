/*
 * Holds the per-day sign list, a days count and isSign, read from the JSON key is_sign.
 */
package com.welvovel.base.bean

import com.google.gson.annotations.SerializedName

data class SignInfoBean(
    var list: MutableList<SignLiat> = ArrayList(),
    var days: Int = 0,
    @SerializedName("is_sign") var isSign: Int = 0
) {
    /**
     * Gives isSign under the JSON key's own name.
     */
    fun is_sign(): Int = isSign

    data class SignLiat(var status: Int = 0, var date: String? = null, var score: Int = 0)
}
