/*
 * Callback through which RobotPresenter hands fetched brand data to its view.
 */
package app.alrora.robot.main.robot;

import app.alrora.robot.base.IParentView;

public interface IRobotView extends IParentView {
    void getRobotBrand(RobotBrandBean brandBean);
}
