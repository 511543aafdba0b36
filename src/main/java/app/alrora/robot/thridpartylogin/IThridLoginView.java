/*
 * Callbacks ThridLoginPresenter uses to hand each third-party login request's result back to its
 * screen.
 */
package app.alrora.robot.thridpartylogin;

import app.alrora.robot.base.IParentView;

public interface IThridLoginView extends IParentView {

    void getThridOauthResult(ThridOauthBean bean);

    void getThridCodeResult();

    void thridBindPhoneResult(ThridBindPhoneSuccessBean bean);
}
