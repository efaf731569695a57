/*
 * Declares the Retrofit HTTP interface the app uses for its server calls: accounts, video listings
 * and details, search, comments, danmu, messages, follows, playlists, history and the sign-in and
 * score system. Each method maps to a path relative to the base URL of the Retrofit instance that
 * creates it. Most methods are suspend functions returning a parsed body, so they are called from
 * coroutines and throw when the request fails or, per Retrofit, when the HTTP status is not
 * successful. The few methods returning Call must be executed or enqueued by the caller. Many
 * parameters default to AppConfig.token or BaseApp.uniCode; Kotlin evaluates those defaults on
 * every call, so the value current at call time is sent.
 */
package com.welvovel.base.api

import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.bean.AvatarListBean
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.BlurrySearchBean
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.CollectBean
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.bean.CommentDynamicBean
import com.welvovel.base.bean.DanmuBean
import com.welvovel.base.bean.ExchangeScoreBean
import com.welvovel.base.bean.FeedbackListBean
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.bean.HisBean
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomeDataNewBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.HostBean
import com.welvovel.base.bean.InviteBean
import com.welvovel.base.bean.LiveTabBean
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.MessageBean
import com.welvovel.base.bean.MessageCommentBean
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.bean.MessageReplyBean
import com.welvovel.base.bean.NewSearchBean
import com.welvovel.base.bean.NoticeBean
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.bean.ParserBean
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.bean.ScoreDaysBean
import com.welvovel.base.bean.ScoreInfoBean
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SearchBean
import com.welvovel.base.bean.SearchListBean
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.bean.SearchResultListBean
import com.welvovel.base.bean.SignBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.bean.SpecialDetailBean
import com.welvovel.base.bean.SpecialListBean
import com.welvovel.base.bean.SystemMessageBean
import com.welvovel.base.bean.TopicBean
import com.welvovel.base.bean.TypeBookListsBean
import com.welvovel.base.bean.UpListBean
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.bean.VodBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.bean.VodTypesBean

import java.util.Objects

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Query parameters of POST methods go into the URL, not the body; only methods marked
 * FormUrlEncoded send their Field values as a form body. Retrofit leaves out a Query or Field
 * whose value is null, so a nullable token or uni_code that is null is simply not sent.
 */
interface ApiService {

    /*
    * 获取小模块版本
    * */
    @GET("newfn.json")
    suspend fun getXGHost(): HostBean

    /*
    * 配置
    *
    * */
    @POST("index/index")
    suspend fun getAppConfig(
        @Query("data") data: String?,
        @Query("ad_type") ad_type: String? = "6",
        @Query("token") token: String? = AppConfig.token,
    ): ApiResult<AppConfigBean>

    /*
    * 版本更新
    * */
    @GET("index/version")
    suspend fun getVersion(
        @Query("version") version: String,
        @Query("os") os: String
    ): ApiResult<AppUpdateBean>

    /*
    * 获取限制地区
    * */
    @GET("index/limit_city")
    suspend fun getShieldingInfo(): ApiResult<String>

    /*
    * 获取公告
    * */
    @GET("user/notice")
    suspend fun getNoticeInfo(@Query("uni_code") unCode: String?): ApiResult<NoticeBean>

    /*发送验证码*/
    @POST("user/send_sms")
    suspend fun sendSms(@Query("phone") phone: String): SmsBean

    /*注册*/
    @FormUrlEncoded
    @POST("user/register")
    suspend fun getRegister(
        @Field("user_phone") user_phone: String,
        @Field("user_pwd") user_pwd: String,
        @Field("code") code: String,
        @Field("uni_code") uni_code: String? = BaseApp.uniCode,
    ): ApiResult<LoginDataBean>

    /*找回密码*/
    @FormUrlEncoded
    @POST("user/find_pass")
    suspend fun findPass(
        @Field("user_phone") user_phone: String,
        @Field("user_pwd") user_pwd: String,
        @Field("code") code: String?
    ): SmsBean

    /*登陆*/
    @FormUrlEncoded
    @POST("user/login")
    suspend fun getLogin(
        @Field("user_phone") user_phone: String,
        @Field("user_pwd") user_pwd: String,
        @Field("uni_code") uni_code: String?
    ): ApiResult<LoginDataBean>

