/*
 * Builds the mine page. Three entries open their activities. One request fetches the signed-in
 * user's info, stores it through AppConfig.reSetUserInfo, and then adds a UserFilmFragment for
 * that user_id into fl_user_film.
 */
package cn.melnoto.main.page.main.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.film_list.FilmListActivity
import cn.melnoto.main.page.main.user.score.ScoreShopActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskActivity
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.util.ToastUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The mine page: film lists, task centre and score shop, and below them the current user's film
 * lists. The user's info is fetched and kept in AppConfig for the screens that read it.
 */
class MineFragment : Fragment(R.layout.fragment_mine) {
    /**
     * Lives with the fragment rather than its view: it is cancelled only in onDestroy, and each
     * onViewCreated launches on it again.
     */
    private val scope = MainScope()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_film_list).setOnClickListener { startActivity(Intent(context, FilmListActivity::class.java)) }
        view.findViewById<View>(R.id.tv_score_task).setOnClickListener { startActivity(Intent(context, ScoreTaskActivity::class.java)) }
        view.findViewById<View>(R.id.tv_score_shop).setOnClickListener { startActivity(Intent(context, ScoreShopActivity::class.java)) }
        scope.launch {
            // A thrown request and an answer without data both end as null, and then as the
            // network toast.
            val user = try {
                RetrofitClient.apiService().getUserPerson().data
            } catch (e: Exception) {
                null
            }
            if (user == null) {
                ToastUtil.show("请检测网络")
                return@launch
            }
            AppConfig.reSetUserInfo(user)
            // When the view is recreated, the child manager may still hold the film fragment, so a
            // second one is not added.
            if (childFragmentManager.findFragmentById(R.id.fl_user_film) == null) {
                // The reply may arrive after the state is saved, when a plain commit would throw.
                childFragmentManager.beginTransaction().add(R.id.fl_user_film, UserFilmFragment.newInstance(user.user_id)).commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
