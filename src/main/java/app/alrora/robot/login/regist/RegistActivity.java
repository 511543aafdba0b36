/*
 * Registration screen where the user requests a verification code for a phone number, enters it
 * with a password typed twice, and submits. Requests go through RegistPresenter. A successful code
 * reply starts a 60-second countdown that locks the get-code button. A successful registration
 * returns the phone number to the caller with REGISTSUCCESS. The countdown timer is shared state:
 * startTimer creates it, and cancelTimer releases it both when the countdown finishes and when the
 * screen is destroyed.
 */
package app.alrora.robot.login.regist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.StatusBarUtils;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class RegistActivity extends BaseActivity implements IRegistView {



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
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_set_pwd)
    EditText etSetPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private Context context;
    private RegistPresenter presenter=new RegistPresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarTranspant(this);
        context=this;
        // A colour of #00000000 has zero alpha, so the top bar draws no background of its own.
        topMain.setBackgroundColor(Color.parseColor("#00000000"));
        topTitle.setText("注册");
    }

    /**
     * 倒计时控制
     */

    private MyCountDownTimer timer;
    /**
     * A full countdown is 60 000 ms ticking every 1 000 ms, which gives about 60 updates of the
     * button label.
     */
    private final long TIME = 60 * 1000;
    private final long INTERVAL = 1 * 1000;

    /**
     * Creates a timer only when none exists. After onFinish or cancelTimer the field is null, so
     * the next successful code request builds a fresh one.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new MyCountDownTimer(TIME, INTERVAL);
        }
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Drives the get-code button: each tick shows the whole seconds left and keeps the button
     * unclickable, and finishing restores its text, colour and clickability.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 45 300 ms left shows "45秒".
            long time = millisUntilFinished / 1000;
            tvGetCode.setClickable(false);
            tvGetCode.setText(time + "秒");
            //不可点击的颜色
            tvGetCode.setTextColor(context.getResources().getColor(R.color.subtitle));
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setText("获取验证码");
            // Releases the field so that startTimer creates a new timer next time.
            cancelTimer();
            //可点击的颜色
            tvGetCode.setTextColor(context.getResources().getColor(R.color.Base_color));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer write to this screen's views after it is
        // destroyed.
        cancelTimer();

    }
    /**
     * Despite its name, this method validates and then submits. It checks phone, code, password
     * and confirmation in that order, stopping at the first blank one with a toast. It then
     * requires the two trimmed passwords to match; for example, "abc" and "abc " pass because both
     * trim to "abc". Only then is the registration sent with the stored token and "register_post".
     */
    private void checkIsNull(){
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
            FinalToast.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString().trim())){
            FinalToast.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(etSetPwd.getText().toString().trim())){
            FinalToast.show("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(etConfirmPwd.getText().toString().trim())){
            FinalToast.show("请输入密码");
            return;
        }
        if (!etSetPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())){
            FinalToast.show("两次输入密码不一致，请重新输入");
            return;
        }
        presenter.regist(context,MyGloble.getToken(context),etPhone.getText().toString().trim(),
                etCode.getText().toString().trim(), etSetPwd.getText().toString().trim(),
                "register_post");
    }

    @OnClick({R.id.top_return, R.id.btn_confirm, R.id.tv_get_code,R.id.tv_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.tv_xieyi:
                // Opens the agreement page in AgentWebActivity, using the URL from the stored
                // token info.
                Intent intent=new Intent(context, AgentWebActivity.class);
                intent.putExtra("","注册协议");
                intent.putExtra("url",MyGloble.getTokenInfo(context).getAppagreement());
                startActivity(intent);
                break;
            case R.id.tv_get_code:
                // Only the phone is needed to request a code. The countdown starts later, in
                // getVCodeREsult, so a failed request leaves the button usable.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    FinalToast.show("请输入手机号");
                    return;
                }

                presenter.getVCode(context,MyGloble.getToken(context), etPhone.getText().toString().trim(), "register_getcode");

                //获取验证码,60s后可以重新获取

                break;
            case R.id.btn_confirm:
             checkIsNull();

                break;
        }
    }

    /**
     * Runs only after the code request succeeded; the reply body itself is not used.
     */
    @Override
    public void getVCodeREsult(VCodeBean bean) {
        FinalToast.show("获取验证码成功");
        startTimer();

    }

    @Override
    public void registResult(RegistResultBean bean) {

        // Hands the trimmed phone back under "phone" with REGISTSUCCESS; LoginActivity uses it to
        // prefill its phone field.
        FinalToast.show("注册成功，请登录");
        Intent intent=new Intent();
        intent.putExtra("phone",etPhone.getText().toString().trim());
        setResult(ResultCode.REGISTSUCCESS,intent);
        finish();
    }

}
