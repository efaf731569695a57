/*
 * Inflates each listed view binding once with a Robolectric activity's inflater. The test passes
 * only if none of them throws.
 */
package cn.melnoto.main.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // setup() takes the activity through create, start and resume, so its inflater carries the
        // activity's theme, which the layouts inflate against.
        val inflater = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater
        // bind() throws when a view is missing; the casts throw when a type differs.
        listOf<(LayoutInflater) -> ViewBinding>(
            ActivityFilmDetailsBinding::inflate, ActivityFilmlistBinding::inflate, ActivityScoreShopBinding::inflate,
            ActivityScoreTaskBinding::inflate, DialogSelVideoBinding::inflate, DialogSignBinding::inflate,
            DialogToNewAppBinding::inflate, FragmentHomeBinding::inflate, FragmentHomeChildBinding::inflate,
            FragmentHomeChild2Binding::inflate, FragmentHomeChild3Binding::inflate, FragmentUserFilmBinding::inflate
        ).forEach { it(inflater) }
    }
}
