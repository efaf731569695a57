/*
 * Newer home reply: a code, a message and a list of styled sections.
 */
package com.welvovel.base.bean

data class HomeDataNewBean(var code: Int = 0, var msg: String? = null, var data: List<HomeDataNewSection>? = null)
