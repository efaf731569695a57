/*
 * Wraps a code, an optional msg and a mutable list of VodTypeBean.
 */
package com.welvovel.base.bean

data class VodTypesBean(var code: Int = 0, var msg: String? = null, var data: MutableList<VodTypeBean>? = null)
