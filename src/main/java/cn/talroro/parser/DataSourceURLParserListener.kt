package cn.talroro.parser

/**
 * Callbacks from network parsing arrive on the main thread.
 */
interface DataSourceURLParserListener {
    /**
     * 解析成功
     * @param url 需要播放的URL
     * @param urlIndex url序号
     */
    fun onSuccess(url: String, urlIndex: Int)

    /**
     * 解析url过程的进度
     * @param msg 内容
     */
    fun onProgressUpdate(msg: String)

    /**
     * 解析失败
     */
    fun onError()
}
