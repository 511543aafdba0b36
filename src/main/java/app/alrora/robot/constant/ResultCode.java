/*
 * Static int result codes 100, 101 and 105 for success outcomes.
 */
package app.alrora.robot.constant;

public class ResultCode {
    public static int LOGINSUCCESS = 100;
    public static int REGISTSUCCESS = 101;
    public static int BINDPHONESUCCESS = 105;

}
