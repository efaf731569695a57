/*
 * Shows the controls for a cast session as a full-frame overlay that starts hidden, and forwards
 * user actions to one CastControlChangeListener. Taps on five views become integer type codes 1 to
 * 5 sent through onClickListener. The seek bar reports its position only when a drag ends. The
 * host pushes state the other way through setTvTitle, setImageResource and setSbCast, and
 * setSbCast also rewrites the time text. The listener must be set before any tap or drag, since
 * the handlers call it without a null check.
 */
package cn.talroro.cast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talroro.R;

import com.welvovel.base.util.PlayerUtils;

public class CastControlView extends FrameLayout implements View.OnClickListener {
    TextView tvTvTitle;  //投屏Title
    TextView tvCastType; //投屏类型
    TextView tvCastQhy;
    RelativeLayout rlCastQuit; //返回键
    TextView tvCastSeltv;     //盒子名称
    ImageView ivCastPause;   //暂停与播放
    TextView tvCastDate;    //时间
    SeekBar sbCast;  //进度条
    ImageView ivCastNext; //下一集
    /**
     * Receives every tap code and seek result from this view; it is assigned only through
     * setCastControlChangeListener.
     */
    CastControlChangeListener castControlChangeListener;

    public CastControlView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.frame_cast, this, true);
        tvCastType = findViewById(R.id.tV_cast_type);
        tvTvTitle = findViewById(R.id.tv_tv_title);
        tvCastQhy = findViewById(R.id.tv_cast_qhy);
        rlCastQuit = findViewById(R.id.rl_cast_quit);
        tvCastSeltv = findViewById(R.id.tv_cast_seltv);
        ivCastPause = findViewById(R.id.iv_cast_pause);
        tvCastDate = findViewById(R.id.tv_cast_date);
        sbCast = findViewById(R.id.sb_cast);
        ivCastNext = findViewById(R.id.iv_cast_next);
        tvCastQhy.setOnClickListener(this::onClick);
        rlCastQuit.setOnClickListener(this::onClick);
        tvCastSeltv.setOnClickListener(this::onClick);
        ivCastPause.setOnClickListener(this::onClick);
        // Progress changes during a drag are ignored, and only the final position is reported when
        // the finger lifts, so each drag sends one seek.
        sbCast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                castControlChangeListener.onProgressChanged(seekBar.getProgress());
            }
        });
        ivCastNext.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view's id to a type code: tv_cast_qhy 1, rl_cast_quit 2, tv_cast_seltv
        // 3, iv_cast_pause 4 and iv_cast_next 5. Any other id sends nothing.
        int resId = v.getId();
        if (resId == R.id.tv_cast_qhy) {
            castControlChangeListener.onClickListener(1);
        } else if (resId == R.id.rl_cast_quit) {
            castControlChangeListener.onClickListener(2);

        } else if (resId == R.id.tv_cast_seltv) {
            castControlChangeListener.onClickListener(3);

        } else if (resId == R.id.iv_cast_pause) {
            castControlChangeListener.onClickListener(4);

        } else if (resId == R.id.iv_cast_next) {
            castControlChangeListener.onClickListener(5);
        }
    }

    /**
     * 设置投屏标题
     */
    public void setTvTitle(String tvTitle) {
        tvTvTitle.setText(tvTitle);
    }

    /**
     * 设置投屏的播放进度
     */
    public void setTvDate(String tvDate) {
        tvCastDate.setText(tvDate);
    }

    /**
     * 设置投屏的状态（暂停/播放）
     */
    public void setImageResource(int ressrc) {
        ivCastPause.setImageResource(ressrc);
    }

    /**
     * 设置投屏的进度条
     */
    public void setSbCast(int duration, int position) {
        // The bar's max and progress take the caller's values unchanged, and both are multiplied
        // by 1000 only for the time text. For example, duration 3600 and position 90 set max 3600
        // and progress 90, and 90000 and 3600000 are passed to stringForTime.
        sbCast.setMax(duration);
        if (sbCast.getMax() != duration) {
            sbCast.setMax(duration);
        }
        sbCast.setProgress(position);
        setTvDate(PlayerUtils.stringForTime(position * 1000) + "/" + PlayerUtils.stringForTime(duration * 1000));
    }

    /**
     * Host callback: onClickListener gets the type codes from onClick, and onProgressChanged gets
     * the seek bar progress when a drag ends.
     */
    public interface CastControlChangeListener {
        void onClickListener(int type);

        void onProgressChanged(int progress);
    }

    public void setCastControlChangeListener(CastControlChangeListener castControlChangeListener) {
        this.castControlChangeListener = castControlChangeListener;
    }
}
