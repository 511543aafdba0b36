/*
 * Shows one category's products. The first page loads when the fragment is first lazily shown, a
 * pull-down reloads from page one, and a pull-up asks for the next page. Every request goes
 * through the presenter, which answers through getProductListData to replace the list or
 * getLoadMoreData to append to it. The page counter, the category id and sid are shared by all
 * three request paths, and the arguments from newInstance must hold a numeric id string. The
 * search icon opens the search screen with the same id and sid.
 */
package app.alrora.robot.product.productlist;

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
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.OkHttpUtil;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 *
 * 产品列表
 */

public class ProductListFragment extends ParentDelegate implements IProductListView {
    /**
     * Built with this fragment as its view, so its replies come back to the two list callbacks
     * below.
     */
    private ProductListPresenter presenter = new ProductListPresenter(this);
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
    ProductListAdapter mAdapter;
    Unbinder unbinder;
    /**
     * Page of the last request: 1 for the first load and for every refresh, and one higher for
     * each pull-up.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int offset = 10;
    /**
     * Set from the arguments in onLazyInitView; until then both are 0.
     */
    int sid;
    int cateid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The title comes from the name argument that newInstance stores.
        String name = getArguments().getString("name");
        topTitle.setText(name);

        // The search icon is added in code; taps on its container go to onViewClicked.
        ImageView ivSearch = new ImageView(_mActivity);
        ivSearch.setImageResource(R.mipmap.icon_baisesearch);
        topRightContainer.addView(ivSearch);
        topRightContainer.setVisibility(View.VISIBLE);

        initrefreshlayout();
        return view;
    }

    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one; getLoadMoreData appends the result.
                page++;
                presenter.getProductListData(_mActivity, BaseUrl.PRODUCT, cateid, sid, page, offset,
                        "", "list", OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so that a later pull-up continues from page 2; the result
                // replaces the list through getProductListData.
                page = 1;
                presenter.getProductListData(_mActivity, BaseUrl.PRODUCT, cateid, sid, page, offset,
                        "", "list", OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    /**
     * Stores the title, the category id as text and sid; the id must parse as an integer when the
     * first page loads.
     */
    public static ProductListFragment newInstance(String productName, String id, int sid) {
        Bundle args = new Bundle();
        args.putString("name", productName);
        args.putString("id", id);
        args.putInt("sid", sid);
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        String id = getArguments().getString("id");
        // A non-numeric id makes parseInt throw here.
        cateid = Integer.parseInt(id);
        sid = getArguments().getInt("sid", 0);

        // NORMAL is the only mode in which the presenter shows its loading indicator.
        presenter.getProductListData(_mActivity, BaseUrl.PRODUCT, cateid, sid, page, offset,
                "", "list", OkHttpUtil.GetUrlMode.NORMAL);
    }

    @Override
    public void getProductListData(ProductListBean bean) {
        // Ends any running refresh first, even when the reply is null.
        refreshlayout.finishRefresh();
        if (bean != null) {
            List<ProductListBean.DataBean> data = bean.getData();
            // Each first or refreshed page builds a new adapter, so earlier pages are dropped.
            mAdapter = new ProductListAdapter(data);
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setAdapter(mAdapter);
            MyUtils.setEmptyView(_mActivity, mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                    intent.putExtra("url", data.get(position).getUrl());
                    intent.putExtra("productName", data.get(position).getTitle());
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("isproduct", true);
                    intent.putExtra("shareid", data.get(position).getId());
                    intent.putExtra("sharesortid", data.get(position).getSort());

                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getLoadMoreData(ProductListBean bean) {
        // Appends to mAdapter from an earlier first-page result; a page that comes before any
        // (that load failed) has no list to join.
        refreshlayout.finishLoadmore();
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
                //返回至上一个页面
                _mActivity.onBackPressed();
                break;

            case R.id.top_right_container:
                //搜索框
                String id = getArguments().getString("id");

                // The search screen gets this screen's category id string and sid.
                start(ProductSearchFragment.newInstance(id,sid));
                break;
        }
    }
}
