/*
 * Lists private-letter conversations and opens a chat screen for the tapped one. When the view is
 * created it opens the login screen if no user is stored, and otherwise asks UserCenterPresenter
 * for the "friend_infolist" data. The data comes back through getPrivateLetterData, which builds
 * the list and its click handling. The back arrow pops this fragment instead of finishing the
 * activity.
 */
package app.alrora.robot.me.privateletter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatActivity;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class PrivateLetterFragment extends ParentDelegate implements IPrivateLetterView {

    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;
    /**
     * Built with this fragment as its view, so results arrive through getPrivateLetterData.
     */
    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter(this);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_private_letter, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView sets the bound title view, so it must run after ButterKnife.bind.
        initView();
        // With no stored user the list request is skipped, and this fragment has no later call
        // that requests it.
        if (MyGloble.getUser(_mActivity) == null) {
            startActivity(new Intent(_mActivity, LoginActivity.class));
        } else {
            userCenterPresenter.getUserCenterData(_mActivity, "friend_infolist", PrivateLetterBean.class);
        }
        return view;
    }

    private void initView() {
        topTitle.setText("私信");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.top_return)
    public void onViewClicked() {
        // Removes this fragment through pop() rather than finishing the host activity.
        pop();
    }

    @Override
    public void getPrivateLetterData(PrivateLetterBean bean) {
        // A null response leaves the list without an adapter.
        if (bean != null) {
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(_mActivity).build());
            // The listener below captures this bean, so the position it receives indexes into this
            // response's data list.
            PrivateLetterAdapter mAdapter = new PrivateLetterAdapter(bean.getData());
            recyclerview.setAdapter(mAdapter);
            MyUtils.setEmptyView(_mActivity,mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The chat screen receives the tapped friend's name and push tag as extras
                    // under the keys "friensname" and "jpushtag".
                    Intent intent=new Intent(_mActivity,PrivateLetterChatActivity.class);
                    intent.putExtra("friensname",bean.getData().get(position).getFusername());
                    intent.putExtra("jpushtag",bean.getData().get(position).getJpushtag());
                    startActivity(intent);
                }
            });
        }
    }
}
