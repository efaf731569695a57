/*
 * Pairs an integer code with a url string; every field has a default.
 */
package com.welvovel.base.bean

data class NBYBean(var code: Int = 0, var url: String = "")
