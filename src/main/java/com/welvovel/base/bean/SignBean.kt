/*
 * Holds score and ad_score as integers, both zero by default.
 */
package com.welvovel.base.bean

data class SignBean(var score: Int = 0, var ad_score: Int = 0)
