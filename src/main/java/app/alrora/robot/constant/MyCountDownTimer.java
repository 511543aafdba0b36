/*
 * Wraps Android's CountDownTimer so that each tick reports the remaining whole seconds to an
 * ICountDownTimerInterface listener.
 */
package app.alrora.robot.constant;

import android.content.Context;
import android.os.CountDownTimer;

public class MyCountDownTimer extends CountDownTimer {

    protected ICountDownTimerInterface listener;

    public MyCountDownTimer(Context context, ICountDownTimerInterface listener) {
        // Fixed to sixty seconds, ticking once per second; the context argument is not stored.
        this(60000, 1000);
        this.listener = listener;
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the milliseconds, e.g. 59400 ms reports 59.
        listener.start(millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {

    }


}
