/*
 * Fetches robot brand data for a view over HTTP and reports the result back to it.
 * getRobotBrandData shows loading, then posts the token and id to BaseUrl.ROBOTBRAND with this
 * presenter as the callback. OkHttpUtil later calls onSuccess or onError, and each of them hides
 * loading.
 */
package app.alrora.robot.main.robot;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class RobotPresenter extends INetWorkCallBack {

    private IRobotView view;

    public RobotPresenter(IRobotView view) {
        this.view = view;
    }



    public void getRobotBrandData(Context context, int id) {
        view.showLoading("", true);

        final String url = BaseUrl.ROBOTBRAND;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("id", id);
        OkHttpUtil.post(context, url, RobotBrandBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);

    }

    @Override
    public <T> void onSuccess(T t, Class cla) {

        view.hideLoading();
        // The class passed back selects the view method, so a reply of any other type only hides
        // loading.
        if (cla == RobotBrandBean.class) {
            view.getRobotBrand((RobotBrandBean) t);
        }

    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.hideLoading();
        view.showError(status, message);
    }
}
