/*
 * Login screen that signs a user in with phone and password or through QQ or WeChat authorization,
 * and closes only after the user's profile is fetched and a JPush alias is set. Password login
 * runs through LoginPresenter to getLoginResult. Third-party login runs through ShareSDK, then
 * ThridLoginPresenter to getThridOauthResult, which either opens BindPhoneActivity when the
 * account has no userid yet or logs in directly. Each path ends by asking UserCenterPresenter for
 * user_info, and getUserInfo then sets the alias. Only a confirmed alias caches the profile,
 * returns LOGINSUCCESS and closes the screen, while registration and phone binding run as child
 * activities whose results come back through onActivityResult.
 */
package app.alrora.robot.login.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.jpush.IJPushTagListener;
import app.alrora.robot.login.forgetpwd.ForgetPassWordActivity;
import app.alrora.robot.login.regist.RegistActivity;
import app.alrora.robot.manager.JPushTagManager;
import app.alrora.robot.thridpartylogin.BindPhoneActivity;
import app.alrora.robot.thridpartylogin.IThridLoginView;
import app.alrora.robot.thridpartylogin.ThridBindPhoneSuccessBean;
import app.alrora.robot.thridpartylogin.ThridLoginPresenter;
import app.alrora.robot.thridpartylogin.ThridOauthBean;
import app.alrora.robot.usercenter.IUserCenterView;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.StatusBarUtils;
import app.alrora.robot.utils.TaskExecutor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ILoginView, IUserCenterView ,IThridLoginView{


    /**
     * Read once in onCreate; the registration result then comes back through onActivityResult just
     * as it does after tapping sign-up.
     */
    public static final String ISDIRECTREGIST = "isdrictregist";//是否需要直接跳转到注册页面


    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private Context context;
    /**
     * Each presenter is created with this activity as its view and calls back into the matching
     * interface method: getLoginResult, getUserInfo or getThridOauthResult.
     */
    private LoginPresenter presenter = new LoginPresenter(this);
    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter(this);
    private ThridLoginPresenter thridLoginpresenter = new ThridLoginPresenter(this);
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    /**
     * Openid from the last completed third-party authorization. It is written in onComplete and
     * read in getThridOauthResult when the account still needs a phone, to pass on to
     * BindPhoneActivity. It starts empty.
     */
    private String OPENID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBarTranspant(this);
        ButterKnife.bind(this);
        context = this;
        // Defaults to false, so registration opens on top only when the caller asked for it; the
        // login screen stays underneath to receive the phone number on success.
        if (getIntent().getBooleanExtra(ISDIRECTREGIST, false)) {
            //直接跳转去注册
            startActivityForResult(new Intent(context, RegistActivity.class), RequetCode.GOREGIST);
        }


    }


    @OnClick({R.id.iv_delete, R.id.tv_sign_up, R.id.tv_forget_pwd, R.id.btn_confirm, R.id.iv_qq, R.id.iv_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Closes without setting a result, so the caller never receives LOGINSUCCESS from
                // this path.
                finish();
                break;
            case R.id.tv_sign_up:

                // Started for a result so that a successful registration can prefill the phone
                // field in onActivityResult.
                startActivityForResult(new Intent(context, RegistActivity.class), RequetCode.GOREGIST);
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(context, ForgetPassWordActivity.class));

                break;
            case R.id.btn_confirm:
                // Both fields are trimmed, so input made only of spaces counts as empty and stops
                // here with a toast before any request is sent.
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    FinalToast.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    FinalToast.show("请输入密码");
                    return;
                }
                // The presenter shows loading and posts the request; the parsed reply comes back
                // in getLoginResult.
                presenter.login(context, phone, pwd, "login_post");

                break;
            case R.id.iv_qq:
                //sharesdk
                thridLogin(QQ.NAME, "qq_oauth");
                break;
            case R.id.iv_wechat:

                thridLogin(Wechat.NAME, "weixin_oauth");
                break;
            default:
                break;
        }
    }

    /**
     * qq和wechat的授权登录
     *
     * @param platformName
     */
    public void thridLogin(final String platformName, final String action) {
        Logger.e("开始第三方登录");
        MobSDK.init(context);
        final Platform plat = ShareSDK.getPlatform(platformName);

        if (plat == null) {
            Logger.e("plat is null");

        } else {
            plat.SSOSetting(false);
            plat.showUser(null);

            // All three outcomes call removeAccount(true), clearing the stored authorization so
            // the next tap authorizes afresh.
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger.e("------>>>" + hashMap);
                    // The platform's map is turned into JSON, and WeChat's openid, nickname and
                    // headimgurl are read from it. A missing key throws JSONException, which is
                    // only printed: no oauth request is made and the user sees no message, though
                    // removeAccount below still runs.
                    if (platformName.equals(Wechat.NAME)) {
                        //微信认证
                        JSONObject jsonObject = new JSONObject(hashMap);

                        try {
                            final String nickname = jsonObject.getString("nickname");
                            final String openId = jsonObject.getString("openid");
                            final String headPic = jsonObject.getString("headimgurl");
                            String region = jsonObject.getString("province") + jsonObject.getString("city");
                            // Kept in the field for getThridOauthResult, which needs it if the
                            // account has no phone bound yet.
                            OPENID=openId;
                            // The presenter call is posted to the UI thread through TaskExecutor
                            // rather than made directly inside the listener callback.
                            TaskExecutor.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    thridLoginpresenter.getThridOauthResult(context, openId, nickname, headPic, action);

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (platformName.equals(QQ.NAME)) {
                        //qq
                        final String openid = platform.getDb().getUserId();
                        Logger.e("qq的openid是：" + openid);
                        OPENID=openid;
                        // Unlike WeChat, the QQ openid comes from the platform's stored account
                        // and not from the map; the nickname and the figureurl_qq_1 avatar still
                        // come from the map.
                        JSONObject jsonObject = new JSONObject(hashMap);
                        try {
                            final String nickName = jsonObject.getString("nickname");

                            final String headPic = jsonObject.getString("figureurl_qq_1");
                            String region = jsonObject.getString("province") + jsonObject.getString("city");
                            TaskExecutor.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    thridLoginpresenter.getThridOauthResult(context, openid, nickName, headPic, action);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    platform.removeAccount(true);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    platform.removeAccount(true);
                    // Errors and cancels only show a toast; no presenter is called.
                    FinalToast.show("登录错误");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    platform.removeAccount(true);
                    FinalToast.show("登录取消");

                }
            });


        }
    }


    /**
     * Stores the returned user id and token as the current user, then requests user_info. The
     * screen stays open until getUserInfo and the JPush alias confirm the login.
     */
    @Override
    public void getLoginResult(LoginBean bean) {
        UserInfo userInfo = UserInfo.creat()
                .setUserid(bean.getData().getUserid())
                .setUsertoken(bean.getData().getUsertoken());
        MyGloble.setUser(context, userInfo);
        userCenterPresenter.getUserCenterData(context, "user_info", UserInfoBean.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistActivity sends REGISTSUCCESS with the trimmed phone under "phone", so in this case
        // data carries the number that prefills the login field.
        if (requestCode == RequetCode.GOREGIST && resultCode == ResultCode.REGISTSUCCESS) {
            //注册成功，跳转过来，自动填入手机号
            String phone = data.getStringExtra("phone");
            etPhone.setText(phone);
        }
        // After binding, the profile is fetched the same way as after a normal login, which leads
        // on to getUserInfo.
        if (RequetCode.BINDPHONE == requestCode && ResultCode.BINDPHONESUCCESS == resultCode) {
            //绑定手机号成功，需要拉取用户的信息
            userCenterPresenter.getUserCenterData(context, "user_info", UserInfoBean.class);
        }
    }


    /**
     * Callback for the user_info request from every login path. The profile is not cached yet; it
     * is only handed to setJpushAlias.
     */
    @Override
    public void getUserInfo(final UserInfoBean bean) {
        //需要设置用户针对个人的别名
        setJpushAlias(bean);

    }

    /**
     * Shows loading, asks JPush to use the profile's jpushtag as alias, and registers a listener
     * on the shared JPushTagManager. The outcome arrives through that listener, not from setAlias.
     */
    private void setJpushAlias(final UserInfoBean bean) {
        showLoading("", true);

        JPushInterface.setAlias(context, 1, bean.getData().getJpushtag());
        JPushTagManager.getInstance().setListener(new IJPushTagListener() {
            @Override
            public void addTagSuccess() {
                // Once the alias is answered, either way, the manager lets go of this screen, so a
                // later alias result (an expired session's) doesn't reach it.
                JPushTagManager.getInstance().setListener(null);
                Logger.e("设置别名成功");
                hideLoading();
                // The profile is cached under the class's simple name only after the alias
                // succeeds; LOGINSUCCESS then tells the caller the login is complete.
                ACache.get(context).put(UserInfoBean.class.getSimpleName(), bean);
                setResult(ResultCode.LOGINSUCCESS);
                finish();
            }

            @Override
            public void addTagFailed() {
                JPushTagManager.getInstance().setListener(null);
                FinalToast.show("请重试");
                hideLoading();
                // Clearing the stored user undoes the setUser done before user_info, so a failed
                // alias leaves no one logged in; the screen stays open for a retry.
                MyGloble.setUser(context, null);
            }
        });
    }

    @Override
    public void getThridOauthResult(ThridOauthBean beans) {
        // 如果userid为空的话，代表没有手机号，否则根据用户名密码登录去拉接口信息
        if (beans != null) {
            // An empty userid means the account has no phone yet, so BindPhoneActivity is opened
            // for a result with the openid kept from authorization. A null response is ignored.
            if (TextUtils.isEmpty(beans.getData().getUserid())) {
                //去往绑定手机号页面
                Intent in = new Intent(context, BindPhoneActivity.class);
               in.putExtra("openid",OPENID);
                startActivityForResult(in,RequetCode.BINDPHONE);

            } else {
                //直接走登录获取用户信息的逻辑
                UserInfo userInfo = UserInfo.creat()
                        .setUserid(beans.getData().getUserid())
                        .setUsertoken(beans.getData().getUsertoken());
                // Otherwise this behaves like getLoginResult: it stores the id and token, then
                // fetches user_info.
                MyGloble.setUser(context, userInfo);
                userCenterPresenter.getUserCenterData(context, "user_info", UserInfoBean.class);
            }

        }
    }

    /**
     * IThridLoginView callbacks this screen does not act on; the bind step reports back through
     * onActivityResult instead.
     */
    @Override
    public void getThridCodeResult() {

    }

    @Override
    public void thridBindPhoneResult(ThridBindPhoneSuccessBean bean) {

    }
}
