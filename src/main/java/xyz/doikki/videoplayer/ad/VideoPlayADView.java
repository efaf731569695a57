/*
 * An overlay that stays hidden until startAd and offers two buttons. Each button forwards to a
 * listener: one to show an ad, one to play the source.
 */
package xyz.doikki.videoplayer.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welvovel.base.R;

public class VideoPlayADView extends FrameLayout {
    VideoPlayADView videoPlayADView;
    OnPlayADListener onPlayADListener;

    public VideoPlayADView(Context context, OnPlayADListener listener) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.frame_video_play_ad, this, true);
        videoPlayADView = this;

        findViewById(R.id.tv_show_ad).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so assigning it at the end of the
                // constructor is fine. A null listener throws NullPointerException on click.
                onPlayADListener.onShowAd();
            }
        });

        findViewById(R.id.tv_play_source).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayADListener.onPlaySource();
            }
        });


        onPlayADListener = listener;
    }

    /**
     * startAd and stopAd only toggle visibility. The buttons stay wired whether the view is shown
     * or not.
     */
    public void startAd() {
        setVisibility(VISIBLE);
    }

    public void stopAd() {
        setVisibility(GONE);
    }

    public interface OnPlayADListener {
        void onShowAd();

        void onPlaySource();

    }
}
