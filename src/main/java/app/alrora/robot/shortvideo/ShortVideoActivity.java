/*
 * Launches the camera app to record into a file whose path this activity chooses, then uploads
 * that file and passes the upload reply on. mVideoPath survives recreation through
 * onSaveInstanceState, so the result handler can still find the file. A successful recording
 * starts the upload behind a progress dialog fed by uploadFileProgress. On success the reply is
 * stored in UploadFileDataManager before ReleaseCaseActivity starts, while a cancel or failure
 * just closes this screen.
 */
package app.alrora.robot.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.manager.UploadFileDataManager;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.releasecase.ReleaseCaseActivity;
import app.alrora.robot.uploadfile.IUploadFileView;
import app.alrora.robot.uploadfile.UploadFilePresenter;
import app.alrora.robot.uploadfile.UploadSuccessBean;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * Records a short video with the camera app into the ShortVideo folder, uploads it and hands the
 * result to ReleaseCaseActivity, which deletes the folder after posting.
 */
public class ShortVideoActivity extends BaseActivity implements IUploadFileView {

    private static final int REQUEST_VIDEO = 1;

    private UploadFilePresenter uploadFilePresenter = new UploadFilePresenter(this);
    private MaterialDialog loadingDialog;
    private String mVideoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Determinate progress out of 100 that the back key and outside taps cannot close.
        loadingDialog = new MaterialDialog.Builder(this)
                .title("上传中...")
                .progress(false, 100)
                .autoDismiss(false)
                .cancelable(false)
                .build();
        // The camera is launched only on first creation. After a recreation the result of the
        // earlier launch is still delivered, so only the path is restored.
        if (savedInstanceState == null) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/ShortVideo");
            dir.mkdirs();
            // Named by the current time in milliseconds, so each recording gets a new file.
            mVideoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The authority must match the FileProvider declared for this package. The write grant
            // lets the camera app store into the file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mVideoPath)));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_VIDEO);
        } else {
            mVideoPath = savedInstanceState.getString("path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", mVideoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO) {
            if (resultCode == RESULT_OK) {
                uploadFilePresenter.uploadFile(this, BaseUrl.UPLOADMP4, mVideoPath);
                loadingDialog.show();
            } else {
                // A cancelled or failed recording closes the screen without uploading.
                finish();
            }
        }
    }

    @Override
    public void uploadFileSuccess(UploadSuccessBean uploadSuccessBean) {
        loadingDialog.dismiss();
        // The reply is passed on through the manager singleton rather than as an Intent extra.
        UploadFileDataManager.getInstance().setUploadSuccessBean(uploadSuccessBean);
        startActivity(new Intent(this, ReleaseCaseActivity.class));
        finish();
    }

    @Override
    public void uploadFail() {
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void uploadFileProgress(int progress) {
        loadingDialog.setProgress(progress);
    }
}
