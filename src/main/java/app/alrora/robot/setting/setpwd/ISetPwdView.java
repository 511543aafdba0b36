/*
 * View contract with one success callback for each of the three requests SetPwdPresenter sends.
 */
package app.alrora.robot.setting.setpwd;

import app.alrora.robot.base.IParentView;

public interface ISetPwdView extends IParentView {
    void getCodeSuccess(VerficationCodeBean bean);

    void modifyPwdSuccess(ModifyPwdSuccessBean bean);

    void resetPwdSuccess(ResetPwdSuccessBean bean);
}
