/*
 * Requests banner pictures for an IHomeView and reports the outcome back to it. getBannerData
 * shows loading and posts the token, paging and action parameters to BaseUrl.GETPICTURE.
 * OkHttpUtil then answers through onSuccess or onError, and each of them hides loading first.
 */
package app.alrora.robot.main.Home;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class HomePresenter extends INetWorkCallBack{
    private IHomeView view;
    public HomePresenter(IHomeView view){
        this.view=view;
    }
    public void getBannerData(Context context, int page, int offset, String action, int id){
        view.showLoading("",true);
        String url= BaseUrl.GETPICTURE;
        HashMap<Object,Object> mParams=new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("page",page);
        mParams.put("offset",offset);
        mParams.put("action",action);
        mParams.put("id",id);
        OkHttpUtil.post(context,url,HomeBannerBean.class, OkHttpUtil.GetUrlMode.NORMAL,mParams,this);
    }


    @Override
    public <T> void onSuccess(T t,Class clazz) {
        view.hideLoading();
        // Whatever clazz is, the result is cast to HomeBannerBean, so every request this presenter
        // sends must be parsed as HomeBannerBean.
        if(clazz==HomeBannerBean.class){

        }
        view.getBannerResult((HomeBannerBean)t);
    }

    @Override
    public void onError(int status, String message,Class clazz) {
            view.hideLoading();
            view.showError(status,message);
    }
}
