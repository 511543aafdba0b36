/*
 * Callback contract for a countdown: start takes a count of seconds, and end takes nothing.
 */
package app.alrora.robot.constant;

public interface ICountDownTimerInterface {
    void start(long seconds);
    void end();
}
