/*
 * Adapts AliPlayer to the AbstractPlayer interface: initPlayer creates and configures the
 * AliPlayer and forwards its callbacks to mPlayerEventListener, while the remaining methods
 * delegate to it. Playback state, position, buffered percentage and network speed are cached in
 * fields from callbacks, and the getters return those cached values. initPlayer has to run before
 * any other method, since all of them dereference aliPlayer.
 */
package com.fn.ali_play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class AliMediaPlayer extends AbstractPlayer {
    private Context mAppContext;
    AliPlayer aliPlayer;
    /**
     * Holds the last state code from the state-changed callback; isPlaying treats only 3 as
     * playing.
     */
    int videoState = 0; // 0idle 1prepare 2ready 3play 4pause 5stop 6end 7error

    long currentPosition = 0;
    int percent = 0;
    float netSpeed = 0;

    public AliMediaPlayer(Context context) {
        mAppContext = context;
    }

    @Override
    public void initPlayer() {
        aliPlayer = AliPlayerFactory.createAliPlayer(mAppContext);
        // Passing false turns hardware decoding off, so decoding is done in software.
        aliPlayer.enableHardwareDecoder(false);
        PlayerConfig config = aliPlayer.getConfig();
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 2;
        config.mMaxDelayTime = 5000;
        config.mMaxBufferDuration = 50000;
        config.mHighBufferDuration = 3000;
        // Buffering starts playback at 500, treats 3000 as a high level and caps at 50000, in the
        // same units as the other duration settings here.
        config.mStartBufferDuration = 500;
        aliPlayer.setConfig(config);
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mPlayerEventListener.onPrepared();
            }
        });
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mPlayerEventListener.onCompletion();
            }
        });
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {

                // Only the started state produces an event, reported as rendering start; every
                // state code, including those not matched, is still stored below.
                switch (newState) {
                    case 2://eStatePrepared
                        break;
                    case 3://eStateStarted
                        mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
                        break;
                }

                videoState = newState;
            }
        });

        aliPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                mPlayerEventListener.onVideoSizeChanged(width, height);
            }
        });

        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Other info codes are ignored, so getCurrentPosition is only as fresh as the last
                // position report.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    currentPosition = infoBean.getExtraValue();
                }
            }
        });


        aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // Reports the last percentage seen in onLoadingProgress, which may be from an
                // earlier loading round.
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
            }

            @Override
            public void onLoadingProgress(int progress, float speed) {
                // Progress and speed are only cached here; no event is sent per update.
                percent = progress;
                netSpeed = speed;
            }

            @Override
            public void onLoadingEnd() {
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
            }
        });

        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                mPlayerEventListener.onError();
            }
        });
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        PlayerConfig config = aliPlayer.getConfig();
        // Headers become "Key:Value" strings, for example {"User-Agent": "abc"} becomes
        // "User-Agent:abc", and an empty map sets an empty header array.
        if (headers == null) headers = new java.util.HashMap<>(); // VideoView.setUrl(url) passes no headers
        String[] strings = new String[headers.size()];
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            list.add(entry.getKey() + ":" + entry.getValue());
        }
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        config.setCustomHeaders(strings);
        aliPlayer.setConfig(config);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(path);
        aliPlayer.setDataSource(urlSource);

    }

    @Override
    public void setDataSource(AssetFileDescriptor assetFileDescriptor) {

    }

    @Override
    public void start() {
        aliPlayer.start();
    }

    @Override
    public void pause() {
        aliPlayer.pause();
    }

    @Override
    public void stop() {
        aliPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        // Starting right after the prepare request, together with setAutoPlay(true) in setOptions,
        // makes playback begin as soon as preparation completes.
        aliPlayer.prepare();
        aliPlayer.start();
    }

    @Override
    public void reset() {
        aliPlayer.reset();
    }

    @Override
    public boolean isPlaying() {
        return videoState == 3;
    }

    @Override
    public void seekTo(long time) {
        aliPlayer.seekTo(time);
    }

    @Override
    public void release() {
        aliPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getDuration() {
        return aliPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return percent;
    }

    @Override
    public void setSurface(Surface surface) {
        aliPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        aliPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The AliPlayer call takes a single level, so leftVolume is applied and rightVolume is
        // ignored.
        aliPlayer.setVolume(leftVolume);
    }

    @Override
    public void setLooping(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    @Override
    public void setOptions() {
        aliPlayer.setAutoPlay(true);
    }

    @Override
    public void setSpeed(float speed) {
        aliPlayer.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return aliPlayer.getSpeed();
    }

    @Override
    public long getTcpSpeed() {
        // The float speed is truncated toward zero, for example 123.7 becomes 123.
        return (long) netSpeed;
    }
}
