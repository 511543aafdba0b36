/*
 * Opening screen that asks SplashPresenter for a token as soon as it is created. When the result
 * arrives, it stores the token and its data through MyGloble, then opens MainActivity.
 */
package app.alrora.robot.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.StatusBarUtils;

public class SplashActivity extends BaseActivity implements ISplashView {

    private SplashPresenter presenter=new SplashPresenter(this);
    private Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtils.setStatusBarTranspant(this);
        context=this;
        presenter.getToken(this);
    }

    @Override
    public void getTokenResult(TokenBean bean) {
        MyGloble.setToken(context,bean.getData().getToken());
        MyGloble.setTokenInfo(context,bean.getData());
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back does not return here.
        finish();
    }
}
