/*
 * Shows the signed-in user's avatar, nickname and company on a profile tab, and routes taps on its
 * entries to cases, friends, private letters, customer service, settings or the user's profile.
 * initView fills the header from the UserInfoBean in ACache. It runs on view creation when a user
 * is stored and again on every onResume, so data cached elsewhere appears on return. Every entry
 * first checks MyUtils.isLogin: signed-out taps on the five list entries raise the dialog from
 * judgeIsLogin, while the header opens LoginActivity directly. The profile page is started for
 * result with request code 100, and onFragmentResult reloads the header from the cache when it
 * returns 100.
 */
package app.alrora.robot.main.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.constant.DetailTransition;
import app.alrora.robot.kefu.KefuActivity;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.me.UserInfoFragment;
import app.alrora.robot.me.friends.MyFriendsListfragment;
import app.alrora.robot.me.mycase.MyCaseListActivity;
import app.alrora.robot.me.privateletter.PrivateLetterFragment;
import app.alrora.robot.setting.SettingActivity;
import app.alrora.robot.splash.TokenBean;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends ParentDelegate {

    @BindView(R.id.rl_header)
    AutoRelativeLayout rlHeader;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_jiantou)
    ImageView ivJiantou;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_anli)
    AutoLinearLayout llAnli;
    @BindView(R.id.ll_haoyou)
    AutoLinearLayout llHaoyou;
    @BindView(R.id.ll_sixin)
    AutoLinearLayout llSixin;
    @BindView(R.id.ll_kefu)
    AutoLinearLayout llKefu;
    @BindView(R.id.ll_setting)
    AutoLinearLayout llSetting;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;


    /**
     * The arguments are an empty Bundle, and the fragment reads none of them.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine, null);
        // Binding has to happen before initView, which writes into ivHeader, tvName and tvAddress.
        unbinder = ButterKnife.bind(this, view);
        if (MyGloble.getUser(_mActivity) != null) {
            initView();
        }
        return view;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("开始刷新数据");
        // Runs even with no stored user; initView then falls back to the login prompt, so a
        // sign-out made on another screen also clears the header here.
        initView();
    }

    /**
     * Reads the UserInfoBean cached under its simple class name while a user is stored. With no
     * user or no cache entry, it shows the login prompt and the default avatar instead.
     */
    private void initView() {

        // The avatar gets its transition name before any shared-element transition to the profile
        // page can start.
        ViewCompat.setTransitionName(ivHeader, "_Image");
        UserInfoBean userInfoBean = MyGloble.getUser(_mActivity) == null ? null
                : (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());

        if (userInfoBean != null) {
            UserInfoBean.DataBean data = userInfoBean.getData();
            // With an empty photo the view keeps whatever image it already had; the default avatar
            // is only set in the no-user branch.
            if (!TextUtils.isEmpty(data.getPhoto())) {
                MyGlide.withNoPlaceHolder(_mActivity, data.getPhoto(), ivHeader);
            }
            tvName.setText(data.getNickname());
            tvAddress.setText(data.getCorpname());
        } else {
            tvName.setText("立即登录");
            tvAddress.setText("登录后可享受更多特权");
            ivHeader.setImageResource(R.mipmap.icon_default_avatat);
        }

    }


    /**
     * Does nothing when already signed in. Otherwise both dialog buttons open LoginActivity, and
     * only the negative one adds the isdrictregist extra set to true, so the two buttons differ
     * just by that flag.
     */
    private void judgeIsLogin() {

        if (!MyUtils.isLogin(_mActivity)) {
            new MaterialDialog.Builder(_mActivity)
                    .title("您还没有登录")
                    .content("登陆后查看服务")
                    .positiveText("登录")
                    .negativeText("注册")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(_mActivity, LoginActivity.class);
                            startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(_mActivity, LoginActivity.class);
                            intent.putExtra("isdrictregist", true);
                            startActivity(intent);

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings so this fragment no longer holds the destroyed view
        // hierarchy.
        unbinder.unbind();


    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the profile page started from the header with code 100, returning 100, refreshes
        // the header; other results are ignored.
        if (requestCode == 100 && resultCode == 100) {

            // Reads the cache directly rather than through initView, so the stored-user check is
            // skipped here.
            UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
            if (userInfoBean != null) {
                UserInfoBean.DataBean dataBean = userInfoBean.getData();
                MyGlide.withNoPlaceHolder(_mActivity, dataBean.getPhoto(), ivHeader);
                tvName.setText(dataBean.getNickname());
                tvAddress.setText(dataBean.getCorpname());
            }
        }
    }

    /**
     * One handler serves all six clickable areas, and the view id picks the branch.
     */
    @OnClick({R.id.ll_kefu, R.id.rl_header, R.id.ll_anli, R.id.ll_haoyou, R.id.ll_sixin, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_anli:

                if (!MyUtils.isLogin(_mActivity)) {
                    judgeIsLogin();
                } else {
                    TokenBean.DataBean tokenInfo = MyGloble.getTokenInfo(_mActivity);
                    // The case list opens when appstatus is empty or holds any value other than
                    // "no". For example, "yes" opens it, while "no" only shows a notice dialog
                    // with a single confirm button.
                    if (!TextUtils.isEmpty(tokenInfo.getAppstatus())) {

                        if (tokenInfo.getAppstatus().equals("no")) {
                            new MaterialDialog.Builder(_mActivity)
                                    .content("即将上线，敬请期待！")
                                    .positiveText("确定")
                                    .show();
                        } else {
                            Intent intent = new Intent(_mActivity, MyCaseListActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(_mActivity, MyCaseListActivity.class);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ll_haoyou:

                if (!MyUtils.isLogin(_mActivity)) {
                    judgeIsLogin();
                } else {
                    MyFriendsListfragment fragment = new MyFriendsListfragment();
                    // Friends and private letters are pushed as fragments through start, whereas
                    // cases, customer service and settings open as separate activities.
                    this.start(fragment);
                }

                break;
            case R.id.ll_kefu:
                if (!MyUtils.isLogin(_mActivity)) {
                    judgeIsLogin();
                } else {
                    Intent intent = new Intent(_mActivity, KefuActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_sixin:
                if (!MyUtils.isLogin(_mActivity)) {
                    judgeIsLogin();
                } else {

                    PrivateLetterFragment privateLetterFragment = new PrivateLetterFragment();
                    start(privateLetterFragment);
                }

                break;
            case R.id.ll_setting:

                if (!MyUtils.isLogin(_mActivity)) {
                    judgeIsLogin();
                } else {
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_header:

                if (!MyUtils.isLogin(_mActivity)) {
                    // Unlike the list entries, a signed-out tap on the header goes straight to
                    // LoginActivity without the dialog.
                    Intent intent = new Intent(_mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    UserInfoFragment fragment = new UserInfoFragment();
                    //API 21以上动画效果
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        this.setExitTransition(new Fade());
                        fragment.setEnterTransition(new Fade());

                        fragment.setSharedElementReturnTransition(new DetailTransition());

                        fragment.setSharedElementEnterTransition(
                                new DetailTransition());
                        extraTransaction()
                                .addSharedElement(ivHeader, "_title")
                                .startForResult(fragment, 100);
                    } else {
                        this.startForResult(fragment, 100);
                    }
                    break;
                }
        }
    }
}
