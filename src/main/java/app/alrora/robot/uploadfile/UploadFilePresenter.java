/*
 * Uploads one file through OkHttpUtil.postFile2Server and relays its progress, its parsed
 * UploadSuccessBean and any error to the view; unlike the other presenters it shows no loading
 * indicator.
 */
package app.alrora.robot.uploadfile;

import android.content.Context;

import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.OkHttpUtil;

public class UploadFilePresenter extends INetWorkCallBack {
    private IUploadFileView view;

    public UploadFilePresenter(IUploadFileView view) {
        this.view = view;
    }

    public void uploadFile(Context mContext, String url, String mFilePath) {
        OkHttpUtil.postFile2Server(mContext, url, mFilePath, UploadSuccessBean.class, this);
    }

    @Override
    public <T> void onSuccess(T data, Class clazz) {
        if (clazz == UploadSuccessBean.class) {
            view.uploadFileSuccess((UploadSuccessBean) data);
        }
    }

    @Override
    public void onError(int status, String message, Class clazz) {
        // On failure the view gets the generic error display first, then uploadFail.
        view.showError(status, message);
        view.uploadFail();
    }

    @Override
    public void onProgress(int progress) {
        // Keeps the base callback's handling before passing the value to the view.
        super.onProgress(progress);
        view.uploadFileProgress(progress);
    }
}
