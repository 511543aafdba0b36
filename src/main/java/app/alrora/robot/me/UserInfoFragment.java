/*
 * Lets the signed-in user edit their profile and replace their avatar. Fields are prefilled from
 * the ACache copy of UserInfoBean. Tapping the header picks a camera or album image, UCrop crops
 * it square, and UploadFilePresenter uploads it while a progress dialog shows. The server path
 * from the upload goes into FILEPATH. Submitting sends all fields plus FILEPATH as JSON through
 * HelpPresenter. On success, UserCenterPresenter reloads the profile, which is cached again before
 * the fragment reports result 100 and closes.
 */
package app.alrora.robot.me;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.uploadfile.IUploadFileView;
import app.alrora.robot.uploadfile.UploadFilePresenter;
import app.alrora.robot.uploadfile.UploadSuccessBean;
import app.alrora.robot.usercenter.IUserCenterView;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.PhotoUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yalantis.ucrop.UCrop;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

/**
 * 个人信息
 */

public class UserInfoFragment extends ParentDelegate implements IHeipView, IUploadFileView, IUserCenterView {
    /**
     * Each presenter gets this fragment as its view; the overridden callbacks below receive their
     * results.
     */
    private HelpPresenter presenter = new HelpPresenter(this);
    private UploadFilePresenter uploadFilePresenter = new UploadFilePresenter(this);
    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter(this);
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView, so bound views must not be
     * touched after the view is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_header)
    AutoRelativeLayout llHeader;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_mail)
    EditText etMail;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    /**
     * Server-side avatar path sent as "headpic". It starts empty, takes the cached headpic in
     * initView and is replaced after each successful upload.
     */
    private String FILEPATH = "";
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Built once per view creation. It is shown when an upload starts, fed progress, and dismissed
     * on upload success or failure.
     */
    MaterialDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_user_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initUploadDialog();
        return view;
    }

    private void initView() {
        // Marks the avatar as the shared-element target named "_title" for transitions into this
        // screen.
        ViewCompat.setTransitionName(ivHeader, "_title");
        topTitle.setText("个人信息");
        // The Submit label is added by code; taps on its container run submitInfo through
        // onViewClicked.
        TextView textView = new TextView(_mActivity);
        textView.setText("提交");
        textView.setTextColor(_mActivity.getResources().getColor(R.color.white));
        topRightContainer.addView(textView);
        // Same key that getUserInfo writes, so this shows the last profile fetched. If no profile
        // is cached, the fields stay empty and FILEPATH stays "".
        UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
        if (userInfoBean != null) {
            UserInfoBean.DataBean data = userInfoBean.getData();
            etUserName.setText(data.getNickname());
            // The account is shown in the phone field and is later submitted as "tel".
            etPhone.setText(data.getAccount());
            etCompany.setText(data.getCorpname());
            etAddress.setText(data.getAddress());
            etMail.setText(data.getEmail());
            etQq.setText(data.getQq());
            // The image shown comes from the photo URL, while FILEPATH takes headpic: display and
            // submission use different fields.
            MyGlide.withNoPlaceHolder(_mActivity, data.getPhoto(), ivHeader);
            FILEPATH = data.getHeadpic();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void submitSuccess() {
        // Submission succeeded, so the fresh profile is fetched; the result lands in getUserInfo.
        userCenterPresenter.getUserCenterData(_mActivity, "user_info", UserInfoBean.class);
    }

    private void initUploadDialog() {
        // Determinate progress with a maximum of 100, matching the values passed to
        // uploadFileProgress. The back key can cancel the dialog but touches outside cannot.
        loadingDialog = new MaterialDialog.Builder(getContext())
                .title("上传中...")
                .progress(false, 100)
                .autoDismiss(false)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .build();
    }

    @OnClick({R.id.top_return, R.id.top_right_container, R.id.ll_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                // Leaves without submitting; unsaved edits are lost.
                pop();
                break;
            case R.id.top_right_container:
                submitInfo();
                break;
            case R.id.ll_header:
                new MaterialDialog.Builder(getContext())
                        .title("选择图片来源")
                        .items(new String[]{"相机", "相册"})
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View vi, int which, CharSequence text) {
                                // Item 0 is the camera and anything else the album; both return
                                // through onActivityResult.
                                if (which == 0) {
                                    PhotoUtils.Camera(UserInfoFragment.this);
                                } else {
                                    PhotoUtils.Album(UserInfoFragment.this);
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    private void submitInfo() {
        // Values are only trimmed, with no validation, so a blank field is sent as "".
        String nickName = etUserName.getText().toString().trim();
        String company = etCompany.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etMail.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String qq = etQq.getText().toString().trim();
        String userId = MyGloble.getUser(_mActivity).getUserid();
        String userToken = MyGloble.getUser(_mActivity).getUsertoken();

        // Keys are the server's field names; toJsonTree turns the map into a JSON object such as
        // {"nickname":"Tom","headpic":""}.
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("nickname", nickName);
        mParams.put("email", email);
        mParams.put("tel", phone);
        mParams.put("qq", qq);
        mParams.put("corpname", company);
        mParams.put("address", address);
        mParams.put("headpic", FILEPATH);
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(mParams);
        presenter.submitHeip(_mActivity, userId, userToken, "user_info", jsonElement);
    }

    private void startCropActivity(@NonNull Uri uri) {
        // A fixed name, so each crop overwrites SampleCropImage.png in the external cache
        // directory.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getContext().getExternalCacheDir(), destinationFileName)));

        // Forces a square crop to suit the circular avatar.
        uCrop.withAspectRatio(1, 1);

        MyUtils.setUCropColor(_mActivity, uCrop);

        // Started from the fragment, so the crop result comes back here with UCrop.REQUEST_CROP.
        uCrop.start(getContext(), this);


    }

    private void handleCropResult(@NonNull Intent result) {
        Uri resultShowUri = UCrop.getOutput(result);
        if (resultShowUri != null) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(resultShowUri.getPath()).getAbsolutePath(), options);
            // The upload takes a file path, so the cropped Uri is turned into a real path first;
            // the dialog then tracks progress.
            String realFilePath = PhotoUtils.getRealFilePath(getContext(), resultShowUri);
            uploadFilePresenter.uploadFile(_mActivity, BaseUrl.UPLOADFILE, realFilePath);
            loadingDialog.show();
        } else {
            // UCrop returned no output Uri, so nothing is uploaded.
            FinalToast.show("错误");
        }
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            FinalToast.show(cropError.getMessage());
        } else {
            FinalToast.show("handler null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on for picks and crops, so a cancelled camera, album or crop
        // does nothing. UCrop failures arrive as RESULT_ERROR.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 takes its image from the returned intent's data.
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        startCropActivity(data.getData());
                    } else {
                        FinalToast.show("出现错误");
                    }
                    break;
                case 2:
                    // Request 2 returns no Uri in the intent, so the file Uri kept by PhotoUtils
                    // is used.
                    if (PhotoUtils.getFileUri() != null) {
                        startCropActivity(PhotoUtils.getFileUri());
                    } else {
                        FinalToast.show("出现错误");
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public void uploadFileSuccess(UploadSuccessBean uploadSuccessBean) {
        loadingDialog.dismiss();
        // The new path only takes effect on the server when the user presses Submit.
        FILEPATH = uploadSuccessBean.getData().getFilepath();
        // Clears the external cache directory, which removes the cropped file that was just
        // uploaded.
        PhotoUtils.deleteFilesByDirectory(getContext().getExternalCacheDir());
        // Shows the uploaded image from its URL without waiting for the submit.
        MyGlide.withNoPlaceHolder(_mActivity, uploadSuccessBean.getData().getFileurl(), ivHeader);
    }

    @Override
    public void uploadFileProgress(int progress) {
        loadingDialog.setProgress(progress);
    }

    @Override
    public void uploadFail() {
        // FILEPATH is left unchanged, so a failed upload keeps the previous avatar for submission.
        loadingDialog.dismiss();
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // With a null result the fragment stays open and shows no message.
        if (userInfoBean != null) {
            FinalToast.show("修改成功");
            // Refreshes the cache so initView prefills the new values the next time this screen
            // opens.
            ACache.get(_mActivity).put(UserInfoBean.class.getSimpleName(), userInfoBean);
            // Reports result code 100 with no data to the opener before closing.
            setFragmentResult(100, null);
            pop();
        }
    }
}
