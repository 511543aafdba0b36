/*
 * Shows the case feed: a paged list of cases under a header grid of categories, with
 * pull-to-refresh, load-more, likes, detail pages and a menu to publish a video or photo case.
 * onCreateView asks the presenter for the categories; getSortResult stores them and requests page
 * 1, and getCaseListData rebuilds the adapter, header and listeners for each first page. Picking a
 * category, pulling down or a publish event resets page to 1 and reloads, while load-more asks for
 * page + 1 and getLoadMoreData appends. Videos are released on pause, when the page is hidden and
 * when a playing row scrolls off.
 */
package app.alrora.robot.casedata;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.event.ReleaseEvent;
import app.alrora.robot.main.help.HelpPresenter;
import app.alrora.robot.main.help.IHeipView;
import app.alrora.robot.manager.CaseSortManager;
import app.alrora.robot.releasecase.ReleasePhotoActivity;
import app.alrora.robot.shortvideo.ShortVideoActivity;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 案例圈
 */

public class CaseListFragment extends ParentDelegate implements ICaseListView,IHeipView {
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
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * Set in onCreateView and unbound in onDestroyView, which nulls the bound views; the reply
     * callbacks check refreshlayout for that case.
     */
    Unbinder unbinder;
    /**
     * 1-based page number. It is reset to 1 on pull-down, a category pick and the reload after
     * publishing, and raised by one when a load-more page arrives.
     */
    private int page = 1;
    /**
     * The picked category's id, sent with the later list requests; 100011 until one is picked.
     */
    private int sort = 100011;
    /**
     * Sent unchanged as the offset argument of every list request.
     */
    private int offset = 10;
    /**
     * This fragment is passed as the view to both presenters; submitPresenter only sends likes.
     */
    private CaseListPresenter presenter = new CaseListPresenter(this);
    /**
     * Built from the categories in getSortResult and reused for the header of each rebuilt list;
     * it stays null if no categories arrive.
     */
    CaseSortAdapter mSortAdapter;
    /**
     * Replaced on every getCaseListData call; getLoadMoreData appends to whichever adapter is
     * current.
     */
    CaseVideoAdapter mVideoAdapter;
    private HelpPresenter submitPresenter = new HelpPresenter(this);

