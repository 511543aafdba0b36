/*
 * Sends the case-sort and case-list requests through OkHttpUtil and hands each parsed reply back
 * to an ICaseListView. The presenter passes itself to post as the network callback. Its success
 * methods pick the view method by the bean class given to post: a CaseSortBean goes to
 * getSortResult, and a CaseListBean goes to getCaseListData or, for pull-up replies,
 * getLoadMoreData. An error hides loading, sends null to both list callbacks and then reports the
 * status and message.
 */
package app.alrora.robot.casedata;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class CaseListPresenter extends INetWorkCallBack {
    private ICaseListView view;

    public CaseListPresenter(ICaseListView view) {
        this.view = view;
    }

    public void getCaseSort(Context context) {
        view.showLoading("", true);
        String url = BaseUrl.SORT;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("id", 100011);
        OkHttpUtil.post(context, url, CaseSortBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    /**
     * Only NORMAL mode shows the loading dialog, since the pull modes have their own refresh
     * spinner. All other arguments are sent as given.
     */
    public void getCaseListData(Context context, int page, int offset, String search, String action, int id, String userid, OkHttpUtil.GetUrlMode mode) {
        if (mode == OkHttpUtil.GetUrlMode.NORMAL) {
            view.showLoading("", true);
        }
        String url = BaseUrl.CASELIST;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("page", page);
        mParams.put("offset", offset);
        mParams.put("search", search);
        mParams.put("action", action);
        mParams.put("id", id);
        mParams.put("userid", userid);
        OkHttpUtil.post(context, url, CaseListBean.class, mode, mParams, this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        view.hideLoading();
        if (cla == CaseSortBean.class) {
            view.getSortResult((CaseSortBean) t);
        }
        if (cla == CaseListBean.class) {
            view.getCaseListData((CaseListBean) t);
        }
    }

    @Override
    public <T> void onPullDownSuccess(T t, Class cla) {
        super.onPullDownSuccess(t, cla);
        onSuccess(t, cla);
    }

    @Override
    public <T> void onPullUpSuccess(T t, Class cla) {
        super.onPullUpSuccess(t, cla);
        if (cla == CaseListBean.class) {
            view.getLoadMoreData((CaseListBean) t);
        }
    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.hideLoading();
        // A failed pull ends its spinner, as a null result does, so the next pull can start.
        view.getCaseListData(null);
        view.getLoadMoreData(null);
        view.showError(status, message);
    }
}
