package app.alrora.robot.app;

/**
 * 记事本
 */

public class notepad {
}
