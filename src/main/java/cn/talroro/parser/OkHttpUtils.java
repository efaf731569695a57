package cn.talroro.parser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared OkHttp client for plain GET requests outside the API service.
 */
public class OkHttpUtils {
    /**
     * When set (system property "app.files_url"), requests go to this base instead of the host
     * that the caller names; path and query are kept.
     */
    public static String filesBaseUrl = System.getProperty("app.files_url");

    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void getDataAsynFromNet(String url, MyNetCall netCall) {
        HttpUrl target = HttpUrl.get(url);
        if (filesBaseUrl != null) {
            HttpUrl base = HttpUrl.get(filesBaseUrl);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        client.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                netCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
