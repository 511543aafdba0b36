/*
 * View side of a help submission, told once the post succeeds.
 */
package app.alrora.robot.main.help;

import app.alrora.robot.base.IParentView;

public interface IHeipView extends IParentView {

    void submitSuccess();
}
