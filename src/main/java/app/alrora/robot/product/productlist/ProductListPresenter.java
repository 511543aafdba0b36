/*
 * Builds product list requests for a view and passes the replies back to it. Each request posts
 * the token plus paging and filter parameters through OkHttpUtil, with this presenter as the
 * callback. Replies from onSuccess and onPullDownSuccess go to getProductListData, and replies
 * from onPullUpSuccess go to getLoadMoreData. Errors hide the loading indicator and go to
 * showError.
 */
package app.alrora.robot.product.productlist;

import android.content.Context;

import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class ProductListPresenter extends INetWorkCallBack {
    private IProductListView view;

    public ProductListPresenter(IProductListView view) {
        this.view = view;
    }

    public void getProductListData(Context context, String url, int id, int sid, int page, int offset,
                                   String search, String action, OkHttpUtil.GetUrlMode mode) {
        // Only NORMAL requests show the loading indicator; onSuccess and onError hide it.
        if (mode == OkHttpUtil.GetUrlMode.NORMAL) {
            view.showLoading("", true);
        }
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("id", id);
        mParams.put("sid", sid);
        mParams.put("page", page);
        mParams.put("offset", offset);
        mParams.put("search", search);
        mParams.put("action", action);
        OkHttpUtil.post(context, url, ProductListBean.class, mode, mParams, this);
    }

    /**
     * The same request without the sid parameter.
     */
    public void getProductListData(Context context, String url, int id, int page, int offset, String search, String action, OkHttpUtil.GetUrlMode mode) {
        if (mode == OkHttpUtil.GetUrlMode.NORMAL) {
            view.showLoading("", true);
        }
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("id", id);
        mParams.put("page", page);
        mParams.put("offset", offset);
        mParams.put("search", search);
        mParams.put("action", action);
        OkHttpUtil.post(context, url, ProductListBean.class, mode, mParams, this);
    }


    @Override
    public <T> void onSuccess(T t, Class cla) {
        view.hideLoading();
        // Replies of other classes are dropped after the loader is hidden.
        if (cla == ProductListBean.class) {
            view.getProductListData((ProductListBean) t);
        }
    }

    @Override
    public <T> void onPullUpSuccess(T t, Class cla) {
        super.onPullUpSuccess(t, cla);
        if (cla == ProductListBean.class) {
            view.getLoadMoreData((ProductListBean) t);
        }
    }

    @Override
    public <T> void onPullDownSuccess(T t, Class cla) {
        super.onPullDownSuccess(t, cla);
        // Pull-down replies take the same path as a first load and replace the list.
        onSuccess(t, cla);
    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.hideLoading();
        view.showError(status, message);
    }
}
