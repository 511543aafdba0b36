/*
 * Shows a list of parts for the id given in its arguments, loaded page by page, and lets a
 * logged-in user reserve a part. newInstance stores the title and the id. onCreateView binds the
 * views and adds a search icon to the header. onLazyInitView parses the id into brandid and asks
 * ProductListPresenter for page 1, and the answer reaches getProductListData, which builds a new
 * adapter. Pull-down reloads page 1, pull-up asks for the next page, and getLoadMoreData appends
 * that page to the adapter. Confirming a reservation sends the part id and the cached account and
 * qq through HelpPresenter, and submitSuccess then pops this screen.
 */
package app.alrora.robot.parts;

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
import java.util.List;

/**
 * Acts as the view of both presenters: the list presenter calls getProductListData and
 * getLoadMoreData, and the help presenter calls submitSuccess.
 */
public class PartsLIstFragment extends ParentDelegate implements IProductListView, IHeipView {
    /**
     * Kept from ButterKnife.bind in onCreateView so that onDestroyView can release the bound
     * views.
     */
    Unbinder unbinder;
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

    /**
     * Both presenters get this fragment at construction, and their callbacks use the bound views,
     * so requests go out only from onLazyInitView and the refresh listeners.
     */
    private ProductListPresenter presenter = new ProductListPresenter(this);
    private HelpPresenter submitPresenter = new HelpPresenter(this);
    /**
     * The 1-based page of the latest request. After the first load and two pull-ups it holds 3,
     * and a pull-down sets it back to 1.
     */
    private int page = 1;
    /**
     * Fixed at 10 and sent with every request together with page.
     */
    private int offset = 10;
    /**
     * Replaced on every answer to a first-page request, and null until the first one arrives,
     * which getLoadMoreData checks.
     */
    PartListAdapter mAdapter;
    /**
     * Set from the id argument in onLazyInitView and reused by every later refresh and load-more
     * request. It is 0 until then.
     */
    int brandid;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_list, container, false);
        // 绑定刀
        unbinder = ButterKnife.bind(this, view);
        // 接受传值
        String name = getArguments().getString("name");
        // 设置标题
        topTitle.setText(name);
        // 设置右侧搜索icon
        ImageView ivSearch = new ImageView(_mActivity);
        // The search icon is added in code to the right container, and clicks on that container
        // open PartsSearchFragment in onViewClicked.
        ivSearch.setImageResource(R.mipmap.icon_baisesearch);
        topRightContainer.addView(ivSearch);
        topRightContainer.setVisibility(View.VISIBLE);
        // 初始化刷新控件
        initrefreshlayout();
        return attachToSwipeBack(view);
    }

    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request so that the request names the next page,
                // with PULL_UP marking it as a load-more.
                page++;
                presenter.getProductListData(_mActivity, BaseUrl.PARTS, brandid, page, offset, "", "list", OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts again at page 1, so the next pull-up asks for page 2.
                page = 1;
                presenter.getProductListData(_mActivity, BaseUrl.PARTS, brandid, page, offset, "", "list", OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    /**
     * id is stored as a string but must hold a decimal integer, because onLazyInitView parses it
     * with Integer.parseInt, which throws otherwise.
     */
    public static PartsLIstFragment newInstance(String productName,String id) {
        Bundle args = new Bundle();
        args.putString("name", productName);
        args.putString("id",id);
        PartsLIstFragment fragment = new PartsLIstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        String id = getArguments().getString("id");
        // The parsed id is kept in brandid so that refresh and load-more send the same one. page
        // is still 1 for this first NORMAL request.
        brandid = Integer.parseInt(id);
        presenter.getProductListData(_mActivity, BaseUrl.PARTS, brandid, page, offset, "", "list", OkHttpUtil.GetUrlMode.NORMAL);
    }

    @Override
    public void getProductListData(final ProductListBean bean) {
        // Ends the pull-down spinner before checking the answer, so a null bean still stops it.
        refreshlayout.finishRefresh();
        // A null bean leaves the current list and adapter in place.
        if (bean != null) {
            final List<ProductListBean.DataBean> data = bean.getData();
            // 创建适配器
            mAdapter = new PartListAdapter(data);
            // 设置布局管理器
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setAdapter(mAdapter);
            MyUtils.setEmptyView(_mActivity, mAdapter);
            // 设置事件监听
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Reserving needs a logged-in user. Without one, the user goes to login and no
                    // dialog opens.
                    if (MyGloble.getUser(_mActivity) == null) {
                        MyUtils.noLoginAndJumpLogin(_mActivity);
                    } else {
                        new MaterialDialog.Builder(_mActivity)
                                .title("提交预定")
                                .content("确定预定配件：" + mAdapter.getData().get(position).getTitle() + "\n预定成功后会有星河客服与您联系")
                                .negativeText("取消")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        // The account and qq come from the user info cached in
                                        // ACache under the class's simple name. The part id comes
                                        // from the list captured when this adapter was built,
                                        // parsed to an int.
                                        UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
                                        UserInfoBean.DataBean userInfo = userInfoBean.getData();
                                        HashMap<Object, Object> mParams = new HashMap<>();
                                        mParams.put("id", Integer.parseInt(data.get(position).getId()));
                                        mParams.put("tel", userInfo.getAccount());
                                        mParams.put("qq", userInfo.getQq());
                                        // The map becomes a JSON tree that is sent with the user
                                        // id, the token and the action name parts_post.
                                        Gson gson = new Gson();
                                        JsonElement jsonElement = gson.toJsonTree(mParams);
                                        submitPresenter.submitHeip(_mActivity, MyGloble.getUser(_mActivity).getUserid(), MyGloble.getUser(_mActivity).getUsertoken(), "parts_post", jsonElement);

                                    }
                                })
                                .show();
                    }

                }
            });
            // Tapping the row itself, not a child view, opens the part's page in AgentWebActivity
            // with its url, id and sort as extras.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                    intent.putExtra("url", data.get(position).getUrl());
                    intent.putExtra("shareid", data.get(position).getId());
                    intent.putExtra("sharesortid", data.get(position).getSort());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getLoadMoreData(ProductListBean bean) {
        // Ends the load-more spinner before checking the answer, so it stops on a null bean too.
        refreshlayout.finishLoadmore();
        // A page that comes before any first page (that load failed) has no list to join.
        if (bean != null && mAdapter != null) {
            mAdapter.addData(bean.getData());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.top_right_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                _mActivity.onBackPressed();
                break;
            case R.id.top_right_container:
                // Pushes the search screen on top of this list, which stays on the stack until the
                // search is popped.
                start(PartsSearchFragment.newInstance());
                break;
        }

    }

    @Override
    public void submitSuccess() {
        // After a successful reservation a toast is shown and this list screen is popped.
        FinalToast.show("预定成功");
        pop();
    }
}
