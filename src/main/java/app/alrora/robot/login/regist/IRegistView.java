/*
 * Callbacks through which RegistPresenter hands the parsed code and registration replies to the
 * screen.
 */
package app.alrora.robot.login.regist;

import app.alrora.robot.base.IParentView;

public interface IRegistView extends IParentView{
    void getVCodeREsult(VCodeBean bean);
    void registResult(RegistResultBean bean);
}
