/*
 * Searches a software list by the text typed in the field, shows the results, and lets a user open
 * an item in a web page or reserve it. The keyboard search action and pull-down refresh ask the
 * list presenter for page 1, and pull-up asks for the next page of the stored keyword. Results
 * come back through getProductListData, which builds a new adapter, and getLoadMoreData, which
 * appends to that adapter. A reservation passes a login check and a confirm dialog, then goes to
 * HelpPresenter, whose success callback shows a toast and closes the fragment.
 */
package app.alrora.robot.soft;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class SoftSearchFragment extends ParentDelegate implements IProductListView,IHeipView {

    /**
     * Created with this fragment as its IProductListView, so list pages come back through
     * getProductListData and getLoadMoreData.
     */
    private ProductListPresenter presenter=new ProductListPresenter(this);
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    SoftListAdapter mAdpter;
    /**
     * Page number sent with each list request. It is reset to 1 by a search or refresh and raised
     * by one on each load-more, so the third pull-up after a search asks for page 4.
     */
    private int page=1;
    /**
     * Sent unchanged alongside page in every list request.
     */
    private int offset=10;
    /**
     * The text of the list shown, sent again with its later pages.
     */
    private String keyword="";
    /**
     * Created with this fragment as its IHeipView; reservations sent through it end in
     * submitSuccess.
     */
    private HelpPresenter submitPresenter =new HelpPresenter(this);




    public SoftSearchFragment() {
        // Required empty public constructor
    }


    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A blank search only shows a toast. Otherwise page goes back to 1 and the text is kept in
        // keyword, so later pages ask for the same term even if the field is edited.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                   String search = etSearch.getText().toString().trim();
                   if(TextUtils.isEmpty(search)){
                       FinalToast.show("请输入搜索内容");
                   }else {
                       page=1;
                       keyword=search;
                       presenter.getProductListData(_mActivity,BaseUrl.SOFTWARE, 0, page, offset, search, "list", OkHttpUtil.GetUrlMode.NORMAL);
                   }
                }
                // Returning false does not consume the action, so default editor handling still
                // runs.
                return false;
            }
        });
        // Must follow ButterKnife.bind, since refreshlayout is only assigned there.
        initrefreshlayout();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    /**
     * Refresh reads the field's current text; load-more asks for the next page of the text the
     * list shows.
     */
    private void initrefreshlayout() {

        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Page is raised before the request, so the first pull-up after a search asks for
                // page 2.
                page++;
                presenter.getProductListData(_mActivity,BaseUrl.SOFTWARE, 0, page, offset, keyword, "list", OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // Unlike the keyboard search, refresh takes the field's text without a blank check
                // and makes it the keyword for later pages.
                keyword=etSearch.getText().toString().trim();
                presenter.getProductListData(_mActivity,BaseUrl.SOFTWARE, 0, page, offset, keyword, "list", OkHttpUtil.GetUrlMode.PULL_DOWN);

            }
        });

    }


    public static SoftSearchFragment newInstance() {
        Bundle args = new Bundle();

        SoftSearchFragment fragment = new SoftSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; bound view fields must not be used after
        // this.
        unbinder.unbind();
    }


    @OnClick(R.id.tv_cancle)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void getProductListData(final ProductListBean bean) {
        // Ends the refresh indicator whether or not a result came back.
        refreshlayout.finishRefresh();
        if (bean!= null) {
            // A new adapter replaces the old one, so rows appended by earlier load-more calls are
            // dropped.
            mAdpter = new SoftListAdapter(bean.getData());
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setAdapter(mAdpter);
            MyUtils.setEmptyView(_mActivity, mAdpter);
            mAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                    // Extras are read from the captured bean's list at the clicked position: its
                    // url, id and sort.
                    intent.putExtra("url", bean.getData().get(position).getUrl());
                    intent.putExtra("shareid", bean.getData().get(position).getId());
                    intent.putExtra("sharesortid", bean.getData().get(position).getSort());
                    startActivity(intent);


                }
            });
            mAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    if (MyGloble.getUser(_mActivity) == null) {
                        MyUtils.noLoginAndJumpLogin(_mActivity);    //未登入 需要登入才能操作
                    } else {
                        // Only the positive button sends the reservation; the title shown comes
                        // from the adapter's data at this position.
                        new MaterialDialog.Builder(_mActivity).title("提交预定").content("确定预定软件：" + mAdpter.getData().get(position).getTitle() + "\n预定成功后会有智能方客服与您联系").negativeText("取消").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Account and qq come from the cached UserInfoBean stored under
                                // its simple class name.
                                UserInfoBean userInfoBean = (UserInfoBean) ACache.get(_mActivity).getAsObject(UserInfoBean.class.getSimpleName());
                                UserInfoBean.DataBean userInfo = userInfoBean.getData();

                                HashMap<Object, Object> mParams = new HashMap<>();
                                // The id is parsed as an int, so an id that is not numeric throws
                                // NumberFormatException.
                                mParams.put("id", Integer.parseInt(bean.getData().get(position).getId()));
                                mParams.put("tel", userInfo.getAccount());
                                mParams.put("qq", userInfo.getQq());
                                Gson gson = new Gson();
                                // The map becomes a JSON tree and is sent with the user's id and
                                // token under the action soft_post.
                                JsonElement jsonElement = gson.toJsonTree(mParams);
                                submitPresenter.submitHeip(_mActivity, MyGloble.getUser(_mActivity).getUserid(), MyGloble.getUser(_mActivity).getUsertoken(), "soft_post", jsonElement);
                            }
                        }).show();
                    }
                }
            });

        }
    }

    @Override
    public void getLoadMoreData(ProductListBean bean) {
        // Appends to the adapter created by getProductListData; a page that comes before any
        // first-page result has no list to join.
        refreshlayout.finishLoadmore();
        if (bean!= null && mAdpter!=null) {
            mAdpter.addData(bean.getData());
        }
    }

    @Override
    public void submitSuccess() {
        // A successful reservation also closes the search screen.
        FinalToast.show("预定成功");
        pop();

    }
}
