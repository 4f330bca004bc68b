/*
 * Wraps one Android CountDownTimer in a lazily made singleton, so only one countdown runs at a
 * time. startTimer cancels any running countdown, stores the listener and tick interval, and run
 * starts a fresh timer that records the time left on each tick. pause cancels that timer but keeps
 * remaining, and resume builds a new timer from it with the stored listener and interval. cancel
 * clears both the timer and the paused flag, so a resume after it does nothing.
 */
package brinoria.hindi.gk.quiz;

import android.os.CountDownTimer;

/**
 * The one question countdown that ViewerActivity shares. pause keeps the time left, and resume
 * goes on from it with the same listener.
 */
public class Clock {

    public interface OnTimerCount {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static Clock instance;
    private CountDownTimer timer;
    private OnTimerCount listener;
    /**
     * remaining is only updated on ticks, so at most it lags the real time left by one interval.
     */
    private long remaining, interval;
    private boolean paused;

    public static Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }

    public void startTimer(long millis, long interval, OnTimerCount listener) {
        // Stops the earlier countdown first, so its ticks cannot reach the new listener through
        // the shared field.
        cancel();
        this.listener = listener;
        this.interval = interval;
        run(millis);
    }

    private void run(long millis) {
        remaining = millis;
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This is what resume continues from: pausing after a tick that reported 7000 ms
                // restarts a 7000 ms countdown.
                remaining = millisUntilFinished;
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remaining = 0;
                // With timer null, a later pause does nothing, so a finished countdown cannot be
                // resumed.
                timer = null;
                listener.onFinish();
            }
        }.start();
    }

    public void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            run(remaining);
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        paused = false;
    }
}
