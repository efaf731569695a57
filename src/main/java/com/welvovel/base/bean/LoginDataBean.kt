/*
 * Holds point and user_id as integers, each defaulting to zero.
 */
package com.welvovel.base.bean

data class LoginDataBean(var point: Int = 0, var user_id: Int = 0)
