/*
 * Collects photo paths from the camera or album into mPicList, loads the case categories into a
 * grid and, on submit, uploads the photos in order before posting the case. The upload is a chain.
 * uploadNext sends the photo at index mUploadedList.size(), and uploadFileSuccess appends the
 * returned server path and calls uploadNext again. The two lists therefore stay aligned index by
 * index, and photolist keeps the order in which photos were picked. Once every photo is up, the
 * case goes out through HelpPresenter. submitSuccess ends the screen, while an upload failure or
 * an error only closes the progress dialog.
 */
package app.alrora.robot.releasecase;

import android.content.Context;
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
import app.alrora.robot.casedata.CaseListBean;
import app.alrora.robot.casedata.CaseListPresenter;
import app.alrora.robot.casedata.CaseSortAdapter;
import app.alrora.robot.casedata.CaseSortBean;
import app.alrora.robot.casedata.ICaseListView;
import app.alrora.robot.event.ReleaseEvent;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for publishing a photo case: up to six photos, a category and a text. The photos are
 * uploaded one by one, then the case is posted with their server paths.
 */
public class ReleasePhotoActivity extends BaseActivity implements IHeipView, ICaseListView, IUploadFileView {

    /**
     * Photo limit, passed to HelpPicPhotoAdapter as its first argument.
     */
    private static final int MAX = 6;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private Context context;

    private HelpPresenter presenter = new HelpPresenter(this);
    private CaseListPresenter caseListPresenter = new CaseListPresenter(this);
    private UploadFilePresenter uploadFilePresenter = new UploadFilePresenter(this);
    /**
     * Progress dialog kept for the whole upload-and-post chain. submitSuccess, uploadFail and
     * showError each dismiss it.
     */
    MaterialDialog submitDialog;
    /**
     * Id of the chosen category as text. It must parse as an int, because uploadNext passes it to
     * Integer.parseInt.
     */
    String sordId;
    /**
     * Captured when submit is tapped, so edits made during the upload do not change the posted
     * text.
     */
    private String mContent;
    /**
     * Local paths of the picked photos, in the order they were added. The adapter is handed this
     * list after each change.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Server paths returned so far. Its size is the index of the next photo to upload.
     */
    private ArrayList<String> mUploadedList = new ArrayList<>();
    private HelpPicPhotoAdapter mPhotoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_photo);
        ButterKnife.bind(this);
        context = this;

        mPhotoAdapter = new HelpPicPhotoAdapter(MAX, mPicList, context);
        rvPhoto.setLayoutManager(new GridLayoutManager(context, 3));
        rvPhoto.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemClickListener(new HelpPicPhotoAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not used. The chosen photo is appended to the end of the
                // list in onActivityResult.
                new MaterialDialog.Builder(context)
                        .title("选择图片来源")
                        .items(new String[]{"相机", "相册"})
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which == 0) {
                                    PhotoUtils.Camera(ReleasePhotoActivity.this);
                                } else {
                                    PhotoUtils.Album(ReleasePhotoActivity.this);
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void OnDeleteClick(int position) {
                // position is an index into mPicList. After the removal the adapter is given the
                // list again and redraws.
                mPicList.remove(position);
                mPhotoAdapter.addNewData(mPicList);
                mPhotoAdapter.notifyDataSetChanged();
            }
        });

        // The categories arrive later through getSortResult, which builds the grid.
        caseListPresenter.getCaseSort(this);
    }

    /**
     * Four-column category grid; a tap selects the item and keeps its id in sordId.
     */
    private void initAdapter(final CaseSortBean bean) {
        final CaseSortAdapter caseSortAdapter = new CaseSortAdapter(bean.getData());
        recyclerview.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerview.setAdapter(caseSortAdapter);
        caseSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                caseSortAdapter.performSelectPos(position);
                // bean is final so the listener reads the same list the adapter shows, and
                // position maps straight into it.
                sordId = bean.getData().get(position).getId();
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                mContent = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(mContent)) {
                    FinalToast.show("请输入此刻想法");
                    return;
                }
                if (TextUtils.isEmpty(sordId)) {
                    FinalToast.show("请选择分类");
                    return;
                }
                // Validation has passed. The dialog stays open until submitSuccess, uploadFail or
                // showError.
                submitDialog = MyUtils.getSubmitDialog(context);
                submitDialog.show();
                // Cleared so that a retry after a failed upload starts from the first photo. For
                // example, with three photos and a failure on the second, the next tap uploads all
                // three again.
                mUploadedList.clear();
                uploadNext();
                break;
        }
    }

    /**
     * Uploads the next photo not yet uploaded; once all are up, posts the case.
     */
    private void uploadNext() {
        // Example with two photos: 0 < 2 uploads index 0, then 1 < 2 uploads index 1, then 2 == 2
        // posts the case. With no photos the case is posted at once with an empty photolist.
        if (mUploadedList.size() < mPicList.size()) {
            uploadFilePresenter.uploadFile(context, BaseUrl.UPLOADFILE, mPicList.get(mUploadedList.size()));
            return;
        }
        HashMap<Object, Object> mParams = new HashMap<Object, Object>();
        mParams.put("sort", Integer.parseInt(sordId));
        mParams.put("content", mContent);
        // The server paths of the uploaded photos, joined by commas.
        mParams.put("photolist", TextUtils.join(",", mUploadedList));
        JsonElement jsonElement = new Gson().toJsonTree(mParams);
        presenter.submitHeip(context, MyGloble.getUser(context).getUserid(), MyGloble.getUser(context).getUsertoken(),
                "case_post", jsonElement);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result is treated as a photo. requestCode is handed to
        // PhotoUtils.getResultPath, which resolves the path for both the camera and the album.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = PhotoUtils.getResultPath(context, requestCode, data);
        if (TextUtils.isEmpty(path)) {
            FinalToast.show("出现错误");
            return;
        }
        mPicList.add(path);
        mPhotoAdapter.addNewData(mPicList);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void uploadFileSuccess(UploadSuccessBean uploadSuccessBean) {
        // Appended before uploadNext runs, so the list size moves on to the next index.
        mUploadedList.add(uploadSuccessBean.getData().getFilepath());
        uploadNext();
    }

    @Override
    public void uploadFail() {
        // Paths already uploaded stay in mUploadedList until the next submit clears them.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    @Override
    public void uploadFileProgress(int progress) {
    }

    @Override
    public void submitSuccess() {
        // Sticky, so the case lists reload when they next register.
        EventBus.getDefault().postSticky(new ReleaseEvent(true));
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        FinalToast.show("发布成功");
        finish();
    }

    @Override
    public void showError(int code, String message) {
        // super runs first. The dialog is then closed so the user can submit again.
        super.showError(code, message);
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    @Override
    public void getCaseListData(CaseListBean bean) {

    }

    @Override
    public void getLoadMoreData(CaseListBean bean) {

    }

    @Override
    public void getSortResult(CaseSortBean bean) {
        // With a null reply no grid is built, so no category can be picked and submit stays
        // blocked at the category check.
        if (bean != null) {
            initAdapter(bean);
        }
    }
}
