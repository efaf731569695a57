/*
 * Builds one shared Retrofit client lazily on AppConfig.BASE_URL with Gson conversion, and creates
 * the ApiService from it on first use.
 */
package cn.melnoto.main.page.main.home.newfragment

import com.welvovel.base.AppConfig
import com.welvovel.base.api.ApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    val instance: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(AppConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The first read of this also builds instance, because create is called on it.
     */
    val apiService: ApiService by lazy {
        instance.create(ApiService::class.java)
    }
}
