/*
 * Lets the user publish a case built from the most recent file upload. It shows the uploaded
 * video's thumbnail, loads case categories into a four-column grid, and posts the typed text,
 * chosen category and uploaded file path. Categories arrive asynchronously through getSortResult,
 * which builds the adapter whose clicks set sordId, so submission is refused until both text and a
 * category exist. The request goes through HelpPresenter, and its outcome returns via
 * submitSuccess or showError, each of which dismisses the progress dialog shown after sending.
 */
package app.alrora.robot.releasecase;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.casedata.CaseListBean;
import app.alrora.robot.casedata.CaseListPresenter;
import app.alrora.robot.casedata.CaseSortAdapter;
import app.alrora.robot.casedata.CaseSortBean;
import app.alrora.robot.casedata.ICaseListView;
import app.alrora.robot.event.ReleaseEvent;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.manager.UploadFileDataManager;
import app.alrora.robot.uploadfile.UploadSuccessBean;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.PhotoUtils;
import app.alrora.robot.utils.TaskExecutor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ReleaseCaseActivity extends BaseActivity implements IHeipView, ICaseListView {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    private Context context;
    /**
     * Filled in onCreate from the upload record; mFilePath is the value sent as photolist, and
     * mMp4Url drives both the thumbnail and the fullscreen player.
     */
    private String mPictureUrl = "";
    private String mFilePath = "";
    private String mMp4Url = "";

    private HelpPresenter presenter = new HelpPresenter(this);
    MaterialDialog submitDialog;
    private CaseListPresenter caseListPresenter = new CaseListPresenter(this);
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Category id chosen in the grid; it stays null until an item is tapped, and while null the
     * submit button only shows a toast.
     */
    String sordId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_case);
        ButterKnife.bind(this);
        context = this;


        // The chained getters dereference each result without checks, so this screen expects an
        // upload to have been recorded before it is started.
        UploadSuccessBean.DataBean bean = UploadFileDataManager.getInstance().getUploadSuccessBean().getData();
        mPictureUrl = bean.getFileurl();
        mFilePath = bean.getFilepath();
        mMp4Url = bean.getMp4();
        MyGlide.loadVideoThum(context, mMp4Url, ivImage);

        // Categories arrive later in getSortResult; until then the grid is empty and no category
        // can be chosen.
        caseListPresenter.getCaseSort(this);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a video URL, tapping the thumbnail does nothing.
                if (!TextUtils.isEmpty(mMp4Url)) {
                    JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, mMp4Url, "");
                }
            }
        });
    }


    /**
     * The id is read from the same list handed to the adapter, so a tapped grid position maps
     * straight to its category, and performSelectPos marks that position in the adapter.
     */
    private void initAdapter(final CaseSortBean bean) {
        final CaseSortAdapter caseSortAdapter = new CaseSortAdapter(bean.getData());
        recyclerview.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerview.setAdapter(caseSortAdapter);


        caseSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                caseSortAdapter.performSelectPos(position);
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
                String content = etContent.getText().toString().trim();
                // Text is checked before the category, so only the first missing field is reported
                // and nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    FinalToast.show("请输入此刻想法");
                    return;
                }
                if (TextUtils.isEmpty(sordId)) {

                    FinalToast.show("请选择分类");
                    return;
                }

                String userId = MyGloble.getUser(context).getUserid();
                String userToken = MyGloble.getUser(context).getUsertoken();


                HashMap<Object, Object> mParams = new HashMap<Object, Object>();
                // sordId must be numeric text, since Integer.parseInt throws on anything else;
                // storing an Integer makes the JSON carry it unquoted.
                mParams.put("sort", Integer.parseInt(sordId));
                mParams.put("content", content);

                mParams.put("photolist", mFilePath);

                Gson gson = new Gson();//Json的解析类对象
                // Gson turns the map into a JSON object: sort 3, content "hi" and photolist
                // "a/b.mp4" become {"sort":3,"content":"hi","photolist":"a/b.mp4"}, in no fixed
                // key order because the map is a HashMap.
                JsonElement jsonElement = gson.toJsonTree(mParams);

                presenter.submitHeip(context, userId, userToken, "case_post", jsonElement);


                // The dialog is shown after the request is handed off; submitSuccess and showError
                // are the places that dismiss it.
                submitDialog = MyUtils.getSubmitDialog(context);
                submitDialog.show();
                break;
        }
    }

    @Override
    public void submitSuccess() {
        // Posted sticky, so a subscriber that registers after this activity has finished still
        // receives the release notice.
        EventBus.getDefault().postSticky(new ReleaseEvent(true));
        if (submitDialog != null) {
            submitDialog.dismiss();

        }

        // Remove the locally recorded short videos
        TaskExecutor.executeNetTask(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory() + "/ShortVideo");
                PhotoUtils.deleteDir(file);
            }
        });


        FinalToast.show("发布成功");
        finish();
    }

    @Override
    public void showError(int code, String message) {
        // The screen stays open with the entered text, so the user can correct it and submit again
        // after the toast.
        super.showError(code, message);
        FinalToast.show(message);
        if (submitDialog != null) {
            submitDialog.dismiss();

        }
    }

    /**
     * Required by ICaseListView; this screen only requests categories, so list results are
     * ignored.
     */
    @Override
    public void getCaseListData(CaseListBean bean) {

    }

    @Override
    public void getLoadMoreData(CaseListBean bean) {

    }

    @Override
    public void getSortResult(CaseSortBean bean) {
        if (bean != null) {
            initAdapter(bean);
        }
    }


    @Override
    public void onBackPressedSupport() {
        Logger.e("点击返回哈哈哈哈哈哈哈");

        // When the video player consumes the back press, for example to leave fullscreen, the
        // activity is not closed.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressedSupport();
        }
    }
}
