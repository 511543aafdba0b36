package app.alrora.robot.peixun;

import app.alrora.robot.main.Home.HomeBannerBean;

/**
 * Reply of picture.php for the training page: the same reply as the home banner's.
 */
public class PeiXunPictureBean extends HomeBannerBean {
}
