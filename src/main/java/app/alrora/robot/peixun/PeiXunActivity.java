/*
 * Builds the training sign-up form and sends it through PeiXunPresenter, which answers this
 * activity through the IPeiXunView callbacks. onCreate sends two requests. The picture reply fills
 * the header image, and the brand reply fills mBrandList, which the brand dialog shows each time
 * it opens. Tapping a brand stores its name in mBrand. submit checks the brand, name and phone,
 * sends a logged-out user to LoginActivity and otherwise posts the form. getPostDataResult closes
 * the screen once the post is answered.
 */
package app.alrora.robot.peixun;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.utils.DialogUtils;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Training sign-up: a picture, a brand picked from the right-side list, the courses, a name and a
 * phone number, posted as "peixun_post".
 */
public class PeiXunActivity extends BaseActivity implements IPeiXunView {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Created with this activity as its view, so every reply lands in one of the callback methods
     * below.
     */
    private PeiXunPresenter presenter = new PeiXunPresenter(this);
    private PeiXunDuoXuanAdapter mCourseAdapter;
    private List<PeiXunBrandTotalBean> mBrandList = new ArrayList<>();
    private Dialog mBrandDialog;
    /**
     * Name of the chosen brand. It is null until a row in the brand dialog is tapped, and submit
     * stops while it is empty.
     */
    private String mBrand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_xun);
        ButterKnife.bind(this);
        topTitle.setText("培训");
        // Three fixed course names. submit reads back whatever the adapter reports as selected.
        mCourseAdapter = new PeiXunDuoXuanAdapter(new ArrayList<>(Arrays.asList("编程培训", "操作培训", "维护培训")));
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        rvCourse.setAdapter(mCourseAdapter);
        // The reply arrives in getPeiXunPictureResult.
        presenter.getPeiXunPicture(this, 1, 1, "list", 100007);
        // The training brands are the robot brands.
        presenter.getPeiXunBrandData(this, 100008);
    }

    @OnClick({R.id.top_return, R.id.ll_brand, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.ll_brand:
                showBrandDialog();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void showBrandDialog() {
        // The dialog is built anew on every opening from the current mBrandList. Before the brand
        // reply arrives the list is empty, so the dialog shows no rows.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.dialog_peixun_brand, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PeiXunBrandAdapter mAdapter = new PeiXunBrandAdapter(mBrandList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mBrandList, which holds the foreign brands first and then the
                // Chinese ones.
                mBrand = mBrandList.get(position).getName();
                tvBrand.setText(mBrand);
                // mBrandDialog is assigned below, before the dialog is shown, so it is already set
                // when a row can be tapped.
                mBrandDialog.dismiss();
            }
        });
        mBrandDialog = DialogUtils.getRightDialog(this, recyclerView, true);
        mBrandDialog.show();
    }

    private void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mBrand)) {
            FinalToast.show("请选择品牌");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            FinalToast.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            FinalToast.show("请输入手机号");
            return;
        }
        // A logged-out user logs in first; onActivityResult submits again on success.
        if (!MyUtils.isLogin(this)) {
            startActivityForResult(new Intent(this, LoginActivity.class), RequetCode.PEIXUNISLOGIN);
            return;
        }
        // Courses are not checked. With nothing selected, TextUtils.join yields an empty string
        // for course.
        HashMap<Object, Object> mParams = new HashMap<Object, Object>();
        mParams.put("brand", mBrand);
        mParams.put("course", TextUtils.join(",", mCourseAdapter.getSelecItemInfo()));
        mParams.put("name", name);
        mParams.put("tel", phone);
        JsonElement jsonElement = new Gson().toJsonTree(mParams);
        presenter.postData(this, MyGloble.getUser(this).getUserid(), MyGloble.getUser(this).getUsertoken(),
                "peixun_post", jsonElement);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login runs submit again, which re-reads the fields and checks the
        // login once more. A cancelled login leaves the form as it was.
        if (requestCode == RequetCode.PEIXUNISLOGIN && resultCode == ResultCode.LOGINSUCCESS) {
            submit();
        }
    }

    @Override
    public void getPeiXunPictureResult(PeiXunPictureBean bean) {
        // Only the first picture of the reply is shown. An empty or missing list leaves the image
        // unchanged.
        if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
            MyGlide.with(this, bean.getData().get(0).getPicture(), ivPicture);
        }
    }

    /**
     * Joins the foreign and the Chinese brands into the one list of the brand dialog.
     */
    @Override
    public void getPeiXunBrandData(PeiXunBrandBean bean) {
        // A null reply or missing data keeps the previous list.
        if (bean == null || bean.getData() == null) {
            return;
        }
        // The list is cleared first, so a repeated reply replaces it instead of adding duplicates.
        mBrandList.clear();
        if (bean.getData().getABROAD() != null) {
            for (PeiXunBrandBean.DataBean.ABROADBean item : bean.getData().getABROAD()) {
                mBrandList.add(new PeiXunBrandTotalBean(item.getName(), item.getPicture()));
            }
        }
        if (bean.getData().getCHINA() != null) {
            for (PeiXunBrandBean.DataBean.CHINABean item : bean.getData().getCHINA()) {
                mBrandList.add(new PeiXunBrandTotalBean(item.getName(), item.getPicture()));
            }
        }
    }

    @Override
    public void getPostDataResult(PeiXunPostDataResultBean bean) {
        // The reply's content is not read, so any answer is reported as success.
        FinalToast.show("提交成功");
        finish();
    }
}
