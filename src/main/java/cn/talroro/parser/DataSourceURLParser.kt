/*
 * Turns one episode URL of a play source into a playable URL by trying the prefix list in order,
 * then the parse2 addresses through web-view sniffing, and finally asking for another source.
 * startParser is the single entry point: failed requests, failed parses, exceptions and web-view
 * errors all call it again with the same index, so parserCount and lastParserIndex pick the next
 * candidate. HTTP work runs on an IO coroutine, then switches to Main to read the JSON, store the
 * URL and call the listener. stopParser destroys sniffers, and release also drops the listener.
 */
package cn.talroro.parser

import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.NBYBean
import com.welvovel.base.bean.VodBean
import com.tencent.mmkv.MMKV
import java.net.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

/**
 * parserCount is the index in parses of the next prefix to try; it lives across calls and is taken
 * from the caller, so parsing can start partway through the list.
 */
class DataSourceURLParser(val mSourceBean:VodBean.PlayFromBean?,val is_parse: Int, var parserCount: Int,var jieXiUrl: String?) {
    var mListener: DataSourceURLParserListener? = null//解析网页视频监听
    //加载网页类
    private val webViewList: MutableList<DataSourceParserWebView> = ArrayList()
    //解析接口
    private val parserList: MutableList<String> = ArrayList()
    private var urlList: MutableList<VodBean.UrlBean> = ArrayList()//源的M3U8
    private var lastUrlIndex = -1//上一次解析的url序号
    private var parses: MutableList<String> = ArrayList()//解析列表
    /**
     * Index in parserList of the next address handed to a web view.
     */
    private var lastParserIndex = 0//正在解析的解析序号
    init {
        // A null source, url list or parse list throws here, so the parser needs all three.
        urlList = mSourceBean?.urls!!.toMutableList()
        parses = mSourceBean!!.player_info.parse!!.toMutableList()
        val parseurl = mSourceBean?.player_info?.parse2
        if (parseurl != null) {
            if (parseurl.contains(",")) {
                parserList.addAll(parseurl.split(","))
            } else {
                parserList.add(parseurl)
            }
        }
        lastUrlIndex = -1//上次解析的url序号
        lastParserIndex = 0//正在解析的解析序号
    }

    /**
     * Success and progress pass straight to mListener, while an error retries the same index;
     * because lastParserIndex was already advanced, that retry uses the next parse2 address.
     */
    private fun webListener(urlindex: Int) = object : DataSourceURLParserListener {
        override fun onSuccess(url: String, urlIndex: Int) { mListener?.onSuccess(url, urlIndex) }
        override fun onProgressUpdate(msg: String) { mListener?.onProgressUpdate(msg) }
        override fun onError() = startParser(urlindex)
    }

    /**
     * 停止网页嗅探
     */
    fun stopParser() {
        for (webView in webViewList) {
            webView.destroy()
        }
        webViewList.clear()
    }


    /**
     * 释放解析对象
     */
    fun release() {
        stopParser()
        mListener = null
    }

    /**
     * 重置上一次解析的url序号和正在解析的解析序号
     */
    fun setLastUrlIndex(){
        lastUrlIndex = -1
        lastParserIndex = 0
    }