    public static CaseListFragment newInstance() {

        Bundle args = new Bundle();

        CaseListFragment fragment = new CaseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_case_list, container, false);
        // Binding comes before initView, which writes to the bound top bar views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        initrefreshlayout();
        // The view is wrapped by attachToSwipeBack from the swipe-back base, so the page can be
        // closed by swiping.
        return attachToSwipeBack(view);

    }

    /**
     * 初始化刷新控件StmartRefreshLayout
     */
    private void initrefreshlayout() {
        refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // A logged-out user sends an empty user id.
                String userid = "";
                if (MyGloble.getUser(_mActivity) != null) {
                    userid = MyGloble.getUser(_mActivity).getUserid();
                }
                // Requests the next page without changing page, which only advances in
                // getLoadMoreData once a non-null bean arrives. After page 3 has loaded this asks
                // for 4, and a failed request leaves page at 3, so the next pull asks for 4 again.
                presenter.getCaseListData(_mActivity, page + 1, offset, "", "list", sort, userid, OkHttpUtil.GetUrlMode.PULL_UP);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1 but keeps the current category in sort.
                page = 1;
                String userid = "";
                if (MyGloble.getUser(_mActivity) != null) {
                    userid = MyGloble.getUser(_mActivity).getUserid();
                }
                presenter.getCaseListData(_mActivity, page, offset, "", "list", sort, userid, OkHttpUtil.GetUrlMode.PULL_DOWN);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only the categories are requested here; the first list request waits for getSortResult.
        presenter.getCaseSort(_mActivity);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The camera icon is added at run time into the top bar's right container, whose click is
        // handled under R.id.top_right_container in onViewClicked.
        ImageView ivCamera = new ImageView(_mActivity);
        ivCamera.setImageResource(R.mipmap.icon_xiangji);
        topRightContainer.addView(ivCamera);
        topRightContainer.setVisibility(View.VISIBLE);
        topTitle.setText("案例圈");
    }

    /**
     * 界面不可见时的回调方法，释放视频
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Logger.e("界面隐藏");
        // Releases any playing video when the page is hidden behind another fragment; onPause does
        // the same when the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @OnClick({R.id.ll_search,R.id.top_main,R.id.top_return, R.id.top_right_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
            start(CaseSearchFragment.newInstance());
                break;
            //双击标题栏回到顶部
            case R.id.top_main:
                // Two title-bar clicks within 2000 ms scroll to the top. A click at 10,000 ms
                // stores the time, and one at 11,500 ms differs by 1,500 and scrolls; resetting to
                // 0 makes a third click start a new pair. The first click after opening never
                // scrolls, since the clock minus 0 is far above 2000.
                if (System.currentTimeMillis() - doubleClickTime < 2000) {
                    recyclerview.smoothScrollToPosition(0);
                    doubleClickTime = 0;
                } else {
                    doubleClickTime = System.currentTimeMillis();
                }
                break;
            //返回上一层
            case R.id.top_return:
                pop();
                break;
            case R.id.top_right_container:
                // Publishing needs a logged-in user; otherwise the login redirect in MyUtils runs
                // instead of the dialog.
                if (MyGloble.getUser(_mActivity) == null) {
                    MyUtils.noLoginAndJumpLogin(_mActivity);
                } else {
                    new MaterialDialog.Builder(getContext())
                            .title("发布案例")
                            .items(new String[]{"视频", "图片"})
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // The position follows the items array: 0 is the video entry
                                    // and 1 the picture entry.
                                    switch (position) {
                                        case 0:
                                            Intent intent = new Intent(_mActivity, ShortVideoActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 1:
                                            startActivity(new Intent(_mActivity, ReleasePhotoActivity.class));
                                            break;
                                    }
                                }
                            })
                            .show();
                }
                break;
        }
    }
    /**
     * Time in ms of the last unpaired title-bar click, or 0 when none is pending.
     */
    private long doubleClickTime = 0;

    /**
     * Sticky, so a ReleaseEvent posted while the fragment was stopped, and so unregistered, is
     * delivered when onStart registers it again. The event is not removed, so the same object
     * comes back on each later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void isReleaseSuccess(ReleaseEvent event) {
        Logger.e("发布案例收到消息");
        // Reloads page 1 of the current category. Resetting success afterwards makes the
        // redeliveries on later onStart calls skip this branch.
        if (event.isSuccess()) {
                    String userId = "";
            if(MyGloble.getUser(_mActivity)!=null){
                userId = MyGloble.getUser(_mActivity).getUserid();
            }
            page = 1;
            presenter.getCaseListData(_mActivity, page, offset, "", "list", sort, userId, OkHttpUtil.GetUrlMode.PULL_DOWN);
        }
        //处理后将其值重新置为false
        event.setSuccess(false);

            }
    @Override
    public void onStart() {
        super.onStart();
        // Events reach the fragment only between onStart and onStop.
        EventBus.getDefault().register(this);
            }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
            }
    /**
     * 获取到案例列表的分类
     * @param bean
     */
    @Override
    public void getSortResult(CaseSortBean bean) {
        if (bean != null) {
            CaseSortManager.getInstance().setCaseSortBean(bean);
            mSortAdapter = new CaseSortAdapter(bean.getData());
            String userId = "";
            if(MyGloble.getUser(_mActivity)!=null){
                userId = MyGloble.getUser(_mActivity).getUserid();
            }
            // The first list request uses category 100011, the same as the initial sort value, in
            // NORMAL mode. If bean is null, neither the sort adapter nor the list is set up.
            presenter.getCaseListData(_mActivity, page, offset, "", "list", 100011, userId, OkHttpUtil.GetUrlMode.NORMAL);
        }
    }

    /**
     * 获取案例圈列表数据
     * @param bean
     */
    @Override
    public void getCaseListData(CaseListBean bean) {
        // A reply that arrives after onDestroyView finds the views unbound and is dropped.
        if (refreshlayout == null) return;
        refreshlayout.finishRefresh();
        if (bean != null) {
            // Each first-page reply replaces the layout manager, adapter and header, so a refresh
            // or a category pick drops any appended load-more pages.
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            mVideoAdapter = new CaseVideoAdapter(bean.getData());
            recyclerview.setAdapter(mVideoAdapter);
            //列表项移出窗口时释放视频
            recyclerview.clearOnChildAttachStateChangeListeners();
            recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                }
                @Override
                //当正在播放的视频从窗口分离时释放播放
                public void onChildViewDetachedFromWindow(View view) {
                    JZVideoPlayer jzVideoPlayer = view.findViewById(R.id.videoplayer);
                    // Releases only when the detached row's player holds the current media source,
                    // so scrolling off a row that is not playing leaves playback alone.
                    if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            });
            //初始化分类RecyclerView
            View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.header_case_sort, null);
            // A new header with a 4-column category grid is inflated for each rebuilt adapter, but
            // every header uses the same mSortAdapter.
            RecyclerView rv_sortList = headerView.findViewById(R.id.sort_list);
            rv_sortList.setLayoutManager(new GridLayoutManager(_mActivity, 4));
            rv_sortList.setAdapter(mSortAdapter);
            //将layout分类视图添加到列表中
            mVideoAdapter.addHeaderView(headerView);
        // No categories arrived when their request failed; then there is no pick to listen to.
        if (mSortAdapter != null) mSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置当前选择项
                mSortAdapter.performSelectPos(position);
                // The clicked category's id is kept for this and the later requests. Its string id
                // is parsed, so a non-numeric id throws NumberFormatException.
                String userId = "";
                if(MyGloble.getUser(_mActivity)!=null){
                    userId = MyGloble.getUser(_mActivity).getUserid();
                }
                //请求数据
                page = 1;
                sort = Integer.parseInt(mSortAdapter.getData().get(position).getId());
                presenter.getCaseListData(_mActivity, page, offset, "", "list", sort, userId, OkHttpUtil.GetUrlMode.NORMAL);
            }
        });

        /**
         * item里面包含的控件点击回调
         */
        mVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_zan:
                        if(MyGloble.getUser(_mActivity) == null){
                            MyUtils.noLoginAndJumpLogin(_mActivity);
                        }
                        else{
                            //获取到当前需要操作的实体
                            CaseListBean.DataBean oprateData = bean.getData().get(position);
                            //判断当前点赞为未点赞状态
                            boolean isTag = oprateData.getTags().equals("yes");
                            // A like counts once from this screen: with tags "yes" a toast says
                            // so. Otherwise tags is set to "yes" and hits is raised locally, "12"
                            // becoming "13", before the request is sent, so the row updates
                            // without waiting for the server.
                            if(!isTag){
                                oprateData.setTags("yes");
                                // hits must be a numeric string, or parseInt throws
                                // NumberFormatException.
                                int count = Integer.parseInt(oprateData.getHits());
                                oprateData.setHits(String.valueOf(++count));
                                adapter.setData(position, oprateData);
                                String userid = MyGloble.getUser(_mActivity).getUserid();
                                String usertoken = MyGloble.getUser(_mActivity).getUsertoken();
                                HashMap<Object, Object> mParams = new HashMap<>();
                                // The request body maps the item id parsed to int, type 1 and a
                                // content text; Gson turns it into a JSON tree for submitHeip with
                                // the action "conment_post".
                                mParams.put("id", Integer.parseInt(mVideoAdapter.getData().get(position).getId()));
                                mParams.put("type", 1);
                                mParams.put("content", "点赞");
                                Gson gson = new Gson();
                                JsonElement mObject = gson.toJsonTree(mParams);
                                //向服务端提交点赞
                                submitPresenter.submitHeip(_mActivity, userid, usertoken,"conment_post", mObject);

                            }
                            else{
                                FinalToast.show("您已点赞");
                            }
                        }

                        break;
                    case R.id.iv_image:
                        //跳转到文章详情(WebView)
                        Intent intent = new Intent(_mActivity, AgentWebActivity.class);
                        // Opens the item's page in AgentWebActivity, passing its url, title, id
                        // and sort as extras.
                        intent.putExtra("url",mVideoAdapter.getData().get(position).getUrl());
                        intent.putExtra("",mVideoAdapter.getData().get(position).getTitle());
                        intent.putExtra("shareid",mVideoAdapter.getData().get(position).getId());
                        intent.putExtra("sharesortid",mVideoAdapter.getData().get(position).getSort());
                        startActivity(intent);
                        break;

                }
            }
        });

        }
    }

    /**
     * 上拉加载的数据
     * @param bean
     */
    @Override
    public void getLoadMoreData(CaseListBean bean) {
        if (refreshlayout == null) return;
        // The load-more animation ends before the null checks, so a failed request still stops the
        // spinner.
        refreshlayout.finishLoadmore();
        // Appends to the adapter built by getCaseListData; before a first page has loaded there
        // is no list to add to.
        if (bean != null && mVideoAdapter != null) {
            // Raised even for an empty page, so each non-null reply moves page forward by one.
            page++;
            if(bean.getData().size()<=0){
                FinalToast.show("暂无更多数据");
            }
            mVideoAdapter.addData(bean.getData());
        }
    }

    /**
     * 后台点赞成功后回调
     */
    @Override
    public void submitSuccess() {

    }
}
