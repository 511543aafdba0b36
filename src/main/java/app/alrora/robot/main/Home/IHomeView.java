/*
 * Adds the banner reply that HomePresenter delivers to IParentView's loading and error calls.
 */
package app.alrora.robot.main.Home;

import app.alrora.robot.base.IParentView;

public interface IHomeView extends IParentView {
    void getBannerResult(HomeBannerBean result);

}
