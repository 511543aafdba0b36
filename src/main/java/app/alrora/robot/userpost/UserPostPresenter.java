/*
 * Posts user actions to the BaseUrl.USERPOST endpoint and routes each reply to the view given at
 * construction. userPost sends the saved token and user, with an action and its payload, through
 * OkHttpUtil.post. OkHttpUtil.post then calls onSuccess or onError on the UI thread.
 */
package app.alrora.robot.userpost;

import android.content.Context;

import app.alrora.robot.base.IParentView;
import app.alrora.robot.constant.DuoYuBean;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.kefu.IKefuView;
import app.alrora.robot.kefu.SendKefuMsgBean;
import app.alrora.robot.me.privateletter.privatechat.IPrivateLetterChatView;
import app.alrora.robot.me.privateletter.privatechat.PostChatMsgResultBean;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class UserPostPresenter extends INetWorkCallBack  {
    private IParentView view;
    public UserPostPresenter(IParentView view){
        this.view = view;
    }

    /**
     * Needs a saved user; if getUser returns null, this throws before anything is sent. cla is
     * both the Gson parse type and the key onSuccess branches on.
     */
    public void userPost(Context context, String action, Object data, Class cla) {
        String url = BaseUrl.USERPOST;
        UserInfo user = MyGloble.getUser(context);
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("userid", user.getUserid());
        mParams.put("usertoken", user.getUsertoken());
        mParams.put("action", action);
        mParams.put("data", data);
        OkHttpUtil.post(
                context,
                url,
                cla,
                OkHttpUtil.GetUrlMode.NORMAL,
                mParams,
                this
        );
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        // Loading is hidden first, so it still closes if the view lacks the interface for cla;
        // post only prints the ClassCastException that follows.
        view.hideLoading();
        if (cla == SearchFriensResultBean.class){
            ((ISearchFriensView)view).getSearchFriensResult((SearchFriensResultBean) t);
        }
        if (cla == DuoYuBean.class){
            ((ISearchFriensView)view).addFriensSuccess();
        }
        if (cla == SendKefuMsgBean.class){
            ((IKefuView)view).getSendKefuMsgResult((SendKefuMsgBean) t);
        }
        if (cla == PostChatMsgResultBean.class){
            ((IPrivateLetterChatView)view).getPostChatMsgResult((PostChatMsgResultBean) t);
        }
    }

    @Override
    public void onError(int errorCode, String errormsg, Class cla) {
        // Server resCode errors also arrive here, with NetErrorBean.class, so cla is ignored.
        view.hideLoading();
        view.showError(errorCode, errormsg);
    }
}
