/*
 * A start-ad overlay with a countdown and a skip button that unlocks after a set number of
 * seconds. startAd(time, listener) reads the skip time from AppConfig, shows the view and installs
 * a tick listener. It then restarts CountDownTimerUtil. The skip button and the timer's finish
 * both hide the view and call the finish listener once, then clear it.
 */
package xyz.doikki.videoplayer.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvovel.base.AppConfig;
import com.welvovel.base.R;

public class VideoStartADView extends FrameLayout {
    private ViewGroup adViewGroup;
    private TextView close_ad;
    VideoStartADView videoStartADView;
    int finishTime;
    /**
     * This is true when skipping is allowed. It starts true, but a click does nothing until a
     * finish listener is set.
     */
    boolean isFinish;
    OnFinishAdListener onFinishAdListener;
    int numTime;
    CountDownTimerUtil.OnCountDownTimerListener listener;

    public VideoStartADView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.frame_video_start_ad, this, true);
        videoStartADView = this;
        adViewGroup = findViewById(R.id.express_ad_container);
        close_ad = findViewById(R.id.close_ad);
        close_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinish && onFinishAdListener != null) {
                    videoStartADView.setVisibility(GONE);
                    adViewGroup.removeAllViews();
                    onFinishAdListener.onFinish();
                    onFinishAdListener = null;
                }
            }
        });
        finishTime = 5;
        isFinish = true;

        listener = new CountDownTimerUtil.OnCountDownTimerListener() {
            @Override
            public void onTick(long mill) {
                // Elapsed seconds are numTime minus the remaining whole seconds. numTime is 0
                // until startAd(time, ...) runs.
                long diff = finishTime - (numTime - mill / 1000);

                if (close_ad != null) {
                    if (diff > 0) {
                        if (isFinish) {
                            isFinish = false;
                        }
                        close_ad.setText(String.format("%s%s%s%s", mill / 1000, "s |可在 ", diff, "s后跳过"));
                    } else {

                        if (!isFinish) {
                            isFinish = true;
                        }
                        close_ad.setText(String.format("%s%s", mill / 1000, "s | 跳过"));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Unlike the listener built in startAd, this one does not clear the ad container.
                setVisibility(GONE);
                if (close_ad != null) {
                    if (onFinishAdListener != null) {
                        onFinishAdListener.onFinish();
                    }
                }
                onFinishAdListener = null;
            }
        };
    }

    public ViewGroup getADViewGroup() {
        return adViewGroup;
    }

    public void startAd(int time, OnFinishAdListener onFinishAd) {
        onFinishAdListener = onFinishAd;

        finishTime = AppConfig.INSTANCE.getConfigInfo().getSkip_seconds();
        numTime = time;
        setVisibility(VISIBLE);
        listener = null;
        listener = new CountDownTimerUtil.OnCountDownTimerListener() {
            @Override
            public void onTick(long mill) {
                // For example, with time 10 and skip time 5, at 8000 ms left: elapsed is 2, diff
                // is 3, and the text reads "8s |可在 3s后跳过". At 5000 ms left, diff is 0, skipping
                // unlocks, and the skip text is shown.
                long diff = finishTime - (numTime - mill / 1000);

                if (close_ad != null) {
                    if (diff > 0) {
                        if (isFinish) {
                            isFinish = false;
                        }
                        close_ad.setText(String.format("%s%s%s%s", mill / 1000, "s |可在 ", diff, "s后跳过"));
                    } else {

                        if (!isFinish) {
                            isFinish = true;
                        }
                        close_ad.setText(String.format("%s%s", mill / 1000, "s | 跳过"));
                    }
                }
            }

            @Override
            public void onFinish() {
                setVisibility(GONE);
                if (close_ad != null) {
                    if (onFinishAdListener != null) {
                        onFinishAdListener.onFinish();
                        // The ad views are cleared only when a finish listener was still set.
                        // Clearing that listener makes a later skip click do nothing.
                        adViewGroup.removeAllViews();
                        onFinishAdListener = null;
                    }
                }

            }
        };
        // CountDownTimerUtil is called statically, so stopping first ends whatever countdown it
        // runs before the new one starts.
        CountDownTimerUtil.StopCountDown();
        CountDownTimerUtil.StartToCountDown(time * 1000, listener);
    }

    public void startAd() {
        // Restarts with the current listener and a duration of -1L. numTime and the finish
        // listener stay as they were.
        CountDownTimerUtil.StartToCountDown(-1L, listener);
    }

    public void StopCountDown() {
        CountDownTimerUtil.StopCountDown();
    }

    public interface OnFinishAdListener {
        void onFinish();
    }
}
