/*
 * Callback through which a presenter delivers a loaded private-letter list to its view.
 */
package app.alrora.robot.me.privateletter;

import app.alrora.robot.base.IParentView;

public interface IPrivateLetterView extends IParentView {
    void getPrivateLetterData(PrivateLetterBean bean);
}
