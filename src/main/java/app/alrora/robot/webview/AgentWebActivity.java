/*
 * Shows a web page in an AgentWeb view, optionally with a share button and, for products, a
 * booking button that submits a reservation. A caller such as jumpAgenWebtActivity puts the URL,
 * title and share ids in the intent. onCreate reads them, sets the title bar, builds the web view
 * under llMain and then calls share to add the share icon. Lifecycle and key events are forwarded
 * to AgentWeb. A confirmed booking goes through HelpPresenter, and the IHeipView callback
 * submitSuccess closes the screen.
 */
package app.alrora.robot.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.manager.ShareManager;
import app.alrora.robot.splash.TokenBean;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

/**
 * 内置浏览器自带分享功能
 */

public class AgentWebActivity extends BaseActivity implements IHeipView {
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    private Context context;
    /**
     * Intent extra keys shared by callers and onCreate; jumpAgenWebtActivity sets the title, URL
     * and both share ids but not ACTION, ISPRODUCT or the product extras.
     */
    public static final String WEBTITLE = "";
    public static final String WEBURL = "url";
    public static final String SHAREID = "shareid";
    public static final String SHARESORID = "sharesortid";



    private String webTitle;
    private HelpPresenter submitPresenter;
    /**
     * Set only from the ISPRODUCT extra; when true, onCreate creates submitPresenter and shows
     * tvYuding, so the booking click can only happen once the presenter exists.
     */
    private boolean isProduct= false;
    private String productId = "";
    private String productName = "";
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    String weburl;
    public static final String ACTION = "action";//用action决定share的url
    public static final String ISPRODUCT = "isproduct";
    @BindView(R.id.tv_yuding)
    TextView tvYuding;
    public static final String PRODUCTNAME = "productName";
    public static final String PRODUCTYUDINGID = "id";
    AgentWeb mAgentWeb;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Opens the screen in non-product mode; the share icon appears only when id is non-empty, and
     * sortid fills the share link template.
     */
    public static void jumpAgenWebtActivity(Context context, String title, String url, String id, String sortid) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra(WEBTITLE, title);
        intent.putExtra(WEBURL, url);
        intent.putExtra(SHAREID, id);
        intent.putExtra(SHARESORID, sortid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agentweb);
        ButterKnife.bind(this);
        context = this;
        weburl = getIntent().getStringExtra(WEBURL);
        Logger.e("weburl" + weburl);

        webTitle = getIntent().getStringExtra(WEBTITLE);

        productName = getIntent().getStringExtra(PRODUCTNAME);

        isProduct= getIntent().getBooleanExtra(ISPRODUCT, false);
        // The params are built before AgentWeb is created so that product mode can reserve a 50dp
        // bottom margin for the booking button below the web content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if(isProduct){
            submitPresenter = new HelpPresenter(this);
            productId = getIntent().getStringExtra(PRODUCTYUDINGID);
            tvYuding.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0,0,0, MyUtils.dp2px(this,50));
        }

        // The passed title is only tested for null; when present, the bar shows the app name from
        // the token info, otherwise a fixed product-details label.
        if (webTitle != null) {

            topTitle.setText(MyGloble.getTokenInfo(context).getAppname());
        } else {

            topTitle.setText("产品详情");
        }
         // AgentWeb inserts its web view into llMain with the params above and starts loading
         // weburl; the title callback is empty, so page titles never change the bar.
         mAgentWeb = AgentWeb.with(this)
                 .setAgentWebParent(llMain, layoutParams)
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {

                    }
                })
                .createAgentWeb()
                .ready()
                .go(weburl);
        share();
    }

    private void share() {
        // Without a share id, no icon or click listener is added and the top-right area stays
        // empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(SHAREID))) {

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.robot_share);
            topRightContainer.addView(imageView);
            TokenBean.DataBean data = MyGloble.getTokenInfo(context);
            String title = data.getAppname();
            String content = data.getAppmemo();
            String url = data.getAppshare();
            String imageUrl = data.getApplogo();
            String sharID = getIntent().getStringExtra(SHAREID);
            String sharSorId = getIntent().getStringExtra(SHARESORID);
            String shareurl;
            // With an ACTION extra the current page URL is shared; otherwise the app's share
            // template has its placeholders filled. For example, a template ending /{#sort}/{#id}
            // with sort id 3 and id 17 becomes one ending /3/17.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(ACTION))) {
                shareurl = weburl;
            } else {
                shareurl = url.replace("{#sort}", sharSorId)
                        .replace("{#id}", sharID);
            }

            final String finalShareurl = shareurl;
            topRightContainer.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    // The share values are read once when the screen opens, so this listener does
                    // not see later changes to the token info.
                    ShareManager.getInstance().share(context, title, content, imageUrl, finalShareurl);


                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports that it handled the key, the activity's default handling, such as
        // closing on back, is skipped.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Each lifecycle callback forwards to AgentWeb before the superclass call, so the web view
        // pauses, resumes and is torn down with the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }


    @OnClick({R.id.top_return, R.id.tv_yuding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.tv_yuding:
                // Booking needs a logged-in user; without one, the user is sent to login and no
                // dialog is shown.
                if(MyGloble.getUser(context) == null){
                    MyUtils.noLoginAndJumpLogin(context);
                }else{
                    MaterialDialog dialog = new MaterialDialog.Builder(context)
                            .title("提交预定")
                            .content("确定预定产品：" + productName + "\n预定成功后会有智能方客服与您联系")
                            .negativeText("取消")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    // The cached UserInfoBean supplies the account and QQ sent
                                    // with the booking. productId must be a decimal string because
                                    // it is parsed to an int for the id field.
                                    UserInfoBean infoBean = (UserInfoBean) ACache.get(context).getAsObject(UserInfoBean.class.getSimpleName());
                                    UserInfoBean.DataBean info = infoBean.getData();
                                    HashMap<Object, Object> mParams = new HashMap<>();
                                    mParams.put("id",Integer.parseInt(productId));
                                    mParams.put("tel",info.getAccount());
                                    mParams.put("qq",info.getQq());
                                    Gson gson = new Gson();
                                    // The map becomes a JSON tree and is submitted with the user's
                                    // id and token under the product_post action.
                                    JsonElement jsonElement = gson.toJsonTree(mParams);
                                    submitPresenter.submitHeip(context,MyGloble.getUser(context).getUserid(),MyGloble.getUser(context).getUsertoken(),"product_post",jsonElement);
                                }
                            })
                            .show();

                }
                break;
        }
    }


    /**
     * IHeipView callback for a successful booking submission; it confirms with a toast and closes
     * the web screen.
     */
    @Override
    public void submitSuccess() {
        FinalToast.show("预定成功");
        finish();
    }
}
