/*
 * Pairs a type_id with its type_name, both non-null strings.
 */
package com.welvovel.base.bean

data class VodTypeBean(var type_id: String = "", var type_name: String = "")
