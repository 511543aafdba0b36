/*
 * Searches parts by typed text and lists the results page by page, with the same reserve and
 * detail actions as the parts list. Nothing loads when the screen opens. When the keyboard's
 * search action is pressed with non-blank text, page goes back to 1, the text is stored in keyword
 * and ProductListPresenter is asked for the first page, whose answer builds a new adapter in
 * getProductListData. Pull-up raises page and asks for the next page of keyword, pull-down rereads
 * the field and reloads page 1, and getLoadMoreData appends each extra page. Confirming a
 * reservation sends through HelpPresenter, and submitSuccess pops the screen.
 */
package app.alrora.robot.parts;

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
 * Acts as the view of both presenters: list answers come back to getProductListData and
 * getLoadMoreData, and a successful reservation comes back to submitSuccess.
 */
public class PartsSearchFragment extends ParentDelegate implements IProductListView,IHeipView {
    Unbinder unbinder;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * Created with this fragment as their view. Requests go out only from the search action and
     * the refresh listeners, after the views are bound.
     */
    private ProductListPresenter presenter = new ProductListPresenter(this);
    private HelpPresenter submitPresenter = new HelpPresenter(this);
    /**
     * The 1-based page of the latest request. A new search or a pull-down sets it to 1, and each
     * pull-up adds one, so two pull-ups after a search give 3.
     */
    private int page = 1;
    /**
     * Fixed at 10 and sent with every request together with page.
     */
    private int offset = 10;
    /**
     * The text of the list shown, sent again with its later pages.
     */
    private String keyword = "";
    /**
     * Null until the first search answer arrives, and replaced by each later first-page answer.
     */
    PartListAdapter mAdapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Searching is started from the keyboard's search action, not from a button.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Any other action falls through to the return.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString().trim();
                    // Blank or whitespace-only text shows a prompt and sends nothing, so page and
                    // keyword keep their earlier values.
                    if (TextUtils.isEmpty(search)) {
                        FinalToast.show("请输入搜索内容");
                    } else {
                        page = 1;
                        keyword = search;
                        // Passes 0 where the parts list passes its brandid, and sends the trimmed
                        // text as the search term.
                        presenter.getProductListData(_mActivity, BaseUrl.PARTS, 0, page, offset, search, "list", OkHttpUtil.GetUrlMode.NORMAL);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        initrefreshlayout();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // No first load here, so the list stays empty until a search is made.
        super.onLazyInitView(savedInstanceState);

    }

    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request so that the request names the next page.
                page++;
                // The next page of the list shown, not of text edited since without pressing
                // search.
                presenter.getProductListData(_mActivity, BaseUrl.PARTS, 0, page, offset, keyword, "list", OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Pull-down takes whatever the field holds now and makes it the new keyword. It
                // has no blank check, so an empty field sends an empty search term.
                keyword = etSearch.getText().toString().trim();
                presenter.getProductListData(_mActivity, BaseUrl.PARTS, 0, page, offset, keyword, "list", OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    /**
     * Takes no input. The Bundle is set empty.
     */
    public static PartsSearchFragment newInstance() {
        Bundle args = new Bundle();
        PartsSearchFragment fragment = new PartsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_cancle)
    public void onViewClicked() {
        // The cancel text closes the search and returns to the screen beneath.
        pop();
    }

    @Override
    public void getProductListData(ProductListBean bean) {
        // Ends the pull-down spinner before checking the answer, so a null bean still stops it.
        refreshlayout.finishRefresh();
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
                                        // from the list captured when this adapter was built.
                                        UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
                                        UserInfoBean.DataBean userInfo = userInfoBean.getData();
                                        HashMap<Object, Object> mParams = new HashMap<>();
                                        mParams.put("id", Integer.parseInt(data.get(position).getId()));
                                        mParams.put("tel", userInfo.getAccount());
                                        mParams.put("qq", userInfo.getQq());
                                        Gson gson = new Gson();
                                        JsonElement jsonElement = gson.toJsonTree(mParams);
                                        // Sent with the user id, the token and the action name
                                        // parts_post. The answer comes back through submitSuccess.
                                        submitPresenter.submitHeip(_mActivity, MyGloble.getUser(_mActivity).getUserid(), MyGloble.getUser(_mActivity).getUsertoken(), "parts_post", jsonElement);
                                    }
                                })
                                .show();
                    }

                }
            });
            // Tapping the row itself opens the part's page in AgentWebActivity with its url, id
            // and sort as extras.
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
        // A page that comes before any search result has no list to join.
        if (bean != null && mAdapter != null) {
            mAdapter.addData(bean.getData());
        }
    }

    @Override
    public void submitSuccess() {
        // After a successful reservation a toast is shown and the search screen is popped.
        FinalToast.show("预定成功");
        pop();
    }
}
