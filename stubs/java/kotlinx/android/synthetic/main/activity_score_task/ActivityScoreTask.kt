// Stand-in for the kotlinx.android.synthetic view properties of layout activity_score_task (output of the retired
// Kotlin Android Extensions plugin): the views ScoreTaskActivity uses, looked up by id on each read.
package kotlinx.android.synthetic.main.activity_score_task

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

val Activity.recycler1: RecyclerView get() = findViewById(R.id.recycler1)
val Activity.recycler2: RecyclerView get() = findViewById(R.id.recycler2)
val Activity.recycler3: RecyclerView get() = findViewById(R.id.recycler3)
val Activity.recycler4: RecyclerView get() = findViewById(R.id.recycler4)
val Activity.tv_sign: TextView get() = findViewById(R.id.tv_sign)
val Activity.tv_sign_num: TextView get() = findViewById(R.id.tv_sign_num)
val Activity.tv_score_can_receive2: TextView get() = findViewById(R.id.tv_score_can_receive2)
val Activity.iv_score_can_receive: ImageView get() = findViewById(R.id.iv_score_can_receive)
val Activity.tv_my_score: TextView get() = findViewById(R.id.tv_my_score)
val Activity.tv_day_score: TextView get() = findViewById(R.id.tv_day_score)
val Activity.tv_show_video_task: TextView get() = findViewById(R.id.tv_show_video_task)