    /*设置头像*/
    @POST("user/avatar")
    suspend fun setAvatar(
        @Query("token") token: String,
        @Query("avatar") avatar: String
    ): SmsBean

    /**
     * Pages through the avatar choices with pg and limit; the reply is read straight into
     * AvatarListBean with no ApiResult wrapper.
     */
    @GET("user/avatar_list")
    suspend fun getAvatarList(
        @Query("pg") pg: Int,
        @Query("limit") limit: Int,
    ): AvatarListBean

    /*设置昵称*/
    @POST("user/nickname")
    suspend fun setNickname(
        @Query("token") token: String,
        @Query("user_nick_name") user_nick_name: String
    ): SmsBean

    /*个人信息*/
    @POST("user/person_info")
    suspend fun getUserPerson(
        @Query("uid") user_id: Int = 0,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<LoginDataBean>

    /*其他用户信息*/
    @POST("user/other")
    suspend fun getUserOther(
        @Query("user_id") user_id: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<LoginDataBean>

    /*编辑信息*/
    @POST("user/edit_info")
    suspend fun editUserInFo(
        @Query("user_nick_name") user_nick_name: String,
        @Query("avatar") avatar: String,
        @Query("user_sex") user_sex: Int = 0,
        @Query("user_sign") user_sign: String = "",
        @Query("token") token: String = AppConfig.token
    ): ApiResult<Objects>


    /*轮播图*/
    @GET("vod/slide")
    suspend fun getFoundBanner(@Query("type_id") type_id: String): ApiListResult<BannerBean>

    /*观看历史*/
    @POST("vlog/vod_log")
    suspend fun getHisVodLog(@Query("uni_code") uni_code: String? = BaseApp.uniCode): ApiResult<HisBean>

    /**
     * Suspend form of the same vod/category_new request that getVodCategory_new sends; both post
     * token and type_id as form fields, and a null token leaves that field out.
     */
    @FormUrlEncoded
    @POST("vod/category_new")
    suspend fun getVodCategory_new_dj(
        @Field("token") token: String?,
        @Field("type_id") type_id: String,
    ): HomeDataNewBean

    /**
     * Call form of vod/category_new. A Call runs only once, through execute or enqueue; a retry
     * needs clone().
     */
    @FormUrlEncoded
    @POST("vod/category_new")
    fun getVodCategory_new(
        @Field("token") token: String?,
        @Field("type_id") type_id: String,
    ): Call<HomeDataNewBean>

    /**
     * type_id is sent as "state". This returns an unwrapped VideoAllBean through a Call, while
     * getVodList hits the same path as a suspend call returning ApiResult<VideoAllBean>.
     */
    @GET("vod/list")
    fun getVodListNew(
        @Query("state") type_id: String,
        @Query("class") cs: String,
        @Query("area") area: String,
        @Query("year") year: String,
        @Query("version") version: String,
        @Query("pg") pg: Int
    ): Call<VideoAllBean>

    /**
     * Older category endpoint; unlike the _new variants, its reply is read inside the ApiResult
     * wrapper as HomeDataBean.
     */
    @FormUrlEncoded
    @POST("vod/category")
    suspend fun getVodCategory(
        @Field("token") token: String?,
        @Field("type_id") type_id: String,
    ): ApiResult<HomeDataBean>

    /**
     * The whole relative path comes from the url argument, which replaces {url}. Because the Path
     * annotation does not set encoded, Retrofit percent-encodes reserved characters, so a slash
     * inside url reaches the server as %2F rather than as a path separator.
     */
    @POST("{url}")
    fun parserUrl(@Path("url") url: String): ApiResult<ParserBean>

    /**
     * Posts a form to gbook/message. Unless the caller overrides them, hand_report is sent as 0
     * and type as 4, so a plain call needs only token, content, vod_id, source and position.
     */
    @FormUrlEncoded
    @POST("gbook/message")
    suspend fun reqUpdate(
        @Field("token") token: String,
        @Field("content") content: String,
        @Field("vod_id") vod_id: String,
        @Field("source") source: String,
        @Field("position") position: Int,
        @Field("hand_report") hand_report: Int = 0,
        @Field("type") type: Int = 4
    ): ApiResult<Any>


    /*查询记录列表*/
    @GET("ulog/log_list")
    suspend fun getUlogList(
        @Query("pg") pg: Int,
        @Query("ulog_mid") ulog_mid: Int,
        @Query("type_id") type_id: String,
        @Query("token") token: String = AppConfig.token,
        @Query("ulog_type") ulog_type: Int = LOG_TYPE_FAV
    ): ApiListResult<CollectBean>

    /*播放记录列表*/
    @GET("vlog/vlog_list")
    suspend fun getVlogList(
        @Query("token") token: String,
        @Query("uni_code") uni_code: String,
        @Query("type_id") type_id: String
    ): ApiListResult<VlogListBean>


    /*直播*/
    @POST("vod/live")
    suspend fun getLives(
        @Query("type") type: Int,
    ): ApiListResult<LivesBean>


    /*直播TabBar*/
    @GET("index/live")
    suspend fun getLiveTabs(): ApiListResult<LiveTabBean>


    /*排行榜*/
    @GET("vod/rank")
    suspend fun getRankList(
        @Query("pg") pg: Int,
        @Query("type_id") type_id: String,
        @Query("order") order: String
    ): ApiListResult<RankingBean>

    /*排行榜分类*/
    @GET("vod/rank_type")
    suspend fun getRankType(): ApiListResult<VodTypeBean>


    /*评论点赞*/
    @FormUrlEncoded
    @POST("comment/comment_up")
    suspend fun commentUp(
        @Field("comment_user_id") comment_user_id: String,
        @Field("vod_id") vod_id: String,
        @Field("comment_id") comment_id: String,
        @Field("type") type: Int,
        @Field("token") token: String = AppConfig.token
    ): ApiResult<Objects>

    /*评论列表*/
    @FormUrlEncoded
    @POST("comment/comment_list")
    suspend fun getCommentList(
        @Field("comment_rid") comment_rid: String,
        @Field("pg") pg: Int,
        @Field("comment_pid") comment_pid: String = "",
        @Field("token") token: String = AppConfig.token,
        @Field("comment_mid") comment_mid: String = "1",
    ): ApiListResult<CommentBean>

    /*子评论列表*/
    @FormUrlEncoded
    @POST("comment/son_comment")
    suspend fun getSonCommentList(
        @Field("comment_pid") comment_pid: String,
        @Field("pg") pg: Int,
        @Field("token") token: String = AppConfig.token,
    ): ApiListResult<CommentBean>

    /*消息列表*/
    @POST("message/lists")
    suspend fun getMessageList(
        @Query("token") token: String = AppConfig.token
    ): ApiResult<MessageBean>

    /*系统消息列表*/
    @POST("message/notice")
    suspend fun getSystemMessageList(
        @Query("pg") pg: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<SystemMessageBean>

    /*评论消息列表*/
    @POST("message/comment")
    suspend fun getMessageCommentList(
        @Query("pg") pg: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<MessageCommentBean>

    /*回复消息列表*/
    @POST("message/reply_list")
    suspend fun getMessageReplyList(
        @Query("pg") pg: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<MessageReplyBean>

    /*点赞消息列表*/
    @POST("message/up_list")
    suspend fun getMessageUpList(
        @Query("pg") pg: Int,
        @Query("user_id") user_id: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<UpListBean>

    /*粉丝消息列表*/
    @POST("fans/fans")
    suspend fun getFans(
        @Query("pg") pg: Int,
        @Query("user_id") user_id: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<MessageFansBean>

    /*关注列表*/
    @POST("fans/follow")
    suspend fun getFollow(
        @Query("pg") pg: Int,
        @Query("user_id") user_id: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<MessageFansBean>

    /*动态列表*/
    @POST("message/dynamic")
    suspend fun getDynamic(
        @Query("page") page: Int,
        @Query("uid") user_id: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<CommentDynamicBean>

    /**
     * First of three methods on vod/new_hot_search; they differ in the query sent and in how the
     * reply is parsed. This one sends only type and reads the result as NewSearchBean.
     */
    @GET("vod/new_hot_search")
    suspend fun getHotSearch(@Query("type") type: Int): ApiResult<NewSearchBean>

    /**
     * Sends type_id together with a type that defaults to 1, and reads the reply as a list of
     * RankingBean.
     */
    @GET("vod/new_hot_search")
    suspend fun getHotSearch2(
        @Query("type_id") type_id: Int,
        @Query("type") type: Int = 1,
    ): ApiListResult<RankingBean>

    /**
     * Same query as getHotSearch, but the reply is parsed as a list of SearchBean, so the caller
     * chooses the shape it expects by choosing the method.
     */
    @GET("vod/new_hot_search")
    suspend fun getHotSearch3(@Query("type") type: Int): ApiListResult<SearchBean>

    /**
     * Pages with a parameter named pg, starting at 1 by default, and returns the unwrapped
     * SearchResultListBean; search on the same path uses page instead.
     */
    @GET("vod/search")
    suspend fun search2(
        @Query("keywords") keywords: String,
        @Query("pg") pg: Int = 1,
        @Query("type") type: String = "1"
    ): SearchResultListBean

    /**
     * type has a default but comes before the required page, so Kotlin callers either pass type
     * positionally or name page, for example search("abc", page = 2), which sends type 1.
     */
    @GET("vod/search")
    suspend fun search(
        @Query("keywords") keywords: String,
        @Query("type") type: String = "1",
        @Query("page") page: Int
    ): ApiListResult<SearchResultBean>

    /**
     * Sends the typed keywords to vod/search_down and reads a list of BlurrySearchBean.
     */
    @GET("vod/search_down")
    suspend fun blurrySearch(@Query("keywords") keywords: String): ApiListResult<BlurrySearchBean>



    /**
     * vod/search_suggest is also used by getSearchList2; this one reads the items as
     * SearchListBean.
     */
    @GET("vod/search_suggest")
    suspend fun getSearchList(@Query("keywords") content: String): ApiListResult<SearchListBean>


    /**
     * Same request as getSearchList with the items parsed as AddFIlmBean, the element type
     * getFlogList also returns.
     */
    @GET("vod/search_suggest")
    suspend fun getSearchList2(@Query("keywords") content: String): ApiListResult<AddFIlmBean>

    /**
     * Fetches the current user's playlists; the token defaults to AppConfig.token.
     */
    @POST("lists/my_lists")
    suspend fun getMyLists(@Query("token") token: String = AppConfig.token): ApiListResult<FilmListBean>

    /**
     * Fetches another user's playlists by user_id, sending the caller's token as well.
     */
    @POST("lists/user_lists")
    suspend fun getUserLists(
        @Query("user_id") user_id: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<FilmListBean>


    /**
     * Annotation order makes no difference to Retrofit; this is still a form POST. vod_list and
     * tags are single strings, so the caller joins any list into one value before the call. All
     * six fields are required, lists_id included.
     */
    @POST("lists/add_lists")
    @FormUrlEncoded
    suspend fun addLists(
        @Field("token") token: String,
        @Field("title") title: String,
        @Field("intro") intro: String,
        @Field("tags") tags: String,
        @Field("vod_list") vod_list: String,
        @Field("lists_id") lists_id: String
    ): ApiResult<Any>


    /*删除播放记录*/
    @FormUrlEncoded
    @POST("ulog/del_by_vodid")
    suspend fun delLog(
        @Field("token") token: String,
        @Field("ulog_ids") ulog_ids: String
    ): ApiResult<Any>

    /**删除收藏清单*/
    @POST("ulog/del_log")
    suspend fun delUlog(
        @Query("ulog_ids") ulog_ids: String,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<Any>

    /**添加记录*/
    @FormUrlEncoded
    @POST("ulog/add_log")
    suspend fun addLog(
        @Field("token") token: String,
        @Field("ulog_type") ulog_type: Int,
        @Field("ulog_rid") ulog_rid: String,
        @Field("type_id") type_id: String,
        @Field("ulog_mid") ulog_mid: String
    ): ApiResult<Any>


    /**
     * Follows the user given by fans_id. The token has no default here and must be passed.
     */
    @FormUrlEncoded
    @POST("fans/add_follow")
    suspend fun addFollow(
        @Field("token") token: String,
        @Field("fans_id") fans_id: Int,
    ): ApiResult<Any>

    /**
     * Counterpart of addFollow with the same two form fields, posted to fans/del_follow.
     */
    @FormUrlEncoded
    @POST("fans/del_follow")
    suspend fun delFollow(
        @Field("token") token: String,
        @Field("fans_id") fans_id: Int,
    ): ApiResult<Any>

    /**评论删除*/
    @FormUrlEncoded
    @POST("comment/del_comment")
    suspend fun commentDelComment(
        @Field("ids") ids: String,
        @Field("token") token: String = AppConfig.token
    ): ApiResult<Any>

    /**消息删除*/
    @POST("message/delete_comment")
    suspend fun delComment(
        @Query("id") id: String,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<Any>

    /**消息删除*/
    @POST("message/delete_reply")
    suspend fun delReply(
        @Query("id") id: String,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<Any>

    /**消息删除*/
    @POST("message/del_msg")
    suspend fun delMsg(
        @Query("status") status: Int,
        @Query("id") id: String,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<Any>


    /**删除播放记录*/
    @POST("vlog/del_vlog")
    suspend fun delVlog(
        @Query("token") token: String,
        @Query("uni_code") uni_code: String,
        @Query("ids") ids: String
    ): SmsBean

    /**播放列表接口*/
    @POST("lists/info")
    suspend fun getListsInfo(
        @Query("lists_id") lists_id: String,
        @Query("token") token: String = AppConfig.token,
    ): ApiResult<FilmDetailBean>

    /**顶踩列表*/
    @POST("lists/lists_up")
    suspend fun upLists(
        @Query("lists_id") lists_id: String,
        @Query("is_up") is_up: Int,
        @Query("lists_writer") lists_writer: Int,
        @Query("token") token: String = AppConfig.token,
    ): ApiResult<Objects>

    /**删除播放清单*/
    @POST("lists/del_lists")
    suspend fun delLists(
        @Query("lists_ids") lists_id: String,
        @Query("token") token: String = AppConfig.token,
    ): ApiResult<Objects>


    /**收藏|取消收藏播放清单*/
    @POST("lists/lists_fav")
    suspend fun favLists(
        @Query("lists_id") lists_id: String,
        @Query("is_fav") is_fav: Int,
        @Query("token") token: String = AppConfig.token,
    ): ApiResult<Objects>


    /**
     * Novel home data; getCartoonMian reads its reply into the same NovelMianBean type.
     */
    @GET("index/book")
    suspend fun getBookMian(): ApiResult<NovelMianBean>

    /**
     * Cartoon home data, parsed with the same bean as getBookMian.
     */
    @GET("index/cartoon")
    suspend fun getCartoonMian(): ApiResult<NovelMianBean>

    /**
     * Book list for category cid; the cid is sent in the URL even though this is a POST.
     */
    @POST("index/book_list")
    suspend fun getTypeBookLists(@Query("cid") cid: Int): ApiResult<TypeBookListsBean>

    /**
     * Cartoon counterpart of getTypeBookLists, returning the same TypeBookListsBean.
     */
    @POST("index/cartoon_list")
    suspend fun getTypeCartoonLists(@Query("cid") cid: Int): ApiResult<TypeBookListsBean>


    /*
    *弹幕
    * */
    @FormUrlEncoded
    @POST("danmu/list")
    suspend fun getDMList(
        @Field("vod_id") vod_id: String,
        /*第几集*/ @Field("series") series: String,
        @Field("start_time") start_time: String = "0",
        @Field("end_time") end_time: String = "10000000000",
    ): ApiListResult<DanmuBean>

    /*
    *弹幕发送
    * */
    @FormUrlEncoded
    @POST("danmu/add_danmu")
    suspend fun sendDM(
        @Field("token") token: String,
        @Field("vod_id") vod_id: String,
        @Field("content") content: String,
        @Field("series") series: String,
        @Field("v_time") v_time: String,

        ): ApiResult<Any>

    /*
    *评论发送
    * */
    @FormUrlEncoded
    @POST("comment/add_comment")
    suspend fun sendComment(
        @Field("comment_content") comment_content: String,
        /*影视id*/ @Field("comment_rid") comment_rid: String,
        @Field("comment_pid") comment_pid: String = "",
        @Field("comment_writer") comment_writer: String = "",
        @Field("comment_mid") comment_mid: String = "1",
        @Field("token") token: String = AppConfig.token,
    ): ApiListResult<CommentBean>


    /**
     * 分享信息
     */
    @POST("user/share")
    @FormUrlEncoded
    suspend fun getShareInfo(
        @Field("token") token: String,
        @Field("uni_code") uni_code: String,
    ): ApiResult<InviteBean>

    /**
     * Same path as getTopicList but sends no token, and the reply is read as a SpecialListBean.
     */
    @GET("vod/topic_list")
    suspend fun getSpecialList(@Query("pg") pg: Int): SpecialListBean

    /**
     * Same path as getSpecialList, but it sends the token and reads a list of TopicBean.
     */
    @GET("vod/topic_list")
    suspend fun getTopicList(
        @Query("pg") pg: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<TopicBean>

    /**
     * The id argument is sent under the name topic_id; the reply is read unwrapped as
     * SpecialDetailBean.
     */
    @GET("vod/topic_detail")
    suspend fun getSpecialDetailList(
        @Query("topic_id") id: Int,
        @Query("token") token: String = AppConfig.token
    ): SpecialDetailBean

    /**
     * Adds a vod_id to the flog list; getFlogList reads it back and delFlog removes entries.
     */
    @FormUrlEncoded
    @POST("flog/add_flog")
    suspend fun addFLog(
        @Field("token") token: String,
        @Field("vod_id") vod_id: String,
    ): ApiResult<Any>

    /**
     * Pages through flog entries, parsed as AddFIlmBean items.
     */
    @GET("flog/flog_list")
    suspend fun getFlogList(
        @Query("pg") pg: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<AddFIlmBean>

    /**
     * flog_ids is a single string, so several ids must be joined into one value before the call.
     */
    @POST("flog/del_flog")
    suspend fun delFlog(
        @Query("flog_ids") flog_ids: String,
        @Query("token") token: String = AppConfig.token,
    ): ApiResult<Any>

    /**签到*/
    @POST("sign/add_sign")
    suspend fun sign(@Query("token") token: String = AppConfig.token): ApiResult<SignBean>

    /**
     * Reads sign-in state; sign posts the sign-in itself.
     */
    @POST("sign/info")
    suspend fun signInFo(@Query("token") token: String = AppConfig.token): ApiResult<SignInfoBean>

    /**
     * Lists ScoreDaysBean entries for the current token.
     */
    @POST("sign/score_days")
    suspend fun getScoreDays(@Query("token") token: String = AppConfig.token): ApiListResult<ScoreDaysBean>

    /**
     * Reads the score task data into ScoreTaskBean.
     */
    @POST("score/task")
    suspend fun scoreTask(@Query("token") token: String = AppConfig.token): ApiResult<ScoreTaskBean>

    /**
     * Score history, paged by pg and filtered by the type number the caller passes.
     */
    @POST("score/log")
    suspend fun getScoreLog(
        @Query("pg") pg: Int,
        @Query("type") type: Int,
        @Query("token") token: String = AppConfig.token
    ): ApiListResult<ScoreInfoBean>

    /**
     * desc, score and type are sent as URL query values on a POST; score is an Int, type a String.
     */
    @POST("score/get_score")
    suspend fun getScore(
        @Query("desc") desc: String,
        @Query("score") score: Int,
        @Query("type") type: String,
        @Query("token") token: String = AppConfig.token,

        ): ApiResult<Objects>

    /**兑换天数*/
    @POST("sign/exchange_score")
    suspend fun exchangeScore(
        @Query("days") days: String,
        @Query("token") token: String = AppConfig.token
    ): ApiResult<ExchangeScoreBean>

    /* 检查奖励*/
    @POST("score/check_award")
    suspend fun checkAward(
        @Query("type") type: String,
        @Query("token") token: String = AppConfig.token,
    ): ApiResult<CheckAwardBean>

    /**
     * Posts the video ids with ac fixed to detail by default. uni_code is nullable; when
     * BaseApp.uniCode is null the field is left out of the form.
     */
    @FormUrlEncoded
    @POST("vod/detail2")
    suspend fun getVideoDetail(
        @Field("ids") ids: String,
        @Field("uni_code") uni_code: String? = BaseApp.uniCode,
        @Field("ac") ac: String = "detail",
        @Field("token") token: String = AppConfig.token,
    ): ApiResult<VodBean>


    /**
     * Posts vod_id and uni_code to vod/reset_vod_tip; the reply body is read as ApiResult<Any>.
     */
    @FormUrlEncoded
    @POST("vod/reset_vod_tip")
    suspend fun showHint(
        @Field("vod_id") vod_id: String,
        @Field("uni_code") uni_code: String? = BaseApp.uniCode
    ): ApiResult<Any>

    /**
     * Sends vod_id, num and uni_code to vod/short_ad_cache; unlike showHint, the reply is parsed
     * as a VodBean.
     */
    @FormUrlEncoded
    @POST("vod/short_ad_cache")
    suspend fun changeStatus(
        @Field("vod_id") vod_id: String,
        @Field("num") num: Int,
        @Field("uni_code") uni_code: String? = BaseApp.uniCode
    ): ApiResult<VodBean>

    /*
    影片列表
    * */
    @GET("vod/list")
    suspend fun getVodList(
        @Query("state") type_id: String,
        @Query("class") cs: String,
        @Query("area") area: String,
        @Query("year") year: String,
        @Query("version") version: String,
        @Query("pg") pg: Int
    ): ApiResult<VideoAllBean>


    /**
     * Paged list from vod/like_list, read unwrapped as HomePageDataBean.
     */
    @GET("vod/like_list")
    suspend fun getVodLikeList(@Query("pg") pg: Int): HomePageDataBean

    /**
     * Video type list, read unwrapped as VodTypesBean.
     */
    @GET("vod/type")
    suspend fun getVodType(): VodTypesBean

    /**
     * Sends playback progress: percent and view_second as strings, and numIndex, sourceIndex and
     * type_id as integers. token and uni_code default to the current globals, and either one is
     * omitted from the form when it is null.
     */
    @FormUrlEncoded
    @POST("vlog/add_vlog")
    suspend fun addVideoLog(
        @Field("vod_id") vod_id: String,
        @Field("name") name: String,
        @Field("source") source: String,
        @Field("percent") percent: String,
        @Field("view_second") view_second: String,
        @Field("numIndex") numIndex: Int,
        @Field("sourceIndex") sourceIndex: Int,
        @Field("type_id") type_id: Int,
        @Field("token") token: String? = AppConfig.token,
        @Field("uni_code") uni_code: String? = BaseApp.uniCode,

    ): ApiResult<Any>


    /**
     * Pages the note list for a token; the reply is read unwrapped as FeedbackListBean.
     */
    @POST("note/list")
    suspend fun gbookList(
        @Query("token") token: String,
        @Query("pg") pg: Int,
    ): FeedbackListBean

    /**
     * The type argument is sent as type_id. vod_id defaults to an empty string but sits between
     * required parameters, so a caller that leaves it out must name title and phone.
     */
    @POST("note/message")
    suspend fun gbookMessage(
        @Query("token") token: String,
        @Query("content") content: String,
        @Query("type_id") type: Int,
        @Query("vod_id") vod_id: String = "",
        @Query("title") title: String,
        @Query("phone") phone: String,
    ): ApiResult<Any>

    /**
     * The only field is uni_code; when it is null the form body goes out with no fields.
     */
    @FormUrlEncoded
    @POST("vod/download_times")
    suspend fun vodDownload_times(
        @Field("uni_code") uni_code: String? = BaseApp.uniCode,
    ): ApiResult<Any>


    /**
     * Url replaces the relative path: an absolute URL goes to its own host, while a relative one
     * is resolved against the base URL. The form field, also named url, carries urlC. The raw
     * ResponseBody should be closed by whoever reads it.
     */
    @FormUrlEncoded
    @POST
    fun getJson(@Url url: String, @Field("url") urlC: String): Call<ResponseBody>


    /**
     * These numbers are what the ulog_type parameters take. They are plain vals, not const, so
     * they are read through the companion.
     */
    companion object {
        // addLog and getUlogList take these numbers as ulog_type, and getUlogList's default is
        // LOG_TYPE_FAV.
        val LOG_TYPE_SCAN = 1
        // A getUlogList call that passes no ulog_type sends this value, 2.
        val LOG_TYPE_FAV = 2
        val LOG_TYPE_PREFER = 3
        val LOG_TYPE_PLAY = 4
        // Five types are defined here, numbered 1 to 5 with no gaps.
        val LOG_TYPE_DOWNLOAD = 5
    }


}
