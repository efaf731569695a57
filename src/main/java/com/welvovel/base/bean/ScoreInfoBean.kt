package com.welvovel.base.bean

/** One line of the score log: what earned or spent the points, how many (spent is negative), when. */
data class ScoreInfoBean(var desc: String = "", var score: Int = 0, var time: String = "")
