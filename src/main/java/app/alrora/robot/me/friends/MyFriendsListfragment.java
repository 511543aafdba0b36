/*
 * Shows the signed-in user's friend list and routes taps from it. The constructor creates a
 * UserCenterPresenter with this fragment as its view. The "friend_list" request is sent once when
 * the view is created and again each time the fragment is un-hidden. Results come back through
 * getMyFrientsListData, the IMyFriensListView method, which rebuilds the list. A row tap opens the
 * private chat screen for that friend, and the add button pushes SearchFriensFragment.
 */
package app.alrora.robot.me.friends;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatActivity;
import app.alrora.robot.usercenter.IMyFriensListView;
import app.alrora.robot.usercenter.MyFriensListBean;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class MyFriendsListfragment extends ParentDelegate implements IMyFriensListView {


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
    @BindView(R.id.ll_add_friens)
    LinearLayout llAddFriens;
    Unbinder unbinder;
    /**
     * Built in the constructor rather than in onCreateView, so the presenter already exists when
     * the first request is made and lives as long as the fragment instance.
     */
    private UserCenterPresenter userCenterPresenter;


    public MyFriendsListfragment() {
        userCenterPresenter = new UserCenterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_friens_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The request is sent only after ButterKnife.bind, so the recyclerview that
        // getMyFrientsListData uses is already bound when a result is handled.
        userCenterPresenter.getUserCenterData(_mActivity, "friend_list", MyFriensListBean.class);
        initView();
        return view;
    }

    private void initView() {
        topTitle.setText("我的好友");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView; bind and unbind must stay paired for
        // each view lifecycle.
        unbinder.unbind();
    }


    @OnClick({R.id.ll_add_friens, R.id.top_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_friens:
                start(new SearchFriensFragment());


                break;

            case R.id.top_return:
                pop();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reload the friend list whenever this page becomes visible again
        if (!hidden) {
            userCenterPresenter.getUserCenterData(_mActivity, "friend_list", MyFriensListBean.class);

        }
    }

    @Override
    public void getMyFrientsListData(final MyFriensListBean bean) {
        // A null result leaves whatever list was shown before. Each non-null result installs a
        // fresh layout manager and adapter instead of updating the old adapter.
        if (bean != null) {

            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            MyFriensListAdapter mAdapter = new MyFriensListAdapter(bean.getData());
            recyclerview.setAdapter(mAdapter);
            MyUtils.setEmptyView(_mActivity, mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Intent intent = new Intent(_mActivity, PrivateLetterChatActivity.class);
                    // position indexes bean.getData(), the same list handed to the adapter, so the
                    // extras belong to the tapped row. bean is final, so each listener reads the
                    // response it was created for.
                    intent.putExtra("jpushtag", bean.getData().get(position).getJpushtag());
                    intent.putExtra("friensname", bean.getData().get(position).getFusername());
                    // CLEAR_TOP brings an already running chat activity forward, closing anything
                    // above it in its task, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });
        }
    }
}
