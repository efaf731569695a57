/*
 * Holds days and score as integers, both zero by default.
 */
package com.welvovel.base.bean

data class ScoreDaysBean(var days: Int = 0, var score: Int = 0)
