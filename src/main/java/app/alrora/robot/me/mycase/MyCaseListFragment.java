/*
 * Lists the user's cases and lets them play, open, delete or publish one. The list is requested
 * from UserCenterPresenter when the view is created, and again when a sticky ReleaseEvent reports
 * success. Each result arrives through getMyCaseListData, which builds a new adapter and new
 * listeners over that response. Deleting asks for confirmation, stores the row index in
 * DELETEPOSITION, and sends the case id through HelpPresenter; submitSuccess then removes that
 * row. The EventBus subscription is only active between onStart and onStop.
 */
package app.alrora.robot.me.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.event.ReleaseEvent;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.releasecase.ReleasePhotoActivity;
import app.alrora.robot.shortvideo.ShortVideoActivity;
import app.alrora.robot.usercenter.IMyCaseListView;
import app.alrora.robot.usercenter.MyCaseListBean;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCaseListFragment extends ParentDelegate implements IMyCaseListView, IHeipView {

    /**
     * Built with this fragment as its view, so list results come back through getMyCaseListData.
     */
    @Nullable
    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter(this);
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
     * Null until the first non-null list response, and replaced on every later load.
     */
    MyCaseListAdapter mAdapter;
    /**
     * Used only for the delete request; its success callback is submitSuccess.
     */
    private HelpPresenter submitPresenter = new HelpPresenter(this);
    /**
     * Stays -1 until a delete is confirmed, then holds the row index that submitSuccess removes.
     */
    private int DELETEPOSITION = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_caselist, container, false);
        unbinder = ButterKnife.bind(this, view);
        userCenterPresenter.getUserCenterData(_mActivity, "case_list", MyCaseListBean.class);
        // initView uses the bound title and container views, so it must run after
        // ButterKnife.bind.
        initView();
        return view;
    }

    //消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void isReleaseSuccess(ReleaseEvent message) {
        // Because the subscription is sticky, a release event posted while this fragment was
        // stopped is still delivered when onStart registers again.
        Logger.e("发布案例收到消息");
        if (message.isSuccess()) {
            userCenterPresenter.getUserCenterData(_mActivity, "case_list", MyCaseListBean.class);
        }
        // The sticky event stays in the bus after delivery, so clearing the flag keeps the next
        // registration from reloading again for the same release.
        message.setSuccess(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are only handled while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        topTitle.setText("我的案例");
        // The camera icon is not clickable itself, so a tap on it reaches the right container,
        // which onViewClicked handles.
        ImageView imageView = new ImageView(_mActivity);
        imageView.setImageResource(R.mipmap.icon_xiangji);
        topRightContainer.addView(imageView);
    }

    @Override
    public void getMyCaseListData(MyCaseListBean bean) {
        // A null response leaves the current list and adapter as they are.
        if (bean != null) {
            // The listeners below capture this bean, so every position they receive indexes into
            // this response's data list.
            mAdapter = new MyCaseListAdapter(bean.getData());
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setAdapter(mAdapter);
            MyUtils.setEmptyView(_mActivity, mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    switch (view.getId()) {
                        case R.id.iv_image:
                            // Only rows with a video open the fullscreen player; a tap on the
                            // image of a picture-only case does nothing.
                            if (!TextUtils.isEmpty(bean.getData().get(position).getMp4()))
                                JZVideoPlayerStandard.startFullscreen(_mActivity, JZVideoPlayerStandard.class, bean.getData().get(position).getMp4(), "");
                            break;
                        case R.id.iv_delete:
                            new MaterialDialog.Builder(_mActivity)
                                    .title("提示：")
                                    .content("确定删除该条案例吗？")
                                    .positiveText("确定")
                                    .negativeText("取消")
                                    .negativeColor(_mActivity.getResources().getColor(R.color.subtitle))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The index is stored only on confirm, so cancelling
                                            // the dialog leaves the earlier value in place.
                                            DELETEPOSITION = position;
                                            String userId = MyGloble.getUser(_mActivity).getUserid();
                                            String userToken = MyGloble.getUser(_mActivity).getUsertoken();
                                            HashMap<Object, Object> mParams = new HashMap<>();
                                            // The bean holds the id as a string; Integer.parseInt
                                            // throws NumberFormatException if it is not numeric.
                                            // For example, id "42" becomes the JSON tree
                                            // {"id":42}.
                                            mParams.put("id", Integer.parseInt(bean.getData().get(position).getId()));
                                            Gson gson = new Gson();
                                            JsonElement jsonElement = gson.toJsonTree(mParams);
                                            // Sends the "case_clear" action with the stored user's
                                            // id and token; the matching row is removed only when
                                            // submitSuccess is called.
                                            submitPresenter.submitHeip(_mActivity, userId, userToken, "case_clear", jsonElement);
                                        }
                                    })
                                    .show();

                            break;
                    }
                }
            });
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Rows without a URL ignore taps; the others open the URL in the web activity.
                    if (!TextUtils.isEmpty(bean.getData().get(position).getUrl())) {
                        Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                        intent.putExtra("url", bean.getData().get(position).getUrl());
                        intent.putExtra("", bean.getData().get(position).getTitle());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.top_right_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                // Closes the host activity rather than popping the fragment.
                getActivity().finish();
                break;
            case R.id.top_right_container:
                new MaterialDialog.Builder(getContext())
                        .title("发布案例")
                        .items(new String[]{"视频", "图片"})
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The indices follow the items array: 0 opens video recording and
                                // 1 opens photo publishing.
                                switch (which) {
                                    case 0:
                                        startActivity(new Intent(_mActivity, ShortVideoActivity.class));
                                        break;
                                    case 1:
                                        startActivity(new Intent(_mActivity, ReleasePhotoActivity.class));
                                        break;
                                }
                            }
                        })
                        .show();

                break;
        }
    }

    @Override
    public void submitSuccess() {
        FinalToast.show("删除成功");
        // mAdapter is non-null here because a delete can only start from that adapter's listener; the
        // row removed is the one stored when the delete was confirmed.
        mAdapter.remove(DELETEPOSITION);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
