/*
 * Fetches activity list pages from BaseUrl.HUODONGLIST and routes each reply by how it was asked
 * for. A NORMAL or pull-down reply reaches the view as a full result, a pull-up reply as more
 * data, and an error is sent to both callbacks as null before the message is shown.
 */
package app.alrora.robot.main.huodong;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class HuoDongPresenter extends INetWorkCallBack {

    private IHuoDongView view;

    public HuoDongPresenter(IHuoDongView view) {
        this.view = view;
    }

    public void getHuoDongListResult(Context context, int page, int offset, String search, String action, int id, OkHttpUtil.GetUrlMode getUrlMode){

        // Only the first load shows a loading dialog; pulls rely on the refresh layout's own
        // spinner.
        if(getUrlMode == OkHttpUtil.GetUrlMode.NORMAL) view.showLoading("", true);

        String url = BaseUrl.HUODONGLIST;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token",MyGloble.getToken(context));
        mParams.put("page",page);
        mParams.put("offset",offset);
        mParams.put("search",search);
        mParams.put("action",action);
        mParams.put("id",id);
        OkHttpUtil.post(context,url, HuoDongListBean.class,getUrlMode,mParams,this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        view.hideLoading();
        if(cla == HuoDongListBean.class){
            view.getHuoDongListResult((HuoDongListBean) t);
        }
    }

    @Override
    public <T> void onPullUpSuccess(T t, Class cla) {
        super.onPullUpSuccess(t, cla);
        if(cla == HuoDongListBean.class){
            view.getLoadMoreData((HuoDongListBean) t);
        }
    }

    @Override
    public <T> void onPullDownSuccess(T t, Class cla) {
        super.onPullDownSuccess(t, cla);
        // A refreshed first page goes the same way as the initial load, so the list is rebuilt
        // rather than extended.
        onSuccess(t,cla);
    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.hideLoading();
        // A failed pull ends its spinner, as a null result does, so the next pull can start.
        view.getHuoDongListResult(null);
        view.getLoadMoreData(null);
        view.showError(status, message);
    }
}
