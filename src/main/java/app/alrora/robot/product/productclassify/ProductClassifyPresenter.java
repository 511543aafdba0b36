/*
 * Network callback whose success and error handlers both do nothing, so results reaching it are
 * dropped.
 */
package app.alrora.robot.product.productclassify;

import app.alrora.robot.utils.INetWorkCallBack;

public class ProductClassifyPresenter extends INetWorkCallBack {

    @Override
    public <T> void onSuccess(T t, Class cla) {
    }

    @Override
    public void onError(int status, String message, Class cla) {

    }
}
