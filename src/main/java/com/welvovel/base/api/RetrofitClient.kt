/*
 * Builds Retrofit ApiService instances over two OkHttp clients. Both use a 10-second call timeout,
 * a direct connection with no proxy and body-level logging. Each client's interceptor fails the
 * request with an IOException whenever BaseApp.instance.detectTheNetwork() returns true. Otherwise
 * it adds mark-time, version, authorization and product headers before continuing. The object also
 * offers token helpers that pass a URL, timestamp and nonce to JniUtils.encryptToken, plus an
 * in-memory cookie jar.
 */
package com.welvovel.base.api

import android.content.pm.PackageManager
import android.util.Base64
import com.blankj.utilcode.util.AppUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.wc.mycode.JniUtils
import java.io.IOException
import java.net.Proxy
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {


    /**
     * Interceptors run in the order they are added. The header interceptor runs first, so the
     * logger sees the added headers, with authorization redacted.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.SECONDS)
        .proxy(Proxy.NO_PROXY)
        .addInterceptor(interceptorr)
        .addInterceptor(loggingInterceptor)
        .build()
    private val okHttpClient2: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.SECONDS)
        .proxy(Proxy.NO_PROXY)
        .addInterceptor(interceptorr2)
        .addInterceptor(loggingInterceptor)
        .build()

    init {
        // Clears pooled connections when the object is first initialized.
        okHttpClient.connectionPool.evictAll()
    }

    /**
     * Each call builds a new Retrofit and service proxy, and all of them share okHttpClient and
     * its connection pool.
     */
    fun apiService(): ApiService {
        val retrofit: Retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(AppConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }


    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so url must end with one.
     */
    fun apiService2(url:String): ApiService {
        val retrofit: Retrofit = Retrofit.Builder()
            .client(okHttpClient2)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }

    val loggingInterceptor: HttpLoggingInterceptor
        get() {
            // The BODY level logs the headers and full bodies of both requests and responses.
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            // Keep the auth token out of the request log
            interceptor.redactHeader("authorization")
            return interceptor
        }

    /**
     * As a getter, this creates a new Interceptor on each access. Each client keeps the one it
     * received when it was built.
     */
    val interceptorr: Interceptor
        get() = Interceptor { chain ->
            if (BaseApp.instance.detectTheNetwork()) {
                // Throwing an IOException sends the failure through OkHttp's normal error path,
                // and nothing is sent.
                throw IOException("VPN detected, request blocked.")
            }
            // If the package lookup fails, this stays 0, so the header sends "0".
            var versionCode = 0
            try {
                val packageInfo = BaseApp.instance.packageManager.getPackageInfo(
                BaseApp.instance.packageName,0
                )
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            var request = chain.request()
            // addHeader appends rather than replaces. When configInfo is null, mark-time is sent
            // as the text "null".
            request = request.newBuilder()
                .addHeader("mark-time", AppConfig.configInfo?.mark_time.toString())
                .addHeader("fn-api-version", AppUtils.getAppVersionName())
                .addHeader("versionCode", versionCode.toString())
                .addHeader("authorization", AppConfig.token)
                .addHeader("product", "gysg")
                .build()
            chain.proceed(request)
        }

    /**
     * The header logic is identical to interceptorr, and only okHttpClient2 uses this one.
     */
    val interceptorr2: Interceptor
        get() = Interceptor { chain ->
            if (BaseApp.instance.detectTheNetwork()) {
                throw IOException("VPN detected, request blocked.")
            }
            var versionCode = 0
            try {
                val packageInfo = BaseApp.instance.packageManager.getPackageInfo(
                    BaseApp.instance.packageName,0
                )
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            var request = chain.request()
            request = request.newBuilder()
                .addHeader("mark-time", AppConfig.configInfo?.mark_time.toString())
                .addHeader("fn-api-version", AppUtils.getAppVersionName())
                .addHeader("versionCode", versionCode.toString())
                .addHeader("authorization", AppConfig.token)
                .addHeader("product", "gysg")
                .build()
            chain.proceed(request)
        }


     fun getReqToken(request: Request):String {
        // The timestamp is in whole seconds and the nonce is a random UUID, so repeated calls for
        // the same request pass different inputs.
        val timestamp: Long = System.currentTimeMillis() / 1000
        val nonce: String = UUID.randomUUID().toString()
        return JniUtils.encryptToken(
            BaseApp.instance, Base64.decode(AppConfig.baseToken,
                Base64.NO_WRAP),
            timestamp.toString(), nonce, request.url.toString()
        )
    }
    /**
     * Works the same as getReqToken, but decodes AppConfig.baseToken2 as the key.
     */
    fun getReqToken2(request: Request):String {
        val timestamp: Long = System.currentTimeMillis() / 1000
        val nonce: String = UUID.randomUUID().toString()
        return JniUtils.encryptToken(
            BaseApp.instance, Base64.decode(AppConfig.baseToken2,
                Base64.NO_WRAP),
            timestamp.toString(), nonce, request.url.toString()
        )
    }




    /**
     * Keeps cookies in a list in memory only, for the lifetime of this instance.
     */
    class PersistenceCookieJar : CookieJar {
        val cache = ArrayList<Cookie>()

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Cookies are appended without replacement, so a cookie re-sent by the server is
            // stored next to the older copy.
            cache.addAll(cookies)
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val invalidCookies = ArrayList<Cookie>()
            val validCookies = ArrayList<Cookie>()
            for (cookie in cache) {
                // Expired cookies are collected for pruning even if they match url. Unexpired
                // cookies that do not match stay cached.
                if (cookie.expiresAt < System.currentTimeMillis()) {
                    invalidCookies.add(cookie)
                } else if (cookie.matches(url)) {
                    validCookies.add(cookie)
                }
            }
            // Cookies are removed after the loop, because removing from cache while iterating over
            // it would throw ConcurrentModificationException.
            cache.removeAll(invalidCookies)
            return validCookies
        }
    }
}
