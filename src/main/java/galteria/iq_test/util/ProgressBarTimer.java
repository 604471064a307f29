/*
 * Drains a progress bar from full to empty over a given time and calls a listener once when it
 * runs out. A java.util.Timer posts a message about every 16 ms; the Handler subclass computes the
 * remaining fraction from elapsed real time and sets the bar. The Handler is created in the
 * constructor, so it handles messages on that thread, which needs a Looper. start can be called
 * again to restart.
 */
package galteria.iq_test.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarTimer {

    private long startTime;
    private long duration;

    /**
     * Guards onTimeOver so it fires once per start, even if queued messages arrive after the timer
     * is cancelled.
     */
    private boolean cancelled;

    /**
     * Remaining fraction, 1 at the start and 0 at or after the end; written by the handler, read
     * by getProgress.
     */
    private volatile float progress;

    private TimeOverListener   listener;
    private Timer              timer;
    private ProgressBar        progressBar;
    private ProgressBarUpdate  updater;

    public ProgressBarTimer(ProgressBar progressBar, long time, TimeOverListener listener) {

        this.progressBar = progressBar;

        this.updater = new ProgressBarUpdate();

        this.listener = listener;

        start(time);
    }

    public void start(long time) {
        this.startTime = SystemClock.elapsedRealtime();
        this.duration  = time;

        // Cancelling first keeps an earlier timer from posting alongside the new one.
        cancelTimer();

        cancelled = false;

        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updater.obtainMessage(1).sendToTarget();
            }
        }, 0, 16); // approx 60 FPS
        progressBar.setProgress(progressBar.getMax());
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class ProgressBarUpdate extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Example: duration 10000 ms with 2500 ms elapsed gives 0.25, so progress is 0.75 and
            // the bar sits at three quarters of its max.
            double progress = (double) (SystemClock.elapsedRealtime() - startTime) / duration;

            // Past the end, or with a clock reading before startTime, the bar shows empty.
            if (progress < 0 || progress > 1) {
                ProgressBarTimer.this.progress = 0;
            } else {
                ProgressBarTimer.this.progress = 1 - (float) progress;
            }

            progressBar.setProgress((int) (ProgressBarTimer.this.progress * progressBar.getMax()));

            if (ProgressBarTimer.this.progress <= 0 && !cancelled) {
                cancelled = true;
                cancelTimer();
                listener.onTimeOver();
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    public long getStartTime() {
        return startTime;
    }

    public interface TimeOverListener {

        void onTimeOver();
    }
}
