/*
 * Issues three POST requests, for a picture page, brand data and a user post. Each request carries
 * the stored token and tells the view to show loading first. The presenter passes itself as the
 * callback for all three. When a response arrives, the callback hides loading and hands the parsed
 * result to the view method that matches the result class. On failure it hides loading and shows
 * the error status and message.
 */
package app.alrora.robot.peixun;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class PeiXunPresenter extends INetWorkCallBack {
	/**
	 * The only view the presenter talks to; it is set in the constructor and used by both the
	 * request methods and the callbacks.
	 */
	private IPeiXunView view;

	public PeiXunPresenter(IPeiXunView view) {
		this.view = view;
	}

	public void getPeiXunPicture(Context context, int page, int offset, String action, int id) {
		view.showLoading("", true);
		String url = BaseUrl.GETPICTURE;
		HashMap<Object, Object> mParams = new HashMap<>();
		mParams.put("token", MyGloble.getToken(context));
		mParams.put("page", page);
		mParams.put("offset", offset);
		mParams.put("action", action);
		mParams.put("id", id);
		OkHttpUtil.post(context, url, PeiXunPictureBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
	}

	public void getPeiXunBrandData(Context context, int id) {
		view.showLoading("", true);
		String url = BaseUrl.ROBOTBRAND;
		HashMap<Object, Object> mParams = new HashMap<>();
		mParams.put("token", MyGloble.getToken(context));
		mParams.put("id", id);
		OkHttpUtil.post(context, url, PeiXunBrandBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
	}

	public void postData(Context context, String userid, String usertoken, String action, Object data) {
		view.showLoading("", true);
		String url = BaseUrl.USERPOST;
		HashMap<Object, Object> mParams = new HashMap<>();
		mParams.put("token", MyGloble.getToken(context));
		mParams.put("userid", userid);
		mParams.put("usertoken", usertoken);
		mParams.put("action", action);
		mParams.put("data", data);
		OkHttpUtil.post(context, url, PeiXunPostDataResultBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
	}

	@Override
	public <T> void onSuccess(T t, Class cla) {
		view.hideLoading();
		if (cla == PeiXunBrandBean.class) {
			view.getPeiXunBrandData((PeiXunBrandBean) t);
		}
		if (cla == PeiXunPictureBean.class) {
			view.getPeiXunPictureResult((PeiXunPictureBean) t);
		}

		if (cla == PeiXunPostDataResultBean.class) {
			view.getPostDataResult((PeiXunPostDataResultBean) t);
		}
	}

	@Override
	public void onError(int status, String message, Class cla) {
		view.hideLoading();
		view.showError(status, message);
	}
}
