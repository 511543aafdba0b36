/*
 * View contract adding getAboutUsData, which AboutUsFragment uses to wire its link rows.
 */
package app.alrora.robot.setting.aboutus;

import app.alrora.robot.base.IParentView;

public interface IAboutUsView extends IParentView {

    void getAboutUsData(AboutUsBean bean);
}
