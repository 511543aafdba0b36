/*
 * Empty result type whose class routes finished user posts in the presenter.
 */
package app.alrora.robot.peixun;

public class PeiXunPostDataResultBean {


}
