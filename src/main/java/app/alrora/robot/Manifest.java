/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package app.alrora.robot;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "app.alrora.robot.permission.JPUSH_MESSAGE";
    }
}
