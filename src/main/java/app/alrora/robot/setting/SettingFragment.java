/*
 * Settings screen offering back navigation, logout, cache clearing, password and about pages, and
 * a version check. Logout and the version check are sent through UserCenterPresenter with a
 * request name and a result class, and their results come back through loginoutSuccess and
 * getUpdatApkResult. Local logout waits for the push alias removal: only the success callback of
 * the listener registered on JPushTagManager clears the stored user and cache. The view binding
 * made in onCreateView is released in onDestroyView.
 */
package app.alrora.robot.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.jpush.IJPushTagListener;
import app.alrora.robot.manager.JPushTagManager;
import app.alrora.robot.setting.aboutus.AboutUsFragment;
import app.alrora.robot.setting.loginout.ILoginoutView;
import app.alrora.robot.setting.loginout.LoginOutSuccessBean;
import app.alrora.robot.setting.setpwd.SetPwdFragment;
import app.alrora.robot.setting.update.IUpdateView;
import app.alrora.robot.setting.update.UpdateBean;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.PhotoUtils;
import app.alrora.robot.utils.TaskExecutor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;

public class SettingFragment extends ParentDelegate implements ILoginoutView, IUpdateView {


    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.ll_login_out)
    AutoLinearLayout llLoginOut;
    Unbinder unbinder;
    @BindView(R.id.ll_clear_cache)
    AutoLinearLayout llClearCache;
    @BindView(R.id.ll_set_pwd)
    AutoLinearLayout llSetPwd;
    @BindView(R.id.ll_guanyu)
    AutoLinearLayout llGuanyu;
    @BindView(R.id.ll_update)
    AutoLinearLayout llUpdate;

    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter(this);

    /**
     * The arguments bundle is empty; the fragment reads no input from it.
     */
    public static SettingFragment newInstance() {

        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_setting, container, false);
        // Bound views exist only after this call, so the title is set afterwards; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        topTitle.setText("设置");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no references into the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.ll_login_out, R.id.ll_clear_cache, R.id.ll_guanyu, R.id.ll_set_pwd, R.id.ll_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                // The back arrow behaves like the system back key of the hosting activity.
                getActivity().onBackPressed();
                break;
            case R.id.ll_login_out:
                new MaterialDialog.Builder(_mActivity)
                        .content("确定退出登录？")
                        .positiveText("退出")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming only sends the logout request; the local session is
                                // cleared later in loginoutSuccess.
                                userCenterPresenter.getUserCenterData(_mActivity, "user_logout", LoginOutSuccessBean.class);
                            }
                        })
                        .show();
                break;
            case R.id.ll_clear_cache:
                new MaterialDialog.Builder(_mActivity)
                        .content("是否清除缓存？")
                        .negativeText("取消")
                        .positiveText("清除")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The cached files and Glide's images go; ACache keeps the profile.
                                PhotoUtils.deleteFilesByDirectory(_mActivity.getExternalCacheDir());
                                // Glide's memory cache is cleared here on the main thread and its
                                // disk cache on a background task, so the toast appears before the
                                // disk clear has finished.
                                final Glide glide = Glide.get(_mActivity);
                                glide.clearMemory();
                                TaskExecutor.executeNetTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        glide.clearDiskCache();
                                    }
                                });
                                FinalToast.show("清除缓存成功");

                            }
                        })
                        .show();
                break;
            case R.id.ll_set_pwd:
                start(new SetPwdFragment());
                break;
            case R.id.ll_guanyu:
                start(new AboutUsFragment());
                break;
            case R.id.ll_update:
                // The server's version answer arrives in getUpdatApkResult.
                userCenterPresenter.getUserCenterData(_mActivity, "sys_version", UpdateBean.class);
                break;
        }
    }


    @Override
    public void loginoutSuccess() {
        // Alias removal is requested first; what follows depends on the listener registered next,
        // and nothing local is cleared in this method itself.
        JPushInterface.deleteAlias(_mActivity, 1);
        JPushTagManager.getInstance().setListener(new IJPushTagListener() {
            @Override
            public void addTagSuccess() {
                Logger.e("删除别名成功");
                // The user record is cleared, then ACache, then the activity finishes, ending the
                // session on this device.
                MyGloble.setUser(_mActivity, null);
                ACache.get(_mActivity).clear();
                _mActivity.finish();
            }

            @Override
            public void addTagFailed() {
                // On failure nothing is cleared, so the user stays logged in and can try logging
                // out again.
                FinalToast.show("请重试");

            }
        });

    }


    @Override
    public void getUpdatApkResult(final UpdateBean bean) {
        // A null result shows no dialog.
        if (bean == null) return;

        String appver = bean.getData().getAppver();
        // An empty appver shows nothing; a non-empty one must be integer text, or parseInt throws.
        if (!TextUtils.isEmpty(appver)) {
            int serverCode = Integer.parseInt(appver);
            // Version codes are compared, not names: a server value of 12 against installed 11
            // offers an update, while 11 or lower shows the up-to-date dialog; the version name is
            // only displayed.
            if (serverCode > MyUtils.getCurrentVersionCode(_mActivity)) {
                new MaterialDialog.Builder(_mActivity)
                        .content("是否更新到版本" + bean.getData().getVersionname())
                        .negativeText("取消")
                        .positiveText("更新")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MyUtils.jumpAppStore(_mActivity, "");
                            }
                        })
                        .show();


            } else {
                new MaterialDialog.Builder(_mActivity)
                        .content("当前是最新版本")
                        .positiveText("我知道了")
                        .show();
            }
        }


    }


}
