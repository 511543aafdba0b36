/*
 * Runs the change-password screen: it shows the cached account phone in masked form, requests a
 * verification code, and submits the code with the old and new passwords through SetPwdPresenter.
 * A successful code request starts a 60-second countdown on the get-code text, and the text is
 * unclickable while it runs; the timer is cleared when it finishes and when the fragment is
 * destroyed. Input is checked locally before it is submitted, and a successful change finishes the
 * host activity. Results come back through the ISetPwdView callbacks.
 */
package app.alrora.robot.setting.setpwd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.FinalToast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

public class SetPwdFragment extends ParentDelegate implements ISetPwdView {


    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_commit_pwd)
    EditText etCommitPwd;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    Unbinder unbinder;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    private SetPwdPresenter presenter = new SetPwdPresenter(this);
    /**
     * Account phone read from the cached user info in initView; it stays empty if nothing is
     * cached, and it is sent unmasked with both requests.
     */
    String phone = "";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_set_pwd, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * A countdown of 60000 ms that ticks every 1000 ms gives about 60 one-second ticks before
     * onFinish.
     */
    private final long TIME = 60000;
    private final long INTERVAL = 1000;

    /**
     * A non-static inner class, so its callbacks reach the fragment's tvGetCode and _mActivity
     * directly.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 每隔countDownInterval毫秒会回调一次onTick()方法
            // Integer division drops the fraction: 59400 ms left shows as 59.
            long time = millisUntilFinished / 1000;
            Logger.e("倒计时时间是：" + time);
            // Turning off clicks on each tick stops the user from asking for another code until
            // onFinish turns them back on.
            tvGetCode.setClickable(false);
            tvGetCode.setText(time + "秒");
            tvGetCode.setTextColor(_mActivity.getResources().getColor(R.color.subtitle));
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setText("获取验证码");
            // Clears the field so the next startTimer builds a fresh timer rather than reusing the
            // finished one.
            cancelTimer();
            tvGetCode.setTextColor(_mActivity.getResources().getColor(R.color.Base_color));

        }
    }

    private MyCountDownTimer timer;

    private void startTimer() {
        // Creates the timer only when none exists, so a timer left from an earlier start is
        // started again on the same instance.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer run after the fragment is destroyed.
        cancelTimer();
    }

    private void initView() {
        topTitle.setText("修改密码");
        // Reads the cached user object stored under the simple class name of UserInfoBean; a null
        // result means nothing was cached, and phone then stays empty.
        UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
        if (userInfoBean != null) {
            Logger.e("存储不是空的");
            UserInfoBean.DataBean data = userInfoBean.getData();
            phone = data.getAccount();
            // Only values longer than 8 characters are masked; shorter or empty values are shown
            // as they are.
            if (!TextUtils.isEmpty(phone) && phone.length() > 8) {
                // Keeps all but the last 8 characters, adds four stars, then the last 4. For
                // 12345678901 (11 characters) that gives 123 + **** + 8901 = 123****8901, so the
                // four characters before the last four are hidden.
                String phoneStar = phone.substring(0, phone.length() - 8) + "****" + phone.substring(phone.length() - 4, phone.length());
                tvPhone.setText(phoneStar);
            } else {
                tvPhone.setText(phone);
            }
        } else {
            Logger.e("存储是空的");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.tv_get_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                pop();
                break;
            case R.id.tv_get_code:
                // Sends the unmasked phone; the countdown starts only after the presenter reports
                // success through getCodeSuccess.
                presenter.getCode(_mActivity, phone);
                break;
            case R.id.btn_submit:
                // Each field is trimmed, so input of only spaces counts as empty and surrounding
                // spaces are not sent.
                String vCode = etCode.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String surePwd = etCommitPwd.getText().toString().trim();
                String oldPwd = etOldPwd.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a toast: code, old
                // password, new password, then the confirmation match. An empty confirmation with
                // a non-empty new password fails the match check.
                if (TextUtils.isEmpty(vCode)) {
                    FinalToast.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(oldPwd)) {
                    FinalToast.show("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    FinalToast.show("请输入密码");
                    return;
                }
                if (!newPwd.equals(surePwd)) {
                    FinalToast.show("两次输入密码不同");
                    return;
                }
                presenter.postModifyPwdData(_mActivity, phone, vCode, oldPwd, newPwd);
                break;
        }
    }

    @Override
    public void getCodeSuccess(VerficationCodeBean bean) {
        FinalToast.show("获取验证码成功");
        startTimer();
    }

    @Override
    public void modifyPwdSuccess(ModifyPwdSuccessBean bean) {
        FinalToast.show("修改密码成功");
        // Closes the whole host activity, not just this fragment as pop() does for the back
        // button.
        getActivity().finish();
    }

    @Override
    public void resetPwdSuccess(ResetPwdSuccessBean bean) {

    }
}
