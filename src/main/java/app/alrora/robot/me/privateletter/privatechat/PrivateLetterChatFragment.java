/*
 * Runs a one-to-one chat screen. On view creation it reads the friend name and tag, styles the
 * input bar and requests the conversation; getChatData rebuilds the list from each result. Sending
 * posts the trimmed text together with the tag, and getPostChatMsgResult reloads the conversation.
 * While started, it also reloads whenever a JpushEvent arrives on the EventBus, clearing that
 * event's notification first.
 */
package app.alrora.robot.me.privateletter.privatechat;

import android.content.Intent;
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
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.usercenter.UserCenterPresenter;
import app.alrora.robot.userpost.UserPostPresenter;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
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

/*
 *本类描述:私信聊天界面
 */
public class PrivateLetterChatFragment extends ParentDelegate implements IPrivateLetterChatView{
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
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Set in onCreateView and released in onDestroyView; unbind clears the bound view fields.
     */
    Unbinder unbinder;

    /**
     * Null until the first conversation result arrives; getChatData replaces it with a new adapter
     * on every load.
     */
    private PrivateLetterChatAdapter mAdapter;
    /**
     * Both presenters receive this fragment at construction, before any view exists.
     */
    private UserCenterPresenter userCenterPresenter=new UserCenterPresenter(this);
    /**
     * Conversation tag taken from the arguments. It is the query key when loading and the jpushtag
     * field when sending.
     */
    private String JPUSHTAG="";
    private String FRIENSNAME="";
    private UserPostPresenter userPostPresenter=new UserPostPresenter(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(_mActivity).inflate(R.layout.fragment_kefu, container, false);
        unbinder=ButterKnife.bind(this,view);
        // These keys must match the ones written in newInstance. The name key here is
        // "friensName", while the Activity's extra key is "friensname".
        JPUSHTAG=getArguments().getString("jpushtag");
        FRIENSNAME=getArguments().getString("friensName");
        // initView needs FRIENSNAME to be read first, because it writes that value into the title.
        initView();
        Logger.e("加载聊天界面");
        // First load of the conversation; the list stays empty until getChatData is called with a
        // non-null bean.
        userCenterPresenter.getUserCenterData(_mActivity,"friend_push_privatelist",JPUSHTAG,PrivateLetterChatBean.class);
        return view;
    }

    private void initView() {
        topTitle.setText(FRIENSNAME);
        GradientDrawable gd=MyUtils.getDrawable(100,_mActivity.getResources().getColor(R.color.white),1,_mActivity.getResources().getColor(R.color.subtitle));
        llSend.setBackgroundDrawable(gd);

        GradientDrawable gd_tv_send=MyUtils.getDrawable(10,_mActivity.getResources().getColor(R.color.Base_color),1,_mActivity.getResources().getColor(R.color.Base_color));
        tvSend.setBackgroundDrawable(gd_tv_send);
    }


    /**
     * Delivered on the main thread, so the handler can touch views and presenters directly. It is
     * received only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getJpushEvent(JpushEvent event){
        Logger.e("收到消息");
        JPushInterface.clearNotificationById(_mActivity,event.getNotificationId());
        userCenterPresenter.getUserCenterData(_mActivity,"friend_push_privatelist",JPUSHTAG,PrivateLetterChatBean.class);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so incoming pushes reload the list only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The friend name comes first and the tag second; swapping the arguments would put the tag in
     * the title and query with the name.
     */
    public static PrivateLetterChatFragment newInstance(String friensName, String jpushTag) {
        Bundle args = new Bundle();
        args.putString("jpushtag",jpushTag);
        args.putString("friensName",friensName);
        PrivateLetterChatFragment fragment = new PrivateLetterChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                getActivity().finish();
                break;
            case R.id.tv_send:
                // Whitespace-only input counts as empty. For example, "  " trims to "", so the
                // toast is shown and nothing is posted.
                if(TextUtils.isEmpty(etContent.getText().toString().trim())){
                    FinalToast.show("请输入发送的消息");
                    return;
                }
                // When no user is logged in, the login screen opens and the typed text is left in
                // the field.
                if(MyGloble.getUser(_mActivity)==null){
                    startActivity(new Intent(_mActivity, LoginActivity.class));
                    return;
                }
                HashMap<Object,Object> mParams=new HashMap<>();
                mParams.put("jpushtag",JPUSHTAG);
                mParams.put("jpushmessage",etContent.getText().toString().trim());
                // The map is sent as a JSON tree such as {"jpushtag": tag, "jpushmessage": text}.
                Gson gson=new Gson();
                JsonElement jsonElement=gson.toJsonTree(mParams);
                // The loading indicator stays up until getPostChatMsgResult hides it.
                showLoading("",true);
                userPostPresenter.userPost(_mActivity,"friend_push",jsonElement,PostChatMsgResultBean.class);
                // Cleared right after the request is issued, so the field is empty even before the
                // post result arrives.
                etContent.setText("");
                // the chat list may not have loaded yet
                if(mAdapter!=null){
                    recyclerview.scrollToPosition(mAdapter.getItemCount()-1);
                }

                break;
        }
    }

    @Override
    public void getChatData(PrivateLetterChatBean bean) {
        // A null bean leaves the current list and adapter untouched.
        if(bean!=null){
            // Each load builds a fresh adapter, so the whole list is replaced with the server's
            // conversation rather than appended to.
            mAdapter=new PrivateLetterChatAdapter(bean.getData());
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setHasFixedSize(true);
            recyclerview.setAdapter(mAdapter);
            // Jumps to the last item; for example, 12 messages scroll to position 11.
            recyclerview.scrollToPosition(mAdapter.getItemCount()-1);

        }
    }

    @Override
    public void getPostChatMsgResult(PostChatMsgResultBean bean) {
        hideLoading();
        // After clearing the field, the conversation is requested again with the same tag, so the
        // list is rebuilt through getChatData.
        etContent.setText("");
        userCenterPresenter.getUserCenterData(_mActivity,"friend_push_privatelist",JPUSHTAG,PrivateLetterChatBean.class);
    }
}
