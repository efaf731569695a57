/*
 * Runs a points task screen with a sign-in grid, a horizontal strip of reward-video slots, daily
 * and newcomer task lists, and a countdown that unlocks a timed claim. initData requests task and
 * sign-in data from ScoreTaskViewModel, and observe() redraws each section whenever its LiveData
 * emits. Ad requests share one path: a caller stores a key in custom and raises submitting, and
 * that observer lowers the flag and opens a RewardVideoAd whose reward leads to checkAward. Score
 * claims call getScore, and each mIsGetScore emission offers another ad. The isShowVideoDialog
 * flag decides whether a refreshed task bean reopens that offer.
 */
package cn.melnoto.main.page.main.user.score

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.ad.RewardVideoAd
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.ui.BaseVmActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_score_task.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 任务中心
 *
 */
class ScoreTaskActivity(private val layoutId: Int= R.layout.activity_score_task, private val lightMode: Boolean= true):
    BaseVmActivity<ScoreTaskViewModel>() {
    /**
     * Both constructor parameters have defaults, so Kotlin also emits the no-argument constructor
     * the system needs to create the activity; by default that gives the activity_score_task
     * layout in light mode.
     */
    override fun getLayoutId() = layoutId
    override fun getLightMode() = lightMode
    /**
     * Holds only the latest dialog from showSignDialog; the other dialogs live in locals.
     */
    var dialog: AlertDialog?=null
    /**
     * Becomes true when the user accepts the strip's video prompt, and false again after a timed
     * claim or when the sign dialog opens; while it is true, each task-bean emission with views
     * left reopens the continue dialog.
     */
    var isShowVideoDialog = false
    override fun viewModelClass(): Class<ScoreTaskViewModel> {
        return ScoreTaskViewModel::class.java
    }

    override fun initView() {
        setHeadTitle("任务中心")
        setHeadRightText("任务说明")
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler2.layoutManager = linearLayoutManager

        recycler2.adapter = showVideoAdapter
        recycler3.layoutManager = LinearLayoutManager(this)
        recycler4.layoutManager = LinearLayoutManager(this)
        recycler3.adapter = everydayTaskAdapter
        recycler4.adapter = newTaskAdapter

        // Only a slot still false, meaning not yet watched, opens the prompt; watched slots ignore
        // taps.
        showVideoAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mShowVideoList[position]){
                //未看
                showVideoDialog()
            }
        }
        // Status 0 means not done: the ad row starts an ad keyed by task type and views so far, so
        // type t with 2 views gives t-2, and any other row returns result code 1 to the caller and
        // closes. Status 1 claims with the row's desc, and other statuses do nothing.
        everydayTaskAdapter.setOnItemClickListener { adapter, view, position ->
            val item = everydayTaskAdapter.getItem(position)
            if (item?.status==0){
                val bean = mViewModel.mScoreTaskBean.value
                if (bean !=null) {
                    if (item.type == bean.task_type){
                        //看广告任务
                        if (bean.vod_ad_num < bean.vod_ad_total) {
                            val custom = bean.task_type + "-" + bean.vod_ad_num
                            showRewardVideoAd(custom)
                        }else {
                            mViewModel.toastStr.value = "已全部领取"
                        }
                    } else {
                        setResult(1, intent)
                        finish()
                    }
                }
            }else if (item?.status==1 ){
                mViewModel.getScore(item.desc,item.score,item.type)
            }
        }
        // Same status rules as the daily list, but there is no ad row here and the claim passes
        // the row's name instead of desc.
        newTaskAdapter.setOnItemClickListener { adapter, view, position ->
            val item = newTaskAdapter.getItem(position)
            if (item?.status==0){
                setResult(1, intent)
                finish()
            }else if (item?.status==1){
                mViewModel.getScore(item.name,item.score,item.type)
            }
        }
        // The label set by the sign-info observer doubles as state: only the unsigned label sends
        // a sign request.
        tv_sign.setOnClickListener {
            if ("立即签到" == tv_sign.text.toString()) {
                //未签到
                mViewModel.sign()

            }
        }
        // This works only after the countdown ends, because its onFinish sets this exact label. It
        // claims ten_score under type count_down and clears isShowVideoDialog, so the next bean
        // refresh does not pop the video offer.
        tv_score_can_receive2.setOnClickListener {
            if (mViewModel.mScoreTaskBean ==null|| mViewModel.mScoreTaskBean.value ==null)return@setOnClickListener
            if ("点击领取积分"== tv_score_can_receive2.text.toString()){
                isShowVideoDialog = false
                mViewModel.getScore("点击领取积分",mViewModel.mScoreTaskBean.value?.ten_score!!,"count_down")
            }
        }
        // The icon checks the label of tv_score_can_receive2, not its own, so both controls unlock
        // together.
        iv_score_can_receive.setOnClickListener {
            if (mViewModel.mScoreTaskBean ==null|| mViewModel.mScoreTaskBean.value ==null)return@setOnClickListener
            if ("点击领取积分"== tv_score_can_receive2.text.toString()) {
                isShowVideoDialog = false
                mViewModel.getScore("点击领取积分",mViewModel.mScoreTaskBean.value?.ten_score!!,"count_down")
            }
        }
        tv_my_score.setOnClickListener {
            startActivity(Intent(this,ScoreInfoActivity::class.java))
        }

        tv_day_score.setOnClickListener {
            startActivity(Intent(this,ScoreInfoActivity::class.java))
        }

    }

    override fun onActionClick() {
        super.onActionClick()
        val fragment = TaskInFoFragment()
        if (!fragment.isAdded){
            fragment.show(supportFragmentManager, "TaskInFoFragment")
        }
    }

    /**
     *滚动到当前位置
     * @param index Int
     */
    private fun scrollCurIndex(index: Int) {
        (recycler2.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 50)
    }

    /**
     * Both requests start together; their results arrive through the LiveData watched in
     * observe().
     */
    override fun initData() {
        mViewModel.scoreTask()
        mViewModel.getSingInfo()

    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            mScoreTaskBean.observe(this@ScoreTaskActivity) { bean->
                tv_my_score.text = bean.point.toString()
                tv_day_score.text = "今日已获得${bean.today_score}个积分"
                tv_show_video_task.text = "(已完成${bean.vod_ad_num}/${bean.vod_ad_total})"

                //实现试看任务
                mShowVideoList.clear()
                // Rebuilds the strip as one flag per daily view. With vod_ad_total 5 and
                // vod_ad_num 2 the list holds true, true, false, false, false, and the scroll puts
                // slot 2, the next unwatched one, 50 pixels from the start.
                for (index in 0 until bean.vod_ad_total) {
                    mShowVideoList.add(index<bean.vod_ad_num)
                }
                showVideoAdapter.notifyDataSetChanged()
                scrollCurIndex(bean.vod_ad_num)
                // The synthetic ad row is added at index 0 only while views remain, and only once
                // per bean. Its type equals task_type, which is how the click handler and
                // EverydayTaskAdapter recognise it as the ad task.
                if (bean.vod_ad_num<bean.vod_ad_total && bean.everyday_task.none { it.type == bean.task_type }){
                    val everydayTaskBean = ScoreTaskBean.EverydayTaskBean()
                    everydayTaskBean.name = "看广告视频的积分"
                    everydayTaskBean.type = bean.task_type
                    bean.everyday_task.add(0,everydayTaskBean)
                }
                everydayTaskAdapter.setNewData(bean.everyday_task)
                newTaskAdapter.setNewData(bean.new_task)
                // A zero count_down starts nothing and leaves the label as it is; any other value
                // restarts the timer from that many seconds.
                if (bean.count_down!=0){
                    staCountDownCoroutines(bean.count_down)
                }
                // Re-offers an ad after a refresh only while the prompt flag is set and views
                // remain; the key uses the refreshed vod_ad_num, so each view gets a new key.
                if (isShowVideoDialog){
                    if (bean.vod_ad_num < bean.vod_ad_total){
                        //还有广告视频可看
                        againRewardVideoAdDialog(mViewModel.mScoreTaskBean.value?.ad_score!!,"继续领取",bean.task_type+"-"+bean.vod_ad_num)
                    }
                }


            }
            // Each emission builds a fresh 4-column grid and a new adapter over the bean's day
            // list.
            signInfoBean.observe(this@ScoreTaskActivity){ bean ->
                bean?.let {
                    val layoutManager = GridLayoutManager(this@ScoreTaskActivity, 4)
                    layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
                        // Position 6 takes two spans, so with four columns days 1 to 4 fill the
                        // first row, and days 5 and 6 plus the double-width day 7 fill the second
                        // (1 + 1 + 2 = 4).
                        override fun getSpanSize(position: Int): Int {
                            //第7天占2格
                            if (position==6){
                                return 2
                            }
                            return 1
                        }

                    })
                    recycler1.layoutManager = layoutManager
                    val adapter = MyAdapter(bean.list)
                    recycler1.adapter = adapter
                    tv_sign_num.text = (bean.days).toString()
                    // An is_sign() of 1 shows the signed style; the resulting label is what the
                    // tv_sign click handler compares.
                    if (bean.is_sign()==1){
                        //已签到
                        tv_sign.setBackgroundResource(R.drawable.shape_sign_r13_line)
                        tv_sign.text = "已签到"
                        tv_sign.setTextColor(Color.parseColor("#FF7833"))
                    }else{
                        tv_sign.text = "立即签到"
                        tv_sign.setTextColor(Color.parseColor("#ffffff"))
                        tv_sign.setBackgroundResource(R.drawable.shape_main_r4)
                    }
                }

            }
            // While logged in, any sign result refreshes the sign grid whatever its code; only
            // code 1 opens the success dialog, with the ad key sign_ad.
            sign.observe(this@ScoreTaskActivity) {
                if (AppConfig.isLogin()){
                    mViewModel.getSingInfo()
                }
                if (it.code==1){
                    //签到成功
                    showSignDialog("${it.data!!.score}","${it.data!!.ad_score}","sign_ad",)
                }
            }

            // A raised submitting asks for a reward ad; a true report claims the reward keyed by custom.
            submitting.observe(this@ScoreTaskActivity) {
                if (it) {
                    // Lowering the flag first leaves false as the stored value, so an observer
                    // that attaches later, for example after the activity is recreated, does not
                    // open a second ad; the nested false emission falls through the if.
                    submitting.value = false
                    RewardVideoAd(this@ScoreTaskActivity, "REWARD_AD_PLACEMENT_ID") { reward -> if (reward) checkAward(custom) }
                }
            }
            mCheckAward.observe(this@ScoreTaskActivity) {
                // Only an explicit true success shows the toast; false or null stays silent.
                if (it.success == true) {
                    mViewModel.toastStr.value = "领取成功"
                }
            }
            // Every emission offers another ad, showing nowScore as the points just earned and
            // using nowType as the ad key.
            mIsGetScore.observe(this@ScoreTaskActivity){
                //获取积分成功之后，弹出是否继续看广告
                againRewardVideoAdDialog(mViewModel.nowScore,"看广告视频再得${mViewModel.mScoreTaskBean.value?.ad_score}个积分",mViewModel.nowType)
            }

        }

    }

    /**
     * 弹出提示看视频
     */
    private fun showVideoDialog() {
        // custom stays empty when no task bean has loaded yet.
        var custom = ""
        val bean = mViewModel.mScoreTaskBean.value
        if (bean !=null) {
            custom = bean.task_type + "-" + bean.vod_ad_num
        }
        val dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val view = View.inflate(mContext, R.layout.dialog_video_ad, null)
        view.findViewById<View>(R.id.tv_quit).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.tv_submit).setOnClickListener {
            // Accepting sets the flag, so later bean refreshes keep offering the remaining views.
            isShowVideoDialog = true
            showRewardVideoAd(custom)
            dialog.dismiss()
        }
        dialog.setView(view)
        dialog.show()
    }

    /**
     * 再次看视频任务
     */
    fun againRewardVideoAdDialog(score:Int,ad_score:String,custom: String) {
        // The second parameter becomes the text of the tv_ad_score button, and tapping that button
        // starts an ad keyed by custom and closes the dialog.
        val dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val view = View.inflate(mContext, R.layout.dialog_sign, null)
        val tv_log_title = view.findViewById<TextView>(R.id.tv_log_title)
        tv_log_title.text = "领取成功"
        view.findViewById<TextView>(R.id.tv_ad_score).text = ad_score
        view.findViewById<TextView>(R.id.tv_score).text = score.toString()
        view.findViewById<View>(R.id.tv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_ad_score).setOnClickListener {
            showRewardVideoAd(custom)
            dialog.dismiss()
        }
        dialog.setView(view)
        dialog.show()
    }

    fun showRewardVideoAd(custom: String) {
        // Stores the ad key, then raises submitting so the observer in observe() opens the ad.
        this.custom = custom

        mViewModel.submitting.value = true
    }

    /**
     * Holds the last ad key requested; each new request overwrites it, so only one pending key
     * exists at a time.
     */
    var custom:String = ""
    /**
     * 签到弹窗
     */
    private fun showSignDialog(score:String,adScore:String,custom: String, title: String ="签到成功") {
        // Opening the sign dialog clears the prompt flag, so a bean refresh does not stack a
        // continue dialog on top of it.
        isShowVideoDialog = false
        dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val view = View.inflate(mContext, R.layout.dialog_sign, null)
        val tv_score = view.findViewById<TextView>(R.id.tv_score)
        val tv_log_title = view.findViewById<TextView>(R.id.tv_log_title)
        val tv_ad_score = view.findViewById<TextView>(R.id.tv_ad_score)
        tv_log_title.text = title
        tv_score.text = score
        tv_ad_score.text = "看广告视频再得${adScore}个积分"
        dialog?.setView(view)

        // Requests an ad keyed by the custom argument, which the sign observer passes as sign_ad.
        tv_ad_score.setOnClickListener {
            mViewModel.submitting.value = true
            this.custom = custom
        }
        view.findViewById<View>(R.id.tv_close).setOnClickListener {
            dialog?.dismiss()
        }

        dialog?.show()
    }

    /**
     * 任务视频记录
     */
    val mShowVideoList = ArrayList<Boolean>()
    /**
     * Declared after mShowVideoList because property initializers run in order; the adapter is
     * built over that list, so the strip refreshes by changing the list and notifying.
     */
    val showVideoAdapter = ShowVideoAdapter(mShowVideoList)

    class ShowVideoAdapter(mShowVideoList: ArrayList<Boolean>) : BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.item_task_show_video, mShowVideoList) {
        override fun convert(helper: BaseViewHolder, item: Boolean) {

        }

    }

    //每日任务
    val everydayTaskAdapter = EverydayTaskAdapter()

    //新手任务
    val newTaskAdapter = EverydayTaskAdapter()

    /**
     * Each read returns Dispatchers.IO; the countdown below runs in lifecycleScope instead.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    /**
     * The one running countdown, kept so that a new start can cancel it.
     */
    private var mCountdownJob: Job?= null
    /**
     * Cancelling first keeps a single timer writing the label, and lifecycleScope ends it when the
     * activity is destroyed. Ticks show minutes and seconds without padding, so 125 seconds reads
     * 2:5.
     */
    fun staCountDownCoroutines(timeTotal: Int){
        mCountdownJob?.cancel()
        mCountdownJob = countDownCoroutines(timeTotal,lifecycleScope,onTick = { second ->
            tv_score_can_receive2.text = "${second / 60}:${second % 60}"
        },{

        },{
            tv_score_can_receive2.text = "点击领取积分"
            // Zeroing count_down on the held bean means a later emission of that same bean does
            // not restart the timer.
            mViewModel.mScoreTaskBean.value?.count_down = 0
        })
    }
    /**
     * Declared inner so convert can read the task bean from mViewModel. Binding expects that bean
     * to be loaded, which holds because the rows are only set from its observer.
     */
    inner class EverydayTaskAdapter:BaseQuickAdapter<ScoreTaskBean.EverydayTaskBean,BaseViewHolder>(R.layout.item_task_everyday) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: ScoreTaskBean.EverydayTaskBean) {
            helper.apply {
                setText(R.id.tv_task_title, item.name)
               setText(R.id.tv_wlq, "+" + item.score)
                // In this adapter library, setGone(id, true) shows a view and false hides it.
                setGone(R.id.tv_task_title2, false) //副标题
                // The ad row, matched by task_type, shows an unknown amount and the daily view
                // counter instead of a fixed score.
                if (item.type == mViewModel.mScoreTaskBean.value!!.task_type) {

                    setText(R.id.tv_wlq, "+？？")
                    setGone(R.id.tv_wlq, true)
                    setText(R.id.tv_task_title2, "(数量随机)")
                    setGone(R.id.tv_task_title2, true)
                    mViewModel.mScoreTaskBean.value?.apply {
                        setText(R.id.tv1, "每日最多${vod_ad_total}次，已看")
                        setText(R.id.tv2, vod_ad_num.toString())
                        setText(R.id.tv3, "/${vod_ad_total}次")
                        setGone(R.id.tv1, true)
                        setGone(R.id.tv2, true)
                        setGone(R.id.tv3, true)
                    }

                } else if ("first_comment" == item.type) {
                    // The first_* tasks show a done counter in which tv2 becomes 1 once status is
                    // above 0. Of the status labels, tv_wlq shows for 0, tv_dlq for 1 and tv_ylq
                    // for 2.
                    setText(R.id.tv1, "已完成")
                    if (item.status > 0) {
                        setText(R.id.tv2, "1")
                    }
                    setGone(R.id.tv1, true)
                    setGone(R.id.tv2, true)
                    setGone(R.id.tv3, true)
                    setGone(R.id.tv_ylq, item.status == 2)
                    setGone(R.id.tv_wlq, item.status == 0)
                    setGone(R.id.tv_dlq, item.status == 1)
                } else if ("first_danmu"==item.type){
                    setText(R.id.tv1, "已完成")
                    if (item.status>0) {
                        setText(R.id.tv2, "1")
                    }
                    setGone(R.id.tv1, true)
                    setGone(R.id.tv2, true)
                    setGone(R.id.tv3, true)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                }else if ("first_up"==item.type){
                    setText(R.id.tv1, "已完成")
                    if (item.status>0) {
                        setText(R.id.tv2, "1")
                    }
                    setGone(R.id.tv1, true)
                    setGone(R.id.tv2, true)
                    setGone(R.id.tv3, true)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                }else if ("new_info"==item.type){
                    // The new_* types hide the counter texts and show only the status label.
                    setGone(R.id.tv1, false)
                    setGone(R.id.tv2, false)
                    setGone(R.id.tv3, false)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                }else if ("new_comment"==item.type){
                    setGone(R.id.tv1, false)
                    setGone(R.id.tv2, false)
                    setGone(R.id.tv3, false)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                } else if ("new_danmu"==item.type){
                    setGone(R.id.tv1, false)
                    setGone(R.id.tv2, false)
                    setGone(R.id.tv3, false)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                }else if ("new_up"==item.type){
                    setGone(R.id.tv1, false)
                    setGone(R.id.tv2, false)
                    setGone(R.id.tv3, false)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                }else{
                    // Any other type shows a generic watch-task hint with no counter.
                    setText(R.id.tv1, "完成观影任务可获得奖励")
                    setGone(R.id.tv1, true)
                    setGone(R.id.tv2, false)
                    setGone(R.id.tv3, false)
                    setGone(R.id.tv_ylq, item.status==2)
                    setGone(R.id.tv_wlq, item.status==0)
                    setGone(R.id.tv_dlq, item.status==1)
                }




            }

        }

    }


    /**
     * Sign-in days: status 0 draws grey text on the light background, and any other status draws
     * white text on the highlighted one.
     */
    class MyAdapter(list: MutableList<SignInfoBean.SignLiat>) : BaseQuickAdapter<SignInfoBean.SignLiat, BaseViewHolder>(R.layout.item_sign_info2, list) {
        override fun convert(helper: BaseViewHolder, item: SignInfoBean.SignLiat) {

            if (item.status == 0) {
                helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.text_color_999))
                helper.setBackgroundRes(R.id.rl_bg, R.drawable.round_fef6eb)
                helper.setTextColor(R.id.tv_score, mContext.resources.getColor(R.color.text_color_999))
            } else {
                helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.white))

                helper.setBackgroundRes(R.id.rl_bg, R.drawable.round_fdb32b)
                helper.setTextColor(R.id.tv_score, mContext.resources.getColor(R.color.white))
            }
            // Only the seventh cell, the one given two spans by the grid, shows iv1 and view1.
            helper.setGone(R.id.iv1,helper.position ==6)
            helper.setGone(R.id.view1,helper.position ==6)
            helper.setText(R.id.tv_time, item.date)
            helper.setText(R.id.tv_score, "${item.score} 积分")
        }


    }

    /**
     * Builds a flow that counts from total down to 0, launches it in scope and returns the Job so
     * the caller can cancel it.
     */
    fun countDownCoroutines(
        total: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job {
        return flow {
            // Emits total + 1 values with a one-second pause after each, so a total of 3 ticks 3,
            // 2, 1, 0 and finishes about four seconds after starting. A negative total emits
            // nothing and finishes at once.
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Main)
            .onStart { onStart?.invoke() }
            // onFinish runs only when the count ends, not when the job is cancelled.
            .onCompletion { if (it == null) onFinish?.invoke() }
            .onEach { onTick.invoke(it) }.launchIn(scope)
    }



}
