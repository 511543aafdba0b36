/*
 * View that receives the fetched token result.
 */
package app.alrora.robot.splash;

import app.alrora.robot.base.IParentView;

public interface ISplashView extends IParentView {
    void getTokenResult(TokenBean bean);
}
