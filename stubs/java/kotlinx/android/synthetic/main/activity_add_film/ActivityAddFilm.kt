// Stand-in for the view properties that the retired Kotlin Android Extensions plugin generated for
// layout activity_add_film (kotlinx.android.synthetic.main.activity_add_film.*): the ones AddFilmActivity uses.
package kotlinx.android.synthetic.main.activity_add_film

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.view.FlowLayout

val Activity.recyclerSelVideo: RecyclerView get() = findViewById(R.id.recyclerSelVideo)
val Activity.ll_sel_video: LinearLayout get() = findViewById(R.id.ll_sel_video)
val Activity.et_title: EditText get() = findViewById(R.id.et_title)
val Activity.et_intro: EditText get() = findViewById(R.id.et_intro)
val Activity.flowLayout: FlowLayout get() = findViewById(R.id.flowLayout)
