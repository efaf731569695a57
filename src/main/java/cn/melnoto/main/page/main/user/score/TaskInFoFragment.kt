/*
 * A DialogFragment whose dialog is a plain AlertDialog with a fixed title, five numbered rules and
 * one button.
 */
package cn.melnoto.main.page.main.user.score

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Explains how the task centre's points are earned.
 */
class TaskInFoFragment : DialogFragment() {
    /**
     * The dialog is built in onCreateDialog so the fragment can rebuild it after a configuration
     * change; the null listener means the button only closes it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("任务说明")
        .setMessage(
            "1. 每日签到可得积分，连续签到第7天奖励最多，中断后重新计算。\n" +
                "2. 倒计时结束后点击领取积分，领取后重新开始倒计时。\n" +
                "3. 每天可观看多次广告视频，每次观看获得随机积分。\n" +
                "4. 完成每日任务和新手任务后点击领取对应积分。\n" +
                "5. 积分可在积分商城兑换免广告天数。"
        )
        .setPositiveButton("知道了", null)
        .create()
}
