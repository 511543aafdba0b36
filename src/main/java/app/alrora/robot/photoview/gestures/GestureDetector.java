/*
 * Contract for turning touch events into drag, fling and scale callbacks.
 */
package app.alrora.robot.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
