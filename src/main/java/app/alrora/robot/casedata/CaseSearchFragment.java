/*
 * Search screen for cases: the user types text and presses the keyboard's search key, and
 * CaseListPresenter fetches page 1, which getCaseListData shows in a new CaseVideoAdapter. Pulling
 * down reloads page 1 with the text now in the box, pulling up asks for page + 1 of the stored
 * keyword, and getLoadMoreData appends that page. Rows let the user like a case, sent through
 * HelpPresenter, or open it in AgentWebActivity. Videos are released when the screen is hidden or
 * paused and when the playing row scrolls away. View callbacks return early once onDestroyView has
 * unbound the views.
 */
package app.alrora.robot.casedata;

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
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.OkHttpUtil;
import app.alrora.robot.webview.AgentWebActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;

public class CaseSearchFragment extends ParentDelegate implements ICaseListView, IHeipView {


    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    Unbinder unbinder;
    /**
     * Replaced by each first-page result. It stays null until one arrives, which getLoadMoreData
     * checks before appending.
     */
    CaseVideoAdapter mVideoAdapter;
    /**
     * page is 1-based and moves on when a load-more page arrives. offset is the page size, and
     * every request sends 10.
     */
    private int page = 1;
    private int offset = 10;
    /**
     * The text of the list shown, sent again with its later pages.
     */
    private String keyword = "";
    /**
     * Both presenters take this fragment as their view, so list replies come back to
     * getCaseListData and getLoadMoreData, and like replies to submitSuccess.
     */
    private CaseListPresenter presenter = new CaseListPresenter(this);
    private HelpPresenter submitPresenter = new HelpPresenter(this);

