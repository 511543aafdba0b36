/*
 * Callbacks a screen implements to hear an upload's progress, result or failure.
 */
package app.alrora.robot.uploadfile;

import app.alrora.robot.base.IParentView;

public interface IUploadFileView extends IParentView {
    void uploadFileSuccess(UploadSuccessBean uploadSuccessBean);

    void uploadFail();

    void uploadFileProgress(int progress);
}
