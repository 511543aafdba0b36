/*
 * Password reset screen. The code button asks SetPwdPresenter.getCode for a verification code for
 * the entered phone, and getCodeSuccess then starts a 60-second countdown on that button. Confirm
 * runs checkIsNull, which stops with a toast at the first empty field or at a password mismatch,
 * and otherwise posts phone, code and new password through postResetPwdData. resetPwdSuccess shows
 * a toast and closes the activity. The countdown timer is created on demand, dropped when it
 * finishes and cancelled in onDestroy.
 */
package app.alrora.robot.login.forgetpwd;

import android.content.Context;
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
import app.alrora.robot.setting.setpwd.ISetPwdView;
import app.alrora.robot.setting.setpwd.ModifyPwdSuccessBean;
import app.alrora.robot.setting.setpwd.ResetPwdSuccessBean;
import app.alrora.robot.setting.setpwd.SetPwdPresenter;
import app.alrora.robot.setting.setpwd.VerficationCodeBean;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.StatusBarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

public class ForgetPassWordActivity extends BaseActivity implements ISetPwdView{

    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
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

    /**
     * Built with this activity as its ISetPwdView.
     */
    private SetPwdPresenter presenter = new SetPwdPresenter(this);
    /**
     * Set in onCreate and used by the presenter calls and the timer callbacks.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses R.layout.activity_regist; initView hides tvXieyi and makes the top bar
        // transparent.
        setContentView(R.layout.activity_regist);
        // Binding must precede initView, which reads the bound views.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarTranspant(this);
        context = this;
        initView();
    }

    /**
     * Null while no countdown exists; startTimer creates one and cancelTimer discards it.
     */
    private MyCountDownTimer timer;
    /* 总时间，单位毫秒 */
    private final long TIME = 60 * 1000;
    /* 隔多久走一次,就是间隔时间，单位毫秒 */
    private final long INTERVAL = 1000;

    private void startTimer(){
        if(this.timer==null){
            //不存在则创建
            this.timer=new MyCountDownTimer(TIME,INTERVAL);
        }
        // If a timer already exists, start() restarts that same instance from the full 60 seconds.
        this.timer.start();
    }
    private void cancelTimer(){
        if(this.timer!=null){
            // Nulling after cancel makes the next startTimer build a fresh timer.
            this.timer.cancel();
            this.timer=null;
        }
    }
    /**
     * 倒计时
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            /*
             * 参数 millisInFuture :表示总的时间，毫秒 countDownInterval : 表示间隔时间， 毫秒
             */
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining is shown as "59秒".
            long time =  millisUntilFinished/1000;

            Logger.e("倒计时时间是："+time);
            // Set on every tick so the button cannot request another code while the count runs.
            tvGetCode.setClickable(false);
           tvGetCode.setText(time+"秒");
            tvGetCode.setTextColor(context.getResources().getColor(R.color.subtitle));
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setText("获取验证码");
            // Dropping the finished timer means the next code request creates a new one.
            cancelTimer();
            tvGetCode.setTextColor(context.getResources().getColor(R.color.Base_color));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks that would otherwise keep writing to tvGetCode after the
        // activity is destroyed.
        cancelTimer();
    }

    private void initView() {
        topTitle.setText("忘记密码");
        tvXieyi.setVisibility(View.GONE);
        // parseColor reads #AARRGGBB, so a zero alpha makes the bar fully transparent.
        topMain.setBackgroundColor(Color.parseColor("#00000000"));
    }


    /**
     * Checks run in order and only the first failure is shown; both password fields share one
     * prompt. For example, "abc" and "abd" produce the mismatch toast and no request is sent.
     */
    private void checkIsNull() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            FinalToast.show("请输入手机号");
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            FinalToast.show("请输入验证码");
        } else if (TextUtils.isEmpty(etSetPwd.getText().toString().trim())) {
            FinalToast.show("请输入密码");
        } else if (TextUtils.isEmpty(etConfirmPwd.getText().toString().trim())) {
            FinalToast.show("请输入密码");

        } else if (!etSetPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())) {
            FinalToast.show("两次输入密码不一致，请重新输入");

        } else {
            // Every value is trimmed, so passwords are sent without leading or trailing spaces.
            presenter.postResetPwdData(context, etPhone.getText().toString().trim(),
                    etCode.getText().toString().trim(), etSetPwd.getText().toString().trim());
        }
    }
    @OnClick({R.id.top_return, R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.tv_get_code:
                // Only a non-empty phone is required here; its format is not checked.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    FinalToast.show("请输入手机号");
                } else {
                    presenter.getCode(context, etPhone.getText().toString().trim());
                }

                break;
            case R.id.btn_confirm:
                checkIsNull();
                break;
        }
    }

    @Override
    public void getCodeSuccess(VerficationCodeBean bean) {
        FinalToast.show("获取验证码成功");
        // The countdown starts only after the presenter reports success, not when the button is
        // tapped.
        startTimer();
    }

    @Override
    public void modifyPwdSuccess(ModifyPwdSuccessBean bean) {

    }

    @Override
    public void resetPwdSuccess(ResetPwdSuccessBean resetPwdSuccessBean) {
        FinalToast.show("重置密码成功，请重新登录");
        // Closing the screen after the toast lets the user log in again with the new password.
        finish();

    }
}
