/*
 * Shows an about screen: a title bar with a back button, the app's version, and two rows that open
 * web pages. onCreateView inflates and binds the layout, and initView then fills in the title and
 * version. The lazy-init hook asks a UserCenterPresenter for "sys_info" data typed as AboutUsBean.
 * When that data reaches getAboutUsData, the two rows get click listeners that open
 * AgentWebActivity on the about and legal URLs from the bean.
 */
package app.alrora.robot.setting.aboutus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zhy.autolayout.AutoLinearLayout;

public class AboutUsFragment extends ParentDelegate implements IAboutUsView {


    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_intoduction)
    AutoLinearLayout llIntoduction;
    @BindView(R.id.ll_shengming)
    AutoLinearLayout llShengming;
    Unbinder unbinder;
    /**
     * Created along with the fragment, before onCreateView runs, so it already exists when
     * onLazyInitView uses it.
     */
    private UserCenterPresenter presenter = new UserCenterPresenter(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_about_us, container, false);
        // Binding must happen before initView, which writes to the bound title and version views;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        presenter.getUserCenterData(_mActivity, "sys_info", AboutUsBean.class);
    }

    private void initView() {
        topTitle.setText("关于");
        tvVersion.setText(MyUtils.getCurrentVersion(_mActivity));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound view fields must not
        // be used after this.
        unbinder.unbind();
    }

    @OnClick({R.id.top_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                pop();
                break;
        }
    }

    @Override
    public void getAboutUsData(final AboutUsBean bean) {
        // Listeners are attached only once the data arrives, and the shown code attaches none
        // earlier, so taps on the rows do nothing until then. Each listener reads its URL from the
        // captured bean at click time.
        llIntoduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgentWebActivity.jumpAgenWebtActivity(_mActivity, "", bean.getData().getAbouturl(), "", "");
            }
        });
        llShengming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgentWebActivity.jumpAgenWebtActivity(_mActivity, "", bean.getData().getLegalurl(), "", "");
            }
        });
    }
}
