/*
 * Runs on a Timer thread for each scheduled tick. It counts FillInformationActivity's
 * countdownSeconds down and passes each value to timerHandler, which updates the button on the
 * main thread. With countdownSeconds at 60 the messages carry 60, 59 … 1. The next run sends 0,
 * resets the count to 60, clears timerRunning and cancels the timer.
 */
package cn.torsaza.golfmaster.user.activity;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每秒一次：把剩余秒数交给页面的 timerHandler，倒数完毕后复位并停止计时器
 */
class CountdownTask extends TimerTask {

    private static final int COUNTDOWN_SECONDS = 60;

    private final FillInformationActivity activity;
    private final Timer timer;

    CountdownTask(FillInformationActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // 页面关闭后停止计时
        if (activity.isFinishing()) {
            // Cancelling the timer stops all later runs, and no message is sent for a page that is
            // closing.
            timer.cancel();
            return;
        }
        Message msg = activity.timerHandler.obtainMessage();
        if (activity.countdownSeconds > 0) {
            activity.timerRunning = true;
            msg.arg1 = activity.countdownSeconds;
            activity.countdownSeconds--;
        } else {
            activity.timerRunning = false;
            activity.countdownSeconds = COUNTDOWN_SECONDS;
            msg.arg1 = 0;
            timer.cancel();
        }
        activity.timerHandler.sendMessage(msg);
    }
}
