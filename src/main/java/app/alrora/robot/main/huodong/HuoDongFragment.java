/*
 * Lists activities in a pull-to-refresh list and opens a tapped one in AgentWebActivity. The
 * fragment asks HuoDongPresenter for pages, and the presenter answers through the IHuoDongView
 * callbacks: a first load or refresh rebuilds the adapter, and a load-more appends to it. The page
 * counter and the adapter are shared between these callbacks, and both callbacks stop the refresh
 * layout's spinner before anything else.
 */
package app.alrora.robot.main.huodong;

import android.content.Intent;
import android.os.Bundle;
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
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.OkHttpUtil;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class HuoDongFragment extends ParentDelegate implements IHuoDongView {

    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    Unbinder unbinder;
    HuoDongListAdapter mAdapter;
    /**
     * Last page shown; starts at 1, is set back to 1 on refresh and grows only when a load-more
     * result is appended.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as offset in every request.
     */
    private int offset = 10;
    /**
     * Built with this fragment as its view, so all replies come back to the callbacks below.
     */
    private HuoDongPresenter presenter = new HuoDongPresenter(this);


    public static HuoDongFragment newInstance() {
        Bundle args = new Bundle();
        HuoDongFragment fragment = new HuoDongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters on the XML root are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_huodong, null);
        // Views are bound before the first request is sent, as the reply callbacks touch
        // refreshlayout and recyclerview.
        unbinder = ButterKnife.bind(this, view);
        // The first page uses NORMAL mode, which makes the presenter show a loading dialog.
        presenter.getHuoDongListResult(getContext(), page, offset, "", "list", 100004, OkHttpUtil.GetUrlMode.NORMAL);
        initView();
        initrefreshlayout();
        return view;
    }

    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The next page is asked for, and page advances to it once it arrives. Example:
                // after the first load, successive load-mores ask for pages 2, 3 and so on.
                presenter.getHuoDongListResult(getContext(), page + 1, offset, "", "list", 100004, OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page first lets the next load-more ask for page 2 after the list is
                // rebuilt.
                page = 1;
                presenter.getHuoDongListResult(getContext(), page, offset, "", "list", 100004, OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    private void initView() {
        topReturn.setVisibility(View.GONE);
        topTitle.setText("活动");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is what the null checks in the callbacks
        // detect.
        unbinder.unbind();
    }

    @Override
    public void getHuoDongListResult(HuoDongListBean bean) {
        // Every full result builds a new adapter, so earlier appended pages are dropped. Row
        // clicks read the url, id and sort from this bean's data list by position. A reply that
        // arrives after onDestroyView finds the views unbound and is dropped.
        if (refreshlayout == null) return;
        refreshlayout.finishRefresh();
        if (bean != null) {
            mAdapter = new HuoDongListAdapter(bean.getData());
            recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerview.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getContext(), AgentWebActivity.class);
                    intent.putExtra("url", bean.getData().get(position).getUrl());
                    intent.putExtra("", "活动详情");
                    intent.putExtra("shareid", bean.getData().get(position).getId());
                    intent.putExtra("sharesortid", bean.getData().get(position).getSort());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getLoadMoreData(HuoDongListBean bean) {
        if (refreshlayout == null) return;
        refreshlayout.finishLoadmore();
        // Only a list that a first page built can take more; then page moves to the one added.
        if (bean != null && mAdapter != null) {
            // page advances for every reply taken here, including one with no rows.
            page++;
            if (bean.getData().size() <= 0) {
                FinalToast.show("暂无更多数据");
            }
            mAdapter.addData(bean.getData());
        }
    }
}
