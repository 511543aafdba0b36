/*
 * Runs the user-center requests for many screens. Each call posts the app token, the stored user's
 * id and token, and an action to BaseUrl.USERCENTER, with the response class chosen by the caller.
 * One shared onSuccess hides loading and casts the held view to the interface that matches that
 * class. A screen must therefore implement the view interface for every class it asks for, or the
 * cast throws ClassCastException. Errors go to showError for every request.
 */
package app.alrora.robot.usercenter;

import android.content.Context;

import app.alrora.robot.base.IParentView;
import app.alrora.robot.kefu.IKefuListView;
import app.alrora.robot.kefu.KefuListBean;
import app.alrora.robot.me.privateletter.IPrivateLetterView;
import app.alrora.robot.me.privateletter.PrivateLetterBean;
import app.alrora.robot.me.privateletter.privatechat.IPrivateLetterChatView;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatBean;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.setting.aboutus.AboutUsBean;
import app.alrora.robot.setting.aboutus.IAboutUsView;
import app.alrora.robot.setting.loginout.ILoginoutView;
import app.alrora.robot.setting.loginout.LoginOutSuccessBean;
import app.alrora.robot.setting.update.IUpdateView;
import app.alrora.robot.setting.update.UpdateBean;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class UserCenterPresenter extends INetWorkCallBack {
    /**
     * Held only as IParentView; onSuccess recovers the concrete type by casting.
     */
    private IParentView view;



    /**
     * Each constructor only stores its argument; the overloads let a screen pass itself under the
     * view type it implements.
     */
    public UserCenterPresenter(IMyCaseListView caseListView) {
        this.view = caseListView;
    }

    public UserCenterPresenter(IMyFriensListView friensListView) {
        this.view = friensListView;
    }

    public UserCenterPresenter(IUserCenterView view) {
        this.view = view;
    }

    public UserCenterPresenter(IParentView parentView) {
        view = parentView;
    }

    /**
     * Shows loading for every class except KefuListBean, whose request runs without the indicator.
     * It needs a stored user, because the id and token are read from MyGloble.getUser.
     */
    public void getUserCenterData(Context mContext, String action, Class cla) {
        if (cla != KefuListBean.class) {
            view.showLoading("", true);
        }
        String url = BaseUrl.USERCENTER;

        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(mContext));
        mParams.put("userid", MyGloble.getUser(mContext).getUserid());
        mParams.put("usertoken", MyGloble.getUser(mContext).getUsertoken());
        mParams.put("action", action);
        OkHttpUtil.post(mContext, url, cla, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }
    /**
     * Same post with an extra jpushtag parameter, and with no loading shown first.
     */
    public void getUserCenterData(Context mContext, String action, String jpushtag,Class cla) {
        String url = BaseUrl.USERCENTER;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(mContext));
        mParams.put("userid", MyGloble.getUser(mContext).getUserid());
        mParams.put("usertoken", MyGloble.getUser(mContext).getUsertoken());
        mParams.put("action", action);
        mParams.put("jpushtag",jpushtag);
        OkHttpUtil.post(mContext, url, cla, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }


    @Override
    public <T> void onSuccess(T data, Class clazz) {
        // Runs before any cast, so loading is hidden even when the class matches no branch below.
        view.hideLoading();
        if (clazz == UserInfoBean.class) {
            ((IUserCenterView) view).getUserInfo((UserInfoBean) data);
        }
        if (clazz == MyFriensListBean.class) {
            ((IMyFriensListView) view).getMyFrientsListData((MyFriensListBean) data);
        }
        if (clazz == MyCaseListBean.class) {
            ((IMyCaseListView) view).getMyCaseListData((MyCaseListBean) data);
        }
        if (clazz == KefuListBean.class) {
            ((IKefuListView) view).getKefuListData((KefuListBean) data);
        }

        if (clazz == PrivateLetterBean.class) {
            ((IPrivateLetterView) view).getPrivateLetterData((PrivateLetterBean) data);
        }

        // Only the class is checked here; the logout response's content is not passed on.
        if (clazz == LoginOutSuccessBean.class) {
            ((ILoginoutView) view).loginoutSuccess();
        }
        if (clazz == PrivateLetterChatBean.class) {
            ((IPrivateLetterChatView) view).getChatData((PrivateLetterChatBean) data);
        }
        if (clazz == AboutUsBean.class) {
            ((IAboutUsView) view).getAboutUsData((AboutUsBean) data);
        }
        if (clazz == UpdateBean.class) {
            ((IUpdateView) view).getUpdatApkResult((UpdateBean) data);
        }


    }
    @Override
    public void onError(int status, String message, Class clazz) {
        // Hides loading even for requests that never showed it, then reports the status and
        // message.
        view.hideLoading();
        view.showError(status, message);
    }
}
