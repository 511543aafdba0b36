/*
 * Callbacks a training screen implements to receive its picture page, brand data and post results.
 */
package app.alrora.robot.peixun;

import app.alrora.robot.base.IParentView;

public interface IPeiXunView extends IParentView {

    void getPeiXunPictureResult(PeiXunPictureBean bean);

    void getPeiXunBrandData(PeiXunBrandBean bean);

    void getPostDataResult(PeiXunPostDataResultBean bean);
}
