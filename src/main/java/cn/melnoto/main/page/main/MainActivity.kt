package cn.melnoto.main.page.main

import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.HomeChild3Fragment
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.main.home.newfragment.HomeNewFragment
import cn.melnoto.main.page.main.user.MineFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmFragment

/**
 * The launcher: home, short dramas and documentaries (the type-20 and type-19 section pages), live
 * channels and the mine page, switched by the bottom bar. Each page is made the first time it is
 * chosen, then shown and hidden. The start asks for the server config once (MainViewModel.getAppConfig).
 * Network changes go to AppConfig.network and the "network" event.
 */
class MainActivity : AppCompatActivity() {
    private var current: Fragment? = null
    private lateinit var viewModel: MainViewModel
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = networkChanged(true)

        override fun onLost(network: Network) = networkChanged(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        showStartDialogs()
        val tabs = findViewById<RadioGroup>(R.id.main_tabs)
        tabs.setOnCheckedChangeListener { group, id -> showPage(group.indexOfChild(group.findViewById(id))) }
        if (savedInstanceState == null) {
            viewModel.getAppConfig()
            tabs.check(R.id.tab_home)
        }
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(networkCallback)
    }

    private fun showPage(index: Int) {
        val tag = "page$index"
        val transaction = supportFragmentManager.beginTransaction()
        val page = supportFragmentManager.findFragmentByTag(tag) ?: when (index) {
            0 -> HomeFragment()
            1 -> HomeNewFragment.getInstance("20", "短剧")
            2 -> HomeNewFragment.getInstance("19", "纪录片")
            3 -> HomeChild3Fragment.getInstance("", "直播", 0)
            else -> MineFragment()
        }.also { transaction.add(R.id.main_container, it, tag) }
        supportFragmentManager.fragments.filter { it !== page }.forEach { transaction.hide(it) }
        transaction.show(page).commitNow()
        current = page
    }

    private fun networkChanged(available: Boolean) {
        AppConfig.network = available
        LiveEventBus.get("network", Boolean::class.java).post(available)
        // The home page fetches its types again if it has none.
        if (available) viewModel.isGet.postValue(true)
    }

    override fun onBackPressed() {
        // The page goes first (the home page returns to its first tab).
        if ((current as? BaseVmFragment<*>)?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }
}
