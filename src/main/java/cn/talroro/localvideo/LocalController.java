/*
 * Builds the local-video controller from complete, error, prepare, control-bar and gesture
 * components, and manages playback speed as an index into a fixed table. The index is applied to
 * the player and shown on the control bar each time it is set, and again whenever media is
 * prepared. A long press switches to index 0, which is 3.0X, and shows a hint; the next touch-up
 * or cancel restores the previous index. addControlComponent(listener) must run before setTitle,
 * setSpeed or any play-state change, because those use mLocalControlView without a null check.
 */
package cn.talroro.localvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.talroro.normal.ControllerClickListener;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class LocalController extends GestureVideoController {

    private LocalControlView mLocalControlView;
    /**
     * Speed index into the tables below. -1 means none chosen and resolves to 1.0 through the
     * default branches.
     */
    private int mSpeed = -1;
    boolean isLongPress = false;
    /**
     * Index in force before a long press, restored when the press ends.
     */
    int lastSpeed = -1;

    public LocalController(Context context) {
        super(context);
    }

    public LocalController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void addControlComponent(ControllerClickListener listener) {
        CompleteView completeView = new CompleteView(getContext());
        ErrorView errorView = new ErrorView(getContext());
        PrepareView prepareView = new PrepareView(getContext());
        prepareView.setClickStart();
        addControlComponent(completeView, errorView, prepareView);
        // The control bar is created here with the caller's listener, so taps on its speed label
        // reach that listener.
        mLocalControlView = new LocalControlView(getContext());
        mLocalControlView.setControllerClickListener(listener);
        addControlComponent(mLocalControlView);
        addControlComponent(new GestureView(getContext()));
    }

    public void setTitle(String title) {
        mLocalControlView.setTitle(title);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // Reapplies the current speed after each prepare, so a chosen speed carries over to
            // newly loaded media.
            case VideoView.STATE_PREPARED:
                mControlWrapper.setSpeed(getSpeedFloat());
                mLocalControlView.setSpeed(getSpeedText());
                break;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // Saves the current index before switching to 0, which maps to 3.0f and "3.0X".
        lastSpeed = mSpeed;
        setSpeed(0);
        if (mLocalControlView != null) {
            mLocalControlView.setTvLongPressVisibility(VISIBLE);
        }
        isLongPress = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Restores the saved speed and hides the hint on ACTION_UP or ACTION_CANCEL after a long
        // press. The event is still passed to the parent.
        if (isLongPress && (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())) {
            //长按执行到这
            setSpeed(lastSpeed);
            if (mLocalControlView != null) {
                mLocalControlView.setTvLongPressVisibility(GONE);
            }
            isLongPress = false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the index, then pushes the rate to the player and the label to the control bar. Any
     * int is accepted, and values outside 0 to 6 fall back to 1.0.
     */
    public void setSpeed(int index) {
        mSpeed = index;
        mControlWrapper.setSpeed(getSpeedFloat());
        mLocalControlView.setSpeed(getSpeedText());

    }

    /**
     * Indexes 0 to 6 run from fastest to slowest, 3.0 down to 0.5. getSpeedText must keep the same
     * order so the label matches the rate.
     */
    public float getSpeedFloat() {
        float speed;
        switch (mSpeed) {
            case 0:
                speed = 3.0f;
                break;
            case 1:
                speed = 2.0f;
                break;
            case 2:
                speed = 1.5f;
                break;
            case 3:
                speed = 1.25f;
                break;
            case 4:
                speed = 1.0f;
                break;
            case 5:
                speed = 0.75f;
                break;
            case 6:
                speed = 0.5f;
                break;
            default:
                speed = 1.0f;
        }
        return speed;
    }

    public String getSpeedText() {
        String speed;
        switch (mSpeed) {
            case 0:
                speed = "3.0X";
                break;
            case 1:
                speed = "2.0X";
                break;
            case 2:
                speed = "1.5X";
                break;
            case 3:
                speed = "1.25X";
                break;
            case 4:
                speed = "1.0X";
                break;
            case 5:
                speed = "0.75X";
                break;
            case 6:
                speed = "0.5X";
                break;
            default:
                speed = "1.0X";
        }
        return speed;
    }

}
