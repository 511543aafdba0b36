/*
 * Searches products by typed text within a sid and shows no list until the first search. The
 * keyboard's search action starts at page 1 with the trimmed text and saves that text as the
 * keyword. A pull-down refresh reads the field again, and a pull-up asks for the next page of the
 * saved keyword. The presenter answers through getProductListData to replace the list and
 * getLoadMoreData to append to it. Every request sends category id 0, so the id argument is only
 * parsed and never sent.
 */
package app.alrora.robot.product.productlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.FinalToast;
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
 * 产品搜索
 */

public class ProductSearchFragment extends ParentDelegate implements IProductListView {
    /**
     * Replies to its requests come back to this fragment's two list callbacks.
     */
    private ProductListPresenter presenter = new ProductListPresenter(this);
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    ProductListAdapter mAdapter;
    Unbinder unbinder;
    /**
     * Page of the last request, reset to 1 by each new search or refresh.
     */
    private int page = 1;
    private int offset = 10;
    /**
     * The text of the list shown, sent again with its later pages.
     */
    private String keyword = "";
    int sid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read without a default, so arguments that lack sid give 0.
        sid = getArguments().getInt("sid");
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a request; returning false leaves the
                // event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString().trim();
                    // Blank or whitespace-only text shows a prompt toast and sends nothing.
                    if (TextUtils.isEmpty(search)) {
                        FinalToast.show("请输入搜索内容");
                    } else {
                        String id = getArguments().getString("id");
                        Integer.parseInt(id);

                        // a new search always starts from the first page
                        page = 1;
                        keyword = search;
                        // Sends category id 0 with the search text; NORMAL mode makes the
                        // presenter show its loading indicator.
                        presenter.getProductListData(_mActivity, BaseUrl.PRODUCT, 0, sid, page, offset,
                                search, "list", OkHttpUtil.GetUrlMode.NORMAL);
                    }
                }
                return false;
            }
        });
        initrefreshlayout();
        return view;
    }

    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The next page of the text the list shows, not of text edited since.
                page++;
                presenter.getProductListData(_mActivity, BaseUrl.PRODUCT, 0, sid, page, offset,
                        keyword, "list", OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // A refresh takes whatever text the field now holds, even none, and makes it the
                // keyword for later pages.
                keyword = etSearch.getText().toString().trim();
                presenter.getProductListData(_mActivity, BaseUrl.PRODUCT, 0, sid, page, offset,
                        keyword, "list", OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    /**
     * Takes the category id as text, and sid, as passed from the product list.
     */
    public static ProductSearchFragment newInstance(String id, int sid) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("sid", sid);
        ProductSearchFragment fragment = new ProductSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads nothing on first show, so the list stays empty until a search.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_cancle)
    public void onViewClicked() {
        // Cancel pops this fragment and returns to the previous screen.
        pop();
    }

    @Override
    public void getProductListData(ProductListBean bean) {
        // Ends any running refresh, even when the reply is null.
        refreshlayout.finishRefresh();
        if (bean != null) {
            List<ProductListBean.DataBean> data = bean.getData();
            // Each search or refresh replaces the adapter, so earlier pages are dropped.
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
        // Appends to mAdapter from an earlier search result; a page that comes before any has no
        // list to join.
        refreshlayout.finishLoadmore();
        if (bean != null && mAdapter != null) {
            mAdapter.addData(bean.getData());
        }
    }
}
