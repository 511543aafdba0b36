/*
 * Sends news requests and routes each parsed response to the matching view callback. Both request
 * methods post the stored token, an action and an id to the same news URL. They differ only in the
 * response class they ask OkHttpUtil to parse into. That class comes back in onSuccess and selects
 * which view method receives the data.
 */
package app.alrora.robot.news;

import android.content.Context;

import app.alrora.robot.main.Home.TouTiaoBean;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class NewsPresenter extends INetWorkCallBack {
    private INewsView view;

    public NewsPresenter(INewsView view) {
        this.view = view;
    }

    public void getNewsADData(Context context, String action, int id) {
        view.showLoading("", false);
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("action", action);
        mParams.put("id", id);
        String url = BaseUrl.NEWS;
        OkHttpUtil.post(context, url, NewsADBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    public void getTouTiao(Context context, String action, int id) {
        view.showLoading("", false);
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("action", action);
        mParams.put("id", id);
        String url = BaseUrl.NEWS;
        OkHttpUtil.post(context, url, TouTiaoBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        view.hideLoading();
        if (cla == NewsADBean.class) {
            view.getNewsADData((NewsADBean) t);
        }
        if (cla == TouTiaoBean.class) {
            view.getToutiaoData((TouTiaoBean) t);
        }
    }

    @Override
    public void onError(int status, String message, Class cla) {
        // Errors from either request end the same way, with no retry.
        view.hideLoading();
        view.showError(status, message);
    }
}
