/*
 * Lists one brand's software page by page, with pull-to-refresh, load-more, search and booking.
 * newInstance stores a name and a string id. onCreateView sets the title, adds a search icon and
 * wires the refresh listener. onLazyInitView parses the id into brandid and requests page 1.
 * getProductListData rebuilds the whole list and getLoadMoreData appends to it. page and brandid
 * are shared by the first load and by every refresh and load-more. A booking needs a login and a
 * confirmation dialog, and is then sent through HelpPresenter; submitSuccess toasts and leaves the
 * screen.
 */
package app.alrora.robot.soft;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.product.productlist.IProductListView;
import app.alrora.robot.product.productlist.ProductListBean;
import app.alrora.robot.product.productlist.ProductListPresenter;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.OkHttpUtil;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;

public class SoftListFragment extends ParentDelegate implements IProductListView, IHeipView {
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    Unbinder unbinder;
    SoftListAdapter mAdpter;
    private ProductListPresenter presenter = new ProductListPresenter(this);
    /**
     * 1-based page number: refresh sets it back to 1 and each load-more adds one.
     */
    private int page = 1;
    /**
     * Sent unchanged with every list request, next to page.
     */
    private int offset = 10;
    /**
     * Reports a finished booking through submitSuccess.
     */
    private HelpPresenter submitPresenter = new HelpPresenter(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        String name = getArguments().getString("name");
        topTitle.setText(name);
        // The icon is added in code, and a tap on its container opens the search screen in
        // onViewClicked.
        ImageView ivSearch = new ImageView(_mActivity);
        ivSearch.setImageResource(R.mipmap.icon_baisesearch);
        topRightContainer.addView(ivSearch);
        topRightContainer.setVisibility(View.VISIBLE);
        initrefreshlayout();
        return attachToSwipeBack(view);
    }

    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request, so after the first page the next call asks for page
                // 2.
                page++;
                presenter.getProductListData(_mActivity, BaseUrl.SOFTWARE, brandid, page, offset, "", "list", OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting here makes the next load-more ask for page 2 again, not continue from
                // the old count.
                page = 1;
                presenter.getProductListData(_mActivity, BaseUrl.SOFTWARE, brandid, page, offset, "", "list", OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    /**
     * Set only in onLazyInitView, so a refresh or load-more made before that sends 0.
     */
    int brandid;

    /**
     * The id is kept as text and parsed in onLazyInitView; text that is not a number throws
     * NumberFormatException there.
     */
    public static SoftListFragment newInstance(String productName, String id) {
        Bundle args = new Bundle();
        args.putString("name", productName);
        args.putString("id", id);
        SoftListFragment fragment = new SoftListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load starts here, not in onCreateView, so it waits for lazy init.
        String id = getArguments().getString("id");
        brandid = Integer.parseInt(id);
        presenter.getProductListData(_mActivity, BaseUrl.SOFTWARE, brandid, page, offset, "", "list", OkHttpUtil.GetUrlMode.NORMAL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.top_right_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                pop();
                break;
            case R.id.top_right_container:
                start(SoftSearchFragment.newInstance());
                break;
        }
    }

    @Override
    public void getProductListData(ProductListBean bean) {
        //让refreshlayout恢复原状
        refreshlayout.finishRefresh();
        // A null bean only stops the refresh indicator; the list keeps what it showed before.
        if (bean != null) {
            // A new adapter each time replaces every loaded page, which is how a refresh drops
            // earlier pages.
            mAdpter = new SoftListAdapter(bean.getData());
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setAdapter(mAdpter);
            MyUtils.setEmptyView(_mActivity, mAdpter);
            // A row tap opens the web page of that item, passing its url, id and sort.
            mAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                    intent.putExtra("url", bean.getData().get(position).getUrl());
                    intent.putExtra("shareid", bean.getData().get(position).getId());
                    intent.putExtra("sharesortid", bean.getData().get(position).getSort());
                    startActivity(intent);
                }
            });
            mAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                    // With no logged-in user, the tap goes to login and no dialog is shown.
                    if (MyGloble.getUser(_mActivity) == null) {
                        MyUtils.noLoginAndJumpLogin(_mActivity);
                    } else {
                        new MaterialDialog.Builder(_mActivity)
                                .title("提交预定")
                                .content("确定预定软件：" + mAdpter.getData().get(position).getTitle() + "\n" + "预定成功后会有智能方客服与您联系")
                                .negativeText("取消")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        // The profile comes from the cache, stored under the
                                        // class's simple name.
                                        UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
                                        UserInfoBean.DataBean userInfo = userInfoBean.getData();
                                        HashMap<Object, Object> mParams = new HashMap<>();
                                        // The item id is sent as a number; with id "5" the JSON
                                        // holds "id":5, next to the account as "tel" and the qq
                                        // value.
                                        mParams.put("id", Integer.parseInt(bean.getData().get(position).getId()));
                                        mParams.put("tel", userInfo.getAccount());
                                        mParams.put("qq", userInfo.getQq());
                                        Gson gson = new Gson();
                                        JsonElement jsonElement = gson.toJsonTree(mParams);
                                        // The "soft_post" tag is sent along with the current
                                        // user's id and token.
                                        submitPresenter.submitHeip(_mActivity, MyGloble.getUser(_mActivity).getUserid(), MyGloble.getUser(_mActivity).getUsertoken(), "soft_post", jsonElement);
                                    }
                                })
                                .show();
                    }
                }
            });
        }
    }

    @Override
    public void getLoadMoreData(ProductListBean bean) {
        // The load-more indicator stops whether or not a page arrived.
        refreshlayout.finishLoadmore();
        // A page that comes before any first page (that load failed) has no list to join.
        if (bean != null && mAdpter != null) {
            mAdpter.addData(bean.getData());
        }
    }

    @Override
    public void submitSuccess() {
        // After a booking is confirmed, a toast shows and this list closes.
        FinalToast.show("预定成功");
        pop();
    }
}
