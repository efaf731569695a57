package com.welvovel.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.blankj.utilcode.util.Utils;
import com.fn.ali_play.AliMediaPlayer;
import com.tencent.mmkv.MMKV;
import com.welvovel.base.util.ActivityStateMonitor;
import com.welvovel.base.util.SpHelperKt;

import java.util.UUID;

import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class BaseApp extends Application {
    public static BaseApp instance;

    /**
     * Device id sent to the server: a UUID made on first launch and kept in SharedPreferences.
     */
    public static String uniCode;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(ActivityStateMonitor.getInstance());
        uniCode = SpHelperKt.getSpValue(this, "uni_code", "");
        if (uniCode.isEmpty()) {
            uniCode = UUID.randomUUID().toString();
            SpHelperKt.putSpValue(this, "uni_code", uniCode);
        }
        VideoViewManager.setConfig(VideoViewConfig.newBuilder().setPlayerFactory(new PlayerFactory<AliMediaPlayer>() {
            @Override
            public AliMediaPlayer createPlayer(Context context) {
                return new AliMediaPlayer(context);
            }
        }).build());
    }

    /**
     * True when the active network runs through a VPN.
     */
    public boolean detectTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
