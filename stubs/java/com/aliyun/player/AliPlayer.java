// Stand-in for the Aliyun player SDK (com.aliyun.player): a plain engine that decodes nothing. It walks
// idle -> initialized -> prepared -> started / paused / stopped / completion, keeps position, speed, loop
// and volume, and reports through the listeners set on it, on the main thread.
package com.aliyun.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AliPlayer implements IPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5,
            COMPLETION = 6, ERROR = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private PlayerConfig config = new PlayerConfig();
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnStateChangedListener onStateChanged;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private String uri;
    private int state = IDLE;
    private boolean autoPlay;
    private boolean startWanted;
    private boolean loop;
    private long position;
    private long duration;
    private float speed = 1f;
    private float volume = 1f;

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * The flag is ignored in this stub, while the SDK switches between hardware and software
     * decoding with it.
     */
    public void enableHardwareDecoder(boolean enable) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    /** Nothing is decoded, so the video size never changes. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    /** Nothing is buffered, so loading is never reported. */
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setDataSource(UrlSource source) {
        uri = source.getUri();
        position = 0;
        setState(INITIALIZED);
    }

    /**
     * Prepares on the main looper's next turn: an empty address or a missing local file fails; a local
     * .m3u8 playlist gives its duration (the sum of its #EXTINF lines), anything else none (0).
     */
    public void prepare() {
        handler.post(() -> {
            if (state != INITIALIZED && state != STOPPED) {
                return;
            }
            File file = uri == null ? null : uri.startsWith("file:") ? new File(Uri.parse(uri).getPath())
                    : uri.startsWith("/") ? new File(uri) : null;
            if (uri == null || uri.isEmpty() || (file != null && !file.isFile())) {
                setState(ERROR);
                if (onError != null) {
                    // The stub passes an empty ErrorInfo, whereas the SDK's error info carries an
                    // error code and message.
                    onError.onError(new ErrorInfo());
                }
                return;
            }
            duration = file != null && uri.endsWith(".m3u8") ? playlistDuration(file) : 0;
            setState(PREPARED);
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (autoPlay || startWanted) {
                start();
            }
        });
    }

    /** Before prepared, the start is kept for when preparing ends. */
    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETION) {
            if (state == COMPLETION) {
                position = 0;
            }
            setState(STARTED);
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        } else if (state == INITIALIZED) {
            startWanted = true;
        }
    }

    public void pause() {
        if (state == STARTED) {
            handler.removeCallbacks(tick);
            setState(PAUSED);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        startWanted = false;
        if (state != IDLE) {
            setState(STOPPED);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        uri = null;
        position = 0;
        duration = 0;
        startWanted = false;
        setState(IDLE);
    }

    /** Stops everything without reporting. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
    }

    public void seekTo(long ms) {
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        reportPosition();
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Nothing is rendered to the surface here, unlike the SDK, which draws video frames into it;
     * setDisplay below is likewise empty.
     */
    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * The volume is only stored, since this stub plays no audio, unlike the SDK.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /** Every second of play moves the position by the speed; the end completes, or starts over when looping. */
    private void tick() {
        position += (long) (1000 * speed);
        if (duration > 0 && position >= duration) {
            position = loop ? 0 : duration;
            if (!loop) {
                reportPosition();
                setState(COMPLETION);
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
                return;
            }
        }
        reportPosition();
        handler.postDelayed(tick, 1000);
    }

    private void reportPosition() {
        if (onInfo != null) {
            onInfo.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
        }
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChanged != null) {
            onStateChanged.onStateChanged(newState);
        }
    }

    private static long playlistDuration(File file) {
        double seconds = 0;
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return (long) (seconds * 1000);
    }
}
