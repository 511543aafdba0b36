package app.alrora.robot.peixun;

import app.alrora.robot.main.robot.RobotBrandBean;

/**
 * Reply of brand.php for the training brands: the same reply as the robot brands'.
 */
public class PeiXunBrandBean extends RobotBrandBean {
}
