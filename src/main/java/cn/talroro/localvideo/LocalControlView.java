/*
 * Provides the local-playback control bar as a component of the player's controller, which hands
 * it a ControlWrapper through attach. The player drives it through onPlayStateChanged,
 * setProgress, onVisibilityChanged and onLockStateChanged, which show or hide the bar and keep the
 * play button, seek bar and time text current. Input flows back: the play button toggles playback,
 * a seek bar drag pauses progress pushes and auto-hide and then seeks on release, back finishes
 * the activity, and the speed label goes to an optional listener. mIsDragging links the seek bar
 * listener to setProgress.
 */
package cn.talroro.localvideo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talroro.R;
import cn.talroro.normal.ControllerClickListener;

import com.welvovel.base.util.PlayerUtils;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class LocalControlView extends FrameLayout implements IControlComponent {

    /**
     * Set in attach; the seek bar and play button handlers use it without a null check, so attach
     * must happen before any input arrives.
     */
    private ControlWrapper mControlWrapper;

    private ImageView mPlayButton;
    private TextView mSpeed;
    private SeekBar mProgressbar;
    private TextView mProgress;
    private TextView mTitle;
    private ImageView mBack;

    /**
     * True from the start to the end of a seek bar drag; while it is set, setProgress leaves the
     * bar and time text alone.
     */
    private boolean mIsDragging;
    /**
     * Hint shown while a long press is active; it is toggled from outside through
     * setTvLongPressVisibility.
     */
    private TextView mTvLongPress;

    /**
     * Optional; when it is null, taps on the speed label do nothing.
     */
    protected ControllerClickListener controllerClickListener;

    public void setControllerClickListener(ControllerClickListener controllerClickListener) {
        this.controllerClickListener = controllerClickListener;
    }

    /**
     * Starts hidden; onPlayStateChanged or onVisibilityChanged make it visible once playback
     * begins.
     */
    public LocalControlView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_control_view, this, true);
        mTvLongPress = findViewById(R.id.tv_longPress);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            // Walks the context chain to its Activity and closes it, leaving the player screen.
            Activity activity = PlayerUtils.scanForActivity(getContext());
            activity.finish();
        });
        mTitle = findViewById(R.id.title);
        mProgressbar = findViewById(R.id.sb_progress);
        mProgressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores changes made by setProgress, so only user drags rewrite the time text
                // here.
                if (!fromUser) {
                    return;
                }

                long duration = mControlWrapper.getDuration();
                // Maps the bar position to a time in the units of getDuration. With duration
                // 600000, progress 500 and max 1000, newPosition is 300000. Only the text changes
                // here; no seek happens until the drag ends.
                long newPosition = (duration * progress) / seekBar.getMax();
                String time = PlayerUtils.stringForTime((int) newPosition) + "/" + PlayerUtils.stringForTime((int) duration);
                mProgress.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops periodic progress pushes and the auto-hide timer, so the bar stays up and
                // the thumb is not moved under the finger.
                mIsDragging = true;
                mControlWrapper.stopProgress();
                mControlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the final bar position with the same formula used during the drag and
                // seeks once. It then clears the flag and restarts progress pushes and auto-hide.
                long duration = mControlWrapper.getDuration();
                long newPosition = (duration * seekBar.getProgress()) / mProgressbar.getMax();
                mControlWrapper.seekTo((int) newPosition);
                mIsDragging = false;
                mControlWrapper.startProgress();
                mControlWrapper.startFadeOut();
            }
        });
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });
        mProgress = findViewById(R.id.tv_progress);
        mSpeed = findViewById(R.id.tv_speed);
        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerClickListener != null)
                    controllerClickListener.onClick(v);
            }
        });
    }

    /**
     * Same setup as the single-argument constructor, with the XML attributes passed to
     * FrameLayout.
     */
    public LocalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_control_view, this, true);
        mTvLongPress = findViewById(R.id.tv_longPress);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            Activity activity = PlayerUtils.scanForActivity(getContext());
            activity.finish();
        });
        mTitle = findViewById(R.id.title);
        mProgressbar = findViewById(R.id.sb_progress);
        mProgressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                long duration = mControlWrapper.getDuration();
                long newPosition = (duration * progress) / seekBar.getMax();
                String time = PlayerUtils.stringForTime((int) newPosition) + "/" + PlayerUtils.stringForTime((int) duration);
                mProgress.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsDragging = true;
                mControlWrapper.stopProgress();
                mControlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = mControlWrapper.getDuration();
                long newPosition = (duration * seekBar.getProgress()) / mProgressbar.getMax();
                mControlWrapper.seekTo((int) newPosition);
                mIsDragging = false;
                mControlWrapper.startProgress();
                mControlWrapper.startFadeOut();
            }
        });
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });
        mProgress = findViewById(R.id.tv_progress);
        mSpeed = findViewById(R.id.tv_speed);
        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerClickListener != null)
                    controllerClickListener.onClick(v);
            }
        });
    }

    /**
     * Same setup again, also passing the default style attribute.
     */
    public LocalControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_control_view, this, true);
        mTvLongPress = findViewById(R.id.tv_longPress);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            Activity activity = PlayerUtils.scanForActivity(getContext());
            activity.finish();
        });
        mTitle = findViewById(R.id.title);
        mProgressbar = findViewById(R.id.sb_progress);
        mProgressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                long duration = mControlWrapper.getDuration();
                long newPosition = (duration * progress) / seekBar.getMax();
                String time = PlayerUtils.stringForTime((int) newPosition) + "/" + PlayerUtils.stringForTime((int) duration);
                mProgress.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsDragging = true;
                mControlWrapper.stopProgress();
                mControlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = mControlWrapper.getDuration();
                long newPosition = (duration * seekBar.getProgress()) / mProgressbar.getMax();
                mControlWrapper.seekTo((int) newPosition);
                mIsDragging = false;
                mControlWrapper.startProgress();
                mControlWrapper.startFadeOut();
            }
        });
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });
        mProgress = findViewById(R.id.tv_progress);
        mSpeed = findViewById(R.id.tv_speed);
        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerClickListener != null)
                    controllerClickListener.onClick(v);
            }
        });
    }

    public void setTvLongPressVisibility(int visibility) {
        // findViewById returns null when the layout has no tv_longPress, so the hint is only
        // touched when present.
        if (mTvLongPress != null) {
            mTvLongPress.setVisibility(visibility);
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Changes visibility only when it differs from the requested state, and plays the animation
     * only on that change, so repeated calls do not restart it. A null animation just switches
     * visibility.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Error, preparing, prepared and aborted-start states hide the bar. Idle and completed
        // also reset both progress layers to 0, so the next run starts empty.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mProgressbar.setProgress(0);
                mProgressbar.setSecondaryProgress(0);
                break;
            // Playing selects the play button, shows the bar and starts the progress pushes that
            // arrive through setProgress.
            case VideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                setVisibility(VISIBLE);
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // While buffering, the button follows whether the player still reports playing.
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {
        // Skipped during a drag so the user's thumb and time text are not overwritten.
        if (mIsDragging) {
            return;
        }

        // A duration of 0 or less disables the bar, since no position can be scaled against it.
        if (duration > 0) {
            mProgressbar.setEnabled(true);
            // Scales position to the bar range in floating point. Position 150000 of duration
            // 600000 on a max of 1000 gives 250.
            int pos = (int) (1.0 * position / duration * mProgressbar.getMax());
            mProgressbar.setProgress(pos);
        } else {
            mProgressbar.setEnabled(false);
        }

        // The buffered percent is multiplied by 10, which spans the whole bar only with a max of
        // 1000. At 95 or above the secondary progress jumps to max, so 50 gives 500 and 96 gives
        // the full bar.
        int percent = mControlWrapper.getBufferedPercentage();
        if (percent >= 95) { //解决缓冲进度不能100%问题
            mProgressbar.setSecondaryProgress(mProgressbar.getMax());
        } else {
            mProgressbar.setSecondaryProgress(percent * 10);
        }

        String time = PlayerUtils.stringForTime(position) + "/" + PlayerUtils.stringForTime(duration);
        mProgress.setText(time);
    }

    /**
     * Locking hides the bar and unlocking shows it, both without animation.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSpeed(String speedText) {
        mSpeed.setText(speedText);
    }

}
