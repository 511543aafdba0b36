/*
 * Screen where a user who signed in through a third-party account links a phone number. The openid
 * arrives in the launching intent, and the code and confirm buttons pass the typed phone and code
 * to ThridLoginPresenter, which answers through the IThridLoginView callbacks. After a successful
 * bind the screen sets the push alias from the returned data. Only when that alias succeeds is the
 * user saved and the screen closed with ResultCode.BINDPHONESUCCESS.
 */
package app.alrora.robot.thridpartylogin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.jpush.IJPushTagListener;
import app.alrora.robot.manager.JPushTagManager;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.StatusBarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;

public class BindPhoneActivity extends BaseActivity implements IThridLoginView {

    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;


    private Context context;
    /**
     * Built with this screen as its view, so each request's loading, error and result callbacks
     * come back here.
     */
    private ThridLoginPresenter presenter = new ThridLoginPresenter(this);
    /**
     * Read once in onCreate and sent as the oauth parameter of both requests; it is null when the
     * launching intent has no extra under OPENID.
     */
    private String openid;
    /**
     * Extra key the launching screen must use to pass the openid.
     */
    public static final String OPENID="openid";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        StatusBarUtils.setStatusBarTranspant(this);
        // Binding must come before the lines below, since topMain and topTitle stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        context = this;
        openid=getIntent().getStringExtra(OPENID);
        // Parses to a fully transparent color, so the header bar draws no background of its own.
        topMain.setBackgroundColor(Color.parseColor("#00000000"));
        topTitle.setText("绑定手机");
    }

    @OnClick({R.id.top_return, R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.tv_get_code:
                // Only an empty or all-blank phone is refused here; no format check is made.
                if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    FinalToast.show("请输入手机号");
                    return;
                }
                // The action string picks the code-sending request on the shared endpoint, and
                // success comes back as getThridCodeResult.
                presenter.getThridCode(context, openid,etPhone.getText().toString().trim(), "oauth_getcode");
                break;
            case R.id.btn_confirm:
                // Both fields are trimmed, so input of only spaces counts as empty and is refused
                // with a toast before any request is sent.
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    FinalToast.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    FinalToast.show("请输入验证码");
                    return;
                }
                // Success arrives in thridBindPhoneResult with the parsed bean.
                presenter.thridBidPhone(context,openid,phone,code,"oauth_post");
                break;
        }
    }

    /**
     * Part of the shared view contract; this screen never starts the oauth request, so the
     * callback does nothing.
     */
    @Override
    public void getThridOauthResult(ThridOauthBean bean) {
    }

    @Override
    public void getThridCodeResult() {
        FinalToast.show("获取验证码成功");
    }

    @Override
    public void thridBindPhoneResult(ThridBindPhoneSuccessBean bean) {

        // The presenter has already hidden its loading, and a null bean ends the flow without
        // saving a user or closing the screen.
        if(bean!=null) {
        setJpushAlias(bean);
        }
    }

    /**
     * Shows loading again, asks JPush to set the alias from the bind result and registers a
     * listener on the shared tag manager; bean.getData() must be non-null here.
     */
    private void setJpushAlias(ThridBindPhoneSuccessBean bean) {
        showLoading("", true);
        JPushInterface.setAlias(context, 1, bean.getData().getJpushtag());
        JPushTagManager.getInstance().setListener(new IJPushTagListener() {
            @Override
            public void addTagSuccess() {
                // Once the alias is answered, either way, the manager lets go of this screen, so
                // later alias results (a logout's or an expired session's) don't reach it.
                JPushTagManager.getInstance().setListener(null);
                Logger.e("设置别名成功");
                hideLoading();
                // The user is stored only after the alias succeeds, using the userid and usertoken
                // from the bind result, and the result code tells the caller that the bind is
                // complete.
                UserInfo userInfo = UserInfo.creat()
                        .setUserid(bean.getData().getUserid())
                        .setUsertoken(bean.getData().getUsertoken());
                MyGloble.setUser(context, userInfo);
                setResult(ResultCode.BINDPHONESUCCESS);
                finish();
            }

            @Override
            public void addTagFailed() {
                JPushTagManager.getInstance().setListener(null);
                FinalToast.show("请重试");
                hideLoading();
                // Clears any stored user and keeps the screen open so the user can confirm again.
                MyGloble.setUser(context, null);
            }
        });
    }
}