    public static CaseSearchFragment newInstance() {

        // The bundle is empty, and the fragment reads no arguments.
        Bundle args = new Bundle();

        CaseSearchFragment fragment = new CaseSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_product_search, container, false);
        // unbinder is kept so onDestroyView can release the bindings, after which the bound view
        // fields are null.
        unbinder = ButterKnife.bind(this, view);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the IME search action starts a request. Returning false at the end leaves
                // the default editor handling in place as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString().trim();
                    // Text that is empty after trimming only shows a toast, and nothing is sent.
                    if (TextUtils.isEmpty(search)) {
                        FinalToast.show("请输入搜索内容");
                    } else {
                        // userid is sent as an empty string when no user is stored.
                        String userId = "";
                        if (MyGloble.getUser(_mActivity) != null) {
                            userId = MyGloble.getUser(_mActivity).getUserid();
                        }
                        // Resetting page here makes the next load-more ask for page 2 of this
                        // keyword.
                        page = 1;
                        keyword = search;
                        presenter.getCaseListData(_mActivity, page, offset, etSearch.getText().toString().trim(), "list", 0, userId, OkHttpUtil.GetUrlMode.NORMAL);
                    }
                }
                return false;
            }
        });
        initrefreshlayout();
        return view;
    }

    private void initrefreshlayout() {
        // One listener serves both gestures. The two differ in which text they send and whether
        // page is reset.
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The next page of the list shown, not of text edited since without pressing
                // search. The result comes back through getLoadMoreData, which appends it and
                // advances the page number.
                String userId = "";
                if (MyGloble.getUser(_mActivity) != null) {
                    userId = MyGloble.getUser(_mActivity).getUserid();
                }
                presenter.getCaseListData(_mActivity, page + 1, offset, keyword, "list", 0, userId, OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Unlike onLoadmore, a pull-down reads the box again, so edited text becomes the
                // new keyword and the list starts over from page 1.
                page = 1;
                String userId = "";
                if (MyGloble.getUser(_mActivity) != null) {
                    userId = MyGloble.getUser(_mActivity).getUserid();
                }
                keyword = etSearch.getText().toString().trim();
                // In PULL_DOWN mode no loading dialog is shown, and the reply reaches
                // getCaseListData through the presenter's pull-down path.
                presenter.getCaseListData(_mActivity, page, offset, keyword, "list", 0, userId, OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife sets the bound fields to null here, which the null checks in the view
        // callbacks rely on.
        unbinder.unbind();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Logger.e("界面隐藏");
        // Stops any playing video when another fragment covers this one. onPause does the same
        // when the activity pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @OnClick(R.id.tv_cancle)
    public void onViewClicked() {
        // The cancel text closes this search fragment.
        pop();
    }

    @Override
    public void getSortResult(CaseSortBean result) {

    }

    @Override
    public void getCaseListData(CaseListBean result) {
        // Called for NORMAL and pull-down results alike. A null result leaves the current list in
        // place. A reply that arrives after onDestroyView finds the views unbound and is dropped.
        if (refreshlayout == null) return;
        refreshlayout.finishRefresh();
        if (result != null) {
            // A fresh layout manager and adapter replace the whole list, so each first-page result
            // starts at the top rather than merging with old rows.
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            mVideoAdapter = new CaseVideoAdapter(result.getData());
            recyclerview.setAdapter(mVideoAdapter);
            // Clearing first keeps repeated results from stacking one detach listener per search.
            recyclerview.clearOnChildAttachStateChangeListeners();
            recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    JZVideoPlayer jzvd = view.findViewById(R.id.videoplayer);
                    // A row leaving the screen stops playback only when its player holds the
                    // source that is currently playing, so scrolling past other rows leaves the
                    // video running.
                    if (jzvd != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            });
            // These clicks come from the iv_zan and iv_image views that CaseVideoAdapter registers
            // for child clicks.
            mVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_zan:
                            // A like without a stored user goes to the login screen instead.
                            if (MyGloble.getUser(_mActivity) == null) {
                                MyUtils.noLoginAndJumpLogin(_mActivity);
                                break;
                            }
                            ImageView ivZan = (ImageView) mVideoAdapter.getViewByPosition(recyclerview, position, R.id.iv_zan);
                            CaseListBean.DataBean oprateData = result.getData().get(position);
                            // Only tags equal to "yes" counts as already liked. Any other value
                            // lets the like go through.
                            boolean iszan = oprateData.getTags().equals("yes");
                            if (iszan) {
                                FinalToast.show("您已点赞");
                            } else {
                                // The local row is updated before the request is sent;
                                // submitSuccess does nothing afterwards. hits must parse as an
                                // integer ("7" becomes "8"), or parseInt throws
                                // NumberFormatException.
                                oprateData.setTags("yes");
                                String hintsStr = oprateData.getHits();
                                int hintsInt = Integer.parseInt(hintsStr);
                                hintsInt++;
                                oprateData.setHits("" + hintsInt);
                                adapter.setData(position, oprateData);
                                String userid = MyGloble.getUser(_mActivity).getUserid();
                                String usertoken = MyGloble.getUser(_mActivity).getUsertoken();
                                HashMap<Object, Object> mParams = new HashMap<>();
                                // The case id is stored as a string and sent as an integer, so it
                                // must parse too.
                                mParams.put("id", Integer.parseInt(mVideoAdapter.getData().get(position).getId()));
                                mParams.put("type", 1);
                                mParams.put("content", "点赞");
                                Gson gson = new Gson();
                                JsonElement jsonElement = gson.toJsonTree(mParams);
                                // The like is sent as a JSON object of the case id, type 1 and the
                                // content text, with the user's id and token.
                                submitPresenter.submitHeip(_mActivity, userid, usertoken, "conment_post", jsonElement);
                            }
                            break;
                        case R.id.iv_image:
                            // Opening a case passes its url, title, id and sort to the web screen.
                            Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                            intent.putExtra("url", mVideoAdapter.getData().get(position).getUrl());
                            intent.putExtra("", mVideoAdapter.getData().get(position).getTitle());
                            intent.putExtra("shareid", mVideoAdapter.getData().get(position).getId());
                            intent.putExtra("sharesortid", mVideoAdapter.getData().get(position).getSort());
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void getLoadMoreData(CaseListBean result) {
        // Appends to the adapter that getCaseListData created; before any search result there is
        // no list to add to.
        if (refreshlayout == null) return;
        refreshlayout.finishLoadmore();
        // page advances only when a page actually arrives, so a failed load-more retries the same
        // page number next time.
        if (result != null && mVideoAdapter != null) {
            page++;
            mVideoAdapter.addData(result.getData());
        }
    }

    @Override
    public void submitSuccess() {

    }
}
