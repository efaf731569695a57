/*
 * Drives episode playback for a short-drama series inside DJVideoActivity's player view, with the
 * current source and episode held in DJVideoConfig.indexResource and DJVideoConfig.numberIndex.
 * The init block wires the player's state listener and a controller whose buttons open the episode
 * and source dialogs or finish the activity. jiexi turns the current source and episode into a
 * URL, either directly or through a POST to the parse endpoint on a background coroutine, and
 * passes it to setVideoUrl. Playback errors rotate to the next source. Completion advances the
 * episode, asking for a rewarded ad first when the next episode's short_ad is nonzero. Subclasses
 * supply onChangeStatus.
 */
package cn.melnoto.main.page.videos.dj

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.talroro.dj.DJAvVideoController
import cn.talroro.normal.AvVideoView
import cn.melnoto.main.R

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.ad.RewardVideoAd
import com.welvovel.base.bean.NBYBean
import com.welvovel.base.bean.VodBean
import com.welvovel.base.util.ToastUtil
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV

import java.net.Proxy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videoplayer.player.VideoView

/**
 * vodRes must not be empty, because jiexi falls back to vodRes[0] when the configured source index
 * is out of range.
 */
abstract class DJVideoBinding(val host: DJVideoActivity, val vodRes: ArrayList<VodBean.PlayFromBean>) {
    /**
     * Set only by jiexi and null until its first call; while it is null, the completion branch
     * treats the next episode as free because short_ad defaults to 0.
     */
    var resourceBean:VodBean.PlayFromBean? =null
    var controller: DJAvVideoController? = null
    init {
        host.findViewById<AvVideoView>(R.id.videoView).setOnStateChangeListener(object : xyz.doikki.videoplayer.player.BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_ERROR -> {
                        //播放错误
                        changeSourceByNext()
                    }

                    VideoView.STATE_PREPARED -> {
                        // Both parts come from detailBean, so a null bean gives the key
                        // "nullnullseekTo". This class only reads the key here and removes it
                        // after an episode is picked.
                        val key = "${host.detailBean?.vod_id}${host.detailBean?.vod_name}seekTo"
                        // A missing key gives 0, so playback starts from the beginning.
                        val seekTo = MMKV.defaultMMKV().getLong(key, 0L)
                        host.findViewById<AvVideoView>(R.id.videoView).seekTo(seekTo)


                        host.findViewById<AvVideoView>(R.id.videoView).start()
                    }

                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        // 播放完成，切换下一集
                        var isFree = (resourceBean?.urls?.getOrNull(DJVideoConfig.numberIndex + 1)?.short_ad ?: 0) == 0

                        if (isFree) {
                            DJVideoConfig.numberIndex += 1
                            host.findViewById<AvVideoView>(R.id.videoView).release()
                            jiexi(isRequestSelectEpisode = true)
                        }else{
                            RewardVideoAd(host, "YOUR_REWARD_AD_ID") { isReward ->
                                if (isReward) {
                                    DJVideoConfig.numberIndex += 1
                                    // The save after this block runs before the ad ends, so the new index is saved here.
                                    MMKV.defaultMMKV().putInt("${host.detailBean?.vod_id}${host.detailBean?.vod_name}js", DJVideoConfig.numberIndex)
                                    host.findViewById<ConstraintLayout>(R.id.cl_goAd).visibility = View.GONE
                                    host.findViewById<AvVideoView>(R.id.videoView).release()
                                    jiexi(isRequestSelectEpisode = true)
                                    // Runs after jiexi has started loading. It clears short_ad on
                                    // the now-current episode in memory, so later checks on that
                                    // episode see it as unlocked.
                                    resourceBean?.urls?.get(DJVideoConfig.numberIndex)?.short_ad = 0
                                    onChangeStatus()
                                } else {
                                    notJL()
                                }
                            }
                        }
                        // On the free path this saves the index that was just incremented. On the
                        // ad path the callback has not run yet, so the old index is saved here.
                        val key = "${host.detailBean?.vod_id}${host.detailBean?.vod_name}js"
                        MMKV.defaultMMKV().putInt(key, DJVideoConfig.numberIndex)
                    }
                }
            }
        })

        // 创建控制器
        controller = DJAvVideoController(host.findViewById<AvVideoView>(R.id.videoView), host)

        val gestureControlView = GestureView(host)
        controller?.addControlComponent(gestureControlView)

        // The dialog opens only once jiexi has set resourceBean; before that the click does
        // nothing.
        controller?.selectEpisodeByView?.setOnClickListener {
            resourceBean?.let {
                XPopup.Builder(host)
                    .isDestroyOnDismiss(true)
                    .asCustom(object : DJVideoSelectEpisodeDialog(host,it) {
                        // item is not read. jiexi plays whatever DJVideoConfig.numberIndex holds
                        // at this point. The seek key is removed so the episode starts at 0 when
                        // it reaches STATE_PREPARED.
                        override fun onSelectEpisodeClick(item: VodBean.UrlBean, isAd: Boolean) {
                            host.findViewById<ConstraintLayout>(R.id.cl_goAd).visibility = View.GONE
                            host.findViewById<AvVideoView>(R.id.videoView).release()
                            jiexi(true)
                            val js = "${host.detailBean?.vod_id}${host.detailBean?.vod_name}js"
                            MMKV.defaultMMKV().putInt(js, DJVideoConfig.numberIndex)
                            MMKV.defaultMMKV().remove("${host.detailBean?.vod_id}${host.detailBean?.vod_name}seekTo")
                            if (isAd){
                                onChangeStatus()
                            }
                            dismiss()
                        }

                        override fun notJLBack(){
                            notJL()
                        }

                    }).show()
            }
        }
        controller?.changeSourceByView?.setOnClickListener {
            XPopup.Builder(host)
                .isDestroyOnDismiss(true)
                .asCustom(object : DJVideoChangeResDialog(host,vodRes) {
                   // vodBean is not read; the source comes from DJVideoConfig.indexResource.
                   override fun onChangeRes(vodBean: VodBean.PlayFromBean) {
                        changeSourceByIndex(DJVideoConfig.indexResource)
                        dismiss()
                    }
                }).show()
        }


        controller?.backByView?.setOnClickListener {
            host.finish()
        }
    }



    /**
     * On a playback error, moves to the next source (after the last, back to the first) and
     * reloads the current episode.
     */
    fun changeSourceByNext(){
        // Wraps around. With 3 sources, index 2 goes to 0 and index 1 goes to 2. Each error
        // advances once, so sources that keep failing are retried in turn.
        if (DJVideoConfig.indexResource >= vodRes.size - 1){
            DJVideoConfig.indexResource =0
        }else{
            DJVideoConfig.indexResource ++
        }
        jiexi(true)
    }
    abstract fun onChangeStatus()


    fun changeSourceByIndex(index:Int){
        DJVideoConfig.indexResource = index
        jiexi(true)
    }



    /**
     * The source index is resolved by catching the exception: an out-of-range indexResource falls
     * back to source 0.
     */
    fun jiexi(isRequestSelectEpisode: Boolean = false) {
        try {
            resourceBean =  vodRes[DJVideoConfig.indexResource]
        }catch (e:Exception){
            resourceBean =  vodRes[0]
        }
        var playerInfo = resourceBean?.player_info
        // is_parse 0 means the episode URL plays as is. Values other than 0 and 2 load nothing.
        if (resourceBean != null && playerInfo!= null && playerInfo.is_parse == 0) {
            // Wraps back to the first episode and writes that back to the shared index, so later
            // saves store 0.
            if (DJVideoConfig.numberIndex >= resourceBean?.urls!!.size) {
                DJVideoConfig.numberIndex = 0
            }
            setVideoUrl(resourceBean?.urls?.get(DJVideoConfig.numberIndex)?.url)
        } else if (resourceBean != null && playerInfo!= null && playerInfo.is_parse == 2) {
            var url = ""
            // Unlike the direct branch, an out-of-range index plays episode 0 here but leaves
            // numberIndex unchanged.
            if (resourceBean?.urls!!.size <= DJVideoConfig.numberIndex) {
                // The first parse entry is prepended to the episode URL. A null parse list puts
                // the text "null" in front through the string template.
                url = "${playerInfo.parse?.get(0)}${resourceBean?.urls?.get(0)?.url}"
            } else {
                url = "${playerInfo.parse?.get(0)}${resourceBean?.urls?.get(DJVideoConfig.numberIndex)?.url}"
            }

            // The blocking call runs on IO. Parsing and setVideoUrl run on Main because they touch
            // the view.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val url2 = AppConfig.BASE_URL + "vod/m_jie_xi"
                    val body2 = FormBody.Builder()
                        .add("url", url)
                        .build()
                    val request = Request.Builder()
                        .url(url2)
                        .post(body2)
                        .build()
                    val client = OkHttpClient().newBuilder()
                        .proxy(Proxy.NO_PROXY)
                        .build()
                    var call = client.newCall(request)
                    val response = call.execute()
                    // A non-200 code in the body is ignored silently, while any thrown exception
                    // shows the failure toast.
                    if (response.isSuccessful) {
                        val res = response.body?.string()
                        withContext(Dispatchers.Main) {
                            var nbyBean = Gson().fromJson(res, NBYBean::class.java)
                            if (nbyBean.code == 200)
                                setVideoUrl(nbyBean.url)
                        }

                    } else {
                        response.close()
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        e.printStackTrace()
                        ToastUtil.show("解析失败")
                    }
                }
            }

        }
    }

    /**
     * Shows the locked-episode overlay with the cover, the series title and the next episode
     * number. Cancel finishes the activity.
     */
    fun notJL() {
        host.findViewById<ConstraintLayout>(R.id.cl_goAd).visibility = View.VISIBLE

        Glide.with(host)
            .load(host.detailBean?.vod_pic)
            .into(host.findViewById<ImageView>(R.id.iv_cover))
        host.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            host.finish()
        }
        host.findViewById<TextView>(R.id.tv_title).text = "《${host.detailBean?.vod_name}》"
        // numberIndex is zero-based and the locked episode is the next one. For example, index 4
        // (episode 5) shows episode 6.
        host.findViewById<TextView>(R.id.tv_num).text = "第${DJVideoConfig.numberIndex + 2}集"
        host.findViewById<ConstraintLayout>(R.id.cl_ad).setOnClickListener {
        }
    }

    /**
     * Releases the previous playback before setting the new URL, and reattaches the controller on
     * every call.
     */
    fun setVideoUrl(url: String?) {
        host.findViewById<AvVideoView>(R.id.videoView).release()
        host.findViewById<AvVideoView>(R.id.videoView).setUrl(url)
        host.findViewById<AvVideoView>(R.id.videoView).setVideoController(controller)
        host.findViewById<AvVideoView>(R.id.videoView).start()
    }
}
