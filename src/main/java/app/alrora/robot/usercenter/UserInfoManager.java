/*
 * Process-wide holder of one UserInfoBean, created eagerly; the bean is null until setUserInfoBean
 * is called, and each call replaces the stored reference.
 */
package app.alrora.robot.usercenter;

public class UserInfoManager {
    private static final UserInfoManager ourInstance = new UserInfoManager();
    private UserInfoBean userInfoBean;

    public static UserInfoManager getInstance() {
        return ourInstance;
    }

    private UserInfoManager() {
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