    /**
     * 开始解析url ---传入要解析的url序号,表明播放的源
     */
    fun startParser(urlindex: Int) {
        urlindex?.apply {
            // onError fires when this returns true, and parsing stops there.
            if (BaseApp.getInstance().detectTheNetwork()){//没有网络
                if (mListener != null) {
                    mListener!!.onError()
                }
                return
            }
            // Destroys sniffers from earlier attempts and empties the list, so only a sniffer
            // added below stays alive.
            stopParser()//停止当前的解析.嗅探,不影响下一次的解析
            //序号越界则回调失败
            if (urlindex >= urlList.size) {
                if (mListener != null) {
                    mListener!!.onError()
                }
                return
            }
            // is_parse 0 means the episode URL plays as is, and no counter moves.
            if (mSourceBean?.player_info?.is_parse==0){
                mListener?.onSuccess(urlList.get(urlindex).url!!,urlindex)
                return
            }
            var url = ""
            // Once every prefix is used, each parse2 address gets a DataSourceParserWebView in turn (one
            // that fails starts the next); then the counts reset and a "huanyuan" event asks for another
            // source, with no listener callback.
            if (parserCount >= parses.size) {
                // Example: with two prefixes and one parse2 address, calls one and two use the
                // prefixes, call three starts a web view, and that view's error makes call four
                // reset the counts and post "huanyuan".
                if (lastParserIndex < parserList.size) {
                    webViewList.add(DataSourceParserWebView(BaseApp.getInstance(), parserList[lastParserIndex++], urlList[urlindex].url!!, urlindex, webListener(urlindex)))
                    return
                }
                //解析接口全部用完,通知换源
                parserCount=0
                // With parserCount reset too, the next startParser call begins again at the first
                // prefix.
                lastParserIndex = 0
                EventBus.getDefault().post("huanyuan")
                return
            }
            //正常流程
            url = parses[parserCount]+urlList[urlindex].url
            //下次使用下一个解析接口
            parserCount++
            if (mSourceBean?.player_info?.is_parse == 1) {
                // The request URL is the prefix followed by the episode URL: with parserCount 1,
                // parses[1] "P" and episode "E", url is "PE" and parserCount becomes 2, so a retry
                // uses parses[2].
                if (url.isNotEmpty()) {
                    //解析接口返回json字符串
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            val client = OkHttpClient()
                            val request = Request.Builder()
                                .url(url)
                                .build()
                            val call = client.newCall(request)
                            // execute blocks, which is why the request runs on Dispatchers.IO.
                            val response = call.execute()
                            // A non-2xx response is closed and the next prefix is tried.
                            if (response.isSuccessful) {
                                val json = response.body?.string()
                                // JSON is read and the listener called on the main thread, so
                                // callbacks never arrive on the IO thread.
                                withContext(Dispatchers.Main) {
                                    val nbyBean = Gson().
                                    fromJson(json, NBYBean::class.java)
                                    // Code 200 counts as success, and any other code moves on to
                                    // the next prefix.
                                    if (nbyBean.code == 200) {//请求成功解析成功
                                        // The last parsed URL is kept in the default MMKV store
                                        // under the key "url".
                                        MMKV.defaultMMKV().putString("url", nbyBean.url)
                                        if (mListener != null) {
                                            mListener!!.onSuccess(nbyBean.url,urlindex)
                                        }
                                    } else {//请求成功--解析失败-尝试新的解析请求
                                        startParser(urlindex)
                                    }
                                }
                            } else {
                                response.close()
                                withContext(Dispatchers.Main) { startParser(urlindex) }
                            }

                        } catch (e: Exception) {
                            // Any exception in the request or in the main-thread block, including
                            // a null or malformed body, ends here and moves on to the next
                            // candidate.
                            withContext(Dispatchers.Main) {
                                e.printStackTrace()
                                startParser(urlindex)//下一个解析地址
                            }
                        }
                    }
                }

            } else if (mSourceBean?.player_info?.is_parse == 2) {
                // is_parse 2 posts the built URL as form field "url" to the app's own m_jie_xi
                // endpoint instead of calling the prefix address directly.
                GlobalScope.launch(Dispatchers.IO){
                    val aliyun = AppConfig.BASE_URL +"vod/m_jie_xi"
                    val formBody = FormBody.Builder()
                        .add("url", url)
                        .build()
                    try {
                        val request = Request.Builder()
                            .url(aliyun)
                            .post(formBody)
                            .build()
                        // Proxy.NO_PROXY makes this client connect directly, ignoring any system
                        // proxy.
                        val client = OkHttpClient()
                            .newBuilder()
                            .proxy(Proxy.NO_PROXY)
                            .build()
                        val call = client.newCall(request)
                        val response = call.execute()
                        if (response.isSuccessful) {
                            val json = response.body?.string()
                            withContext(Dispatchers.Main){
                                val nbyBean = Gson()
                                    .fromJson(json, NBYBean::class.java)
                                // Handled like the first branch: code 200 stores the URL and
                                // reports success, and anything else retries.
                                if (nbyBean.code == 200) {
                                    MMKV.defaultMMKV().putString("url", nbyBean.url)
                                    if (mListener != null) {
                                        mListener!!.onSuccess(nbyBean.url,urlindex)
                                    }
                                } else {
                                    //解析失败尝试新的解析请求
                                    startParser(urlindex)
                                }
                            }

                        } else {
                            // The unread failed response is closed before retrying.
                            response.close()
                            withContext(Dispatchers.Main) { startParser(urlindex) }
                        }
                    }catch (e:Exception){
                        withContext(Dispatchers.Main) {
                            e.printStackTrace()
                            //解析失败尝试新的解析请求
                            startParser(urlindex)
                        }
                    }
                }
            }
        }
    }

}
