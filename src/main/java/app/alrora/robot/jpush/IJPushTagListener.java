/*
 * Callback pair telling whether adding a JPush tag succeeded or failed.
 */
package app.alrora.robot.jpush;

public interface IJPushTagListener {

    void addTagSuccess();

    void addTagFailed();

}
