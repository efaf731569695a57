package xyz.doikki.videoplayer.ad;

import android.os.CountDownTimer;

/**
 * One countdown at a time, ticking each second on the main thread. StopCountDown keeps what was left, and
 * StartToCountDown(-1, listener) runs that remainder.
 */
public class CountDownTimerUtil {
    private static CountDownTimer timer;
    private static long left;

    public static void StartToCountDown(long millis, OnCountDownTimerListener listener) {
        long run = millis == -1L ? left : millis;
        if (run <= 0) {
            return;
        }
        StopCountDown();
        timer = new CountDownTimer(run, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                left = millisUntilFinished;
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                left = 0;
                timer = null;
                listener.onFinish();
            }
        }.start();
    }

    public static void StopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnCountDownTimerListener {
        void onTick(long millisLeft);

        void onFinish();
    }
}
