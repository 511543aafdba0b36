/*
 * Collects a fault text and photos, then sends them in a chain. Each photo comes back from the
 * camera or album through onActivityResult and is appended to mPicList, a list the adapter shares.
 * submit checks the text and the login, then uploadNext sends one photo at a time. Each
 * uploadFileSuccess records the server path and calls uploadNext again, until all are up and the
 * request is posted through HelpPresenter. A user who is not logged in goes to LoginActivity, and
 * a successful login calls submit again.
 */
package app.alrora.robot.weixiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.help.HelpPicPhotoAdapter;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.uploadfile.IUploadFileView;
import app.alrora.robot.uploadfile.UploadFilePresenter;
import app.alrora.robot.uploadfile.UploadSuccessBean;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.PhotoUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Repair request: a fault description and up to six photos. The photos are uploaded one by one,
 * then the request is posted as "weixiu_post".
 */
public class WeiXiuActivity extends BaseActivity implements IHeipView, IUploadFileView {

    private static final int MAX = 6;

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    private HelpPresenter presenter = new HelpPresenter(this);
    private UploadFilePresenter uploadFilePresenter = new UploadFilePresenter(this);
    /**
     * Local paths of the picked photos in display order; the same list object goes to the adapter.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Server paths returned so far in the current submit; its size is also the index of the next
     * photo to upload.
     */
    private ArrayList<String> mUploadedList = new ArrayList<>();
    private HelpPicPhotoAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xiu);
        ButterKnife.bind(this);
        topTitle.setText("维修");
        mAdapter = new HelpPicPhotoAdapter(MAX, mPicList, this);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HelpPicPhotoAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                new MaterialDialog.Builder(WeiXiuActivity.this)
                        .title("选择图片来源")
                        .items(new String[]{"相机", "相册"})
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which == 0) {
                                    PhotoUtils.Camera(WeiXiuActivity.this);
                                } else {
                                    PhotoUtils.Album(WeiXiuActivity.this);
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void OnDeleteClick(int position) {
                // The adapter position indexes mPicList directly, because the adapter shows this
                // list.
                mPicList.remove(position);
                mAdapter.addNewData(mPicList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.top_return, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimmed first, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            FinalToast.show("请描述故障情况");
            return;
        }
        if (!MyUtils.isLogin(this)) {
            // The request code brings the result back to onActivityResult, which calls submit
            // again after a successful login.
            startActivityForResult(new Intent(this, LoginActivity.class), RequetCode.WEIXIUISLOGIN);
            return;
        }
        showLoading("", false);
        // Starting from an empty list makes every submit, including a retry after a failed upload,
        // upload all photos again from the first.
        mUploadedList.clear();
        uploadNext();
    }

    /**
     * Uploads the next photo not yet uploaded; once all are up, posts the request.
     */
    private void uploadNext() {
        if (mUploadedList.size() < mPicList.size()) {
            // With three photos and one already uploaded, this sends mPicList.get(1).
            uploadFilePresenter.uploadFile(this, BaseUrl.UPLOADFILE, mPicList.get(mUploadedList.size()));
            return;
        }
        // Reached once every photo is uploaded, or at once when none were picked; then photolist
        // is an empty string.
        HashMap<Object, Object> mParams = new HashMap<Object, Object>();
        mParams.put("content", etContent.getText().toString().trim());
        // Uploads run one after another, so the paths keep the photos' order, e.g. "a" and "b"
        // give "a,b".
        mParams.put("photolist", TextUtils.join(",", mUploadedList));
        JsonElement jsonElement = new Gson().toJsonTree(mParams);
        // submit checked the login before the chain began, so the stored user is read here.
        presenter.submitHeip(this, MyGloble.getUser(this).getUserid(), MyGloble.getUser(this).getUsertoken(),
                "weixiu_post", jsonElement);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result uses its own result code, so it is handled before the RESULT_OK check
        // below.
        if (requestCode == RequetCode.WEIXIUISLOGIN) {
            if (resultCode == ResultCode.LOGINSUCCESS) {
                submit();
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // The request code tells PhotoUtils whether to read the album's Uri from data or to use
        // the file it created for the camera.
        String path = PhotoUtils.getResultPath(this, requestCode, data);
        if (TextUtils.isEmpty(path)) {
            FinalToast.show("出现错误");
            return;
        }
        mPicList.add(path);
        mAdapter.addNewData(mPicList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void uploadFileSuccess(UploadSuccessBean uploadSuccessBean) {
        mUploadedList.add(uploadSuccessBean.getData().getFilepath());
        uploadNext();
    }

    @Override
    public void uploadFail() {
        // Partial uploads stay in mUploadedList until the next submit clears it.
        hideLoading();
    }

    @Override
    public void uploadFileProgress(int progress) {
    }

    @Override
    public void submitSuccess() {
        hideLoading();
        FinalToast.show("提交成功");
        finish();
    }
}
