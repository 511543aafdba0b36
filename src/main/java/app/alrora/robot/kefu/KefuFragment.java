/*
 * Chat-style support screen. On creation it requests "sys_push_list" through UserCenterPresenter,
 * and getKefuListData rebuilds the RecyclerView from the returned KefuListBean. Sending posts the
 * trimmed input as a "jpushmessage" JSON object to "sys_push" through UserPostPresenter, and
 * getSendKefuMsgResult then reloads the list. Between onStart and onStop the fragment is
 * registered on EventBus, so each JpushEvent clears its notification and also reloads the list.
 * ButterKnife bindings made in onCreateView are released in onDestroyView.
 */
package app.alrora.robot.kefu;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.event.JpushEvent;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.userpost.UserPostPresenter;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KefuFragment extends ParentDelegate implements IKefuView, IKefuListView {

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
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_send)
    LinearLayout llSend;

    /**
     * Both presenters are built with this fragment, which implements IKefuView and IKefuListView.
     */
    private UserPostPresenter presenter = new UserPostPresenter(this);
    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter(this);
    /**
     * Null until the first list response arrives, and replaced by a new instance on every reload
     * rather than updated in place.
     */
    KefuListAdapter mAdapter;


    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_kefu, container, false);
        // Binding must come before initView, which reads the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        topTitle.setText("客服");
        GradientDrawable drawable = MyUtils.getDrawable(10, _mActivity.getResources().getColor(R.color.white), 1,
                _mActivity.getResources().getColor(R.color.subtitle));
        llSend.setBackgroundDrawable(drawable);
        GradientDrawable sendDrawable = MyUtils.getDrawable(10, _mActivity.getResources().getColor(R.color.Base_color),
                1, _mActivity.getResources().getColor(R.color.Base_color));
        tvSend.setBackgroundDrawable(sendDrawable);
        // First load of the message list, made as soon as the views exist.
        userCenterPresenter.getUserCenterData(_mActivity, "sys_push_list", KefuListBean.class);
    }


    /**
     * 接受到极光推送消息
     *
     * @param jpushEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getJpushEvent(JpushEvent jpushEvent) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the reload that follows can
        // touch views.
        Logger.e("收到消息");
        JPushInterface.clearNotificationById(_mActivity, jpushEvent.getNotificationId());
        userCenterPresenter.getUserCenterData(_mActivity, "sys_push_list", KefuListBean.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered here, because
        // unregistering happens in onStop.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.tv_send })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                _mActivity.finish();
                break;
            case R.id.tv_send:
                // Trimming makes whitespace-only input count as empty, so it gets the toast and
                // nothing is posted.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    FinalToast.show("请输入消息");
                    return;
                }
                // For input " hi " the posted tree is {"jpushmessage":"hi"}.
                HashMap<Object, Object> mParams = new HashMap<Object, Object>();
                mParams.put("jpushmessage", content);
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(mParams);
                presenter.userPost(_mActivity, "sys_push", jsonElement, SendKefuMsgBean.class);
                // The field is cleared at once and again in getSendKefuMsgResult.
                etContent.setText("");
                // the list may not have loaded yet
                if (mAdapter != null) {
                    // Scrolls to the current last row; the sent message shows up only after the
                    // reload replaces the adapter.
                    recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
                }
                break;
        }
    }

    @Override
    public void getSendKefuMsgResult(SendKefuMsgBean sendKefuMsgBean) {
        etContent.setText("");
        // Reloading the whole list is how the newly sent message becomes visible.
        userCenterPresenter.getUserCenterData(_mActivity, "sys_push_list", KefuListBean.class);
    }

    @Override
    public void getKefuListData(KefuListBean kefuListBean) {
        // A null response leaves the existing list and adapter untouched.
        if (kefuListBean != null) {
            // The layout manager and a fresh adapter are set on every response, so each reload
            // discards the previous adapter.
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setHasFixedSize(true);
            mAdapter = new KefuListAdapter(kefuListBean.getData());
            recyclerview.setAdapter(mAdapter);
            // Jumps to the newest entry; with 12 messages this is position 11.
            recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);

        }
    }
}
