/*
 * Builds the home screen as one RecyclerView whose rows are news items and whose header holds a
 * banner, a flipping notice strip and a six-tile category grid. Data arrives through callbacks in
 * a fixed order. onCreateView asks NewsPresenter for news, and getToutiaoData then builds the list
 * and header. Only after it has assigned banner and viewFlipper does it request notice ads and
 * banner pictures, which come back through getNewsADData and getBannerResult. Those two callbacks
 * write into the header views, so they depend on getToutiaoData having run first. Category,
 * banner, notice and news clicks open fragments, activities or a web page.
 */
package app.alrora.robot.main.Home;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.casedata.CaseListFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.manager.GlideImageLoader;
import app.alrora.robot.news.INewsView;
import app.alrora.robot.news.NewsADBean;
import app.alrora.robot.news.NewsPresenter;
import app.alrora.robot.parts.PartsBrandFragment;
import app.alrora.robot.peixun.PeiXunActivity;
import app.alrora.robot.soft.SoftBrandFragment;
import app.alrora.robot.splash.TokenBean;
import app.alrora.robot.utils.GridSpacingItemDecoration;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.webview.AgentWebActivity;
import app.alrora.robot.weixiu.WeiXiuActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ParentDelegate implements IHomeView
        , INewsView
{
    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Unbinder unbinder;

    private List<String> mList = new ArrayList<>();
    /**
     * Stays null until getToutiaoData takes it from the inflated header; getBannerResult relies on
     * it already being set.
     */
    Banner banner;
    HomeBannerBean mBannerCacheData;
    /**
     * Taken from the header in getToutiaoData before the notice request whose reply fills it in
     * getNewsADData.
     */
    private ViewFlipper viewFlipper;

    public HomeFragment() {

    }

    /**
     * Both presenters keep this fragment as their view and call back into the IHomeView and
     * INewsView methods below.
     */
    private HomePresenter presenter = new HomePresenter(this);
    private NewsPresenter newsPresenter = new NewsPresenter(this);

    /**
     * Supplies an empty arguments bundle; nothing in this class reads arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so container plays no part in the root view's layout
        // parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // Starts the chain: the news reply reaches getToutiaoData, which builds the list and sends
        // the ad and banner requests.
        newsPresenter.getTouTiao(_mActivity, "news", 100002);
        return view;
    }

    /**
     * A tile's index in this list is the position handled by the click switch below, so reordering
     * the list needs the same change in the switch.
     */
    private void initCateGgary(RecyclerView recyclerview) {
        List<HomeCateGraryBean> mCategraryList = new ArrayList<>();
        mCategraryList.add(new HomeCateGraryBean(R.mipmap.icon_chanping, "产品", "Broduct"));
        mCategraryList.add(new HomeCateGraryBean(R.mipmap.icon_ruanjian, "软件", "Software"));
        mCategraryList.add(new HomeCateGraryBean(R.mipmap.icon_anliquan, "案例圈", "Application"));
        mCategraryList.add(new HomeCateGraryBean(R.mipmap.icon_peijian, "配件", "Spare parts"));
        mCategraryList.add(new HomeCateGraryBean(R.mipmap.icon_peixun, "培训", "Learn"));
        mCategraryList.add(new HomeCateGraryBean(R.mipmap.icon_weixiu, "维修", "Service"));

        HomeCateraryRVAdapter mAdapter = new HomeCateraryRVAdapter(mCategraryList);
        // Two columns, so the six tiles form three rows; the spacing decoration is given the same
        // 2.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(2, 20, 20, false));
        recyclerview.setAdapter(mAdapter);
        recyclerview.setFocusableInTouchMode(false);
        recyclerview.requestFocus();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                switch (position) {
                    // Requires the host activity to be a MainActivity, since the cast fails
                    // otherwise; the position, here 0, is passed on to its click method.
                    case 0:
                        ((MainActivity) getActivity()).click(position);
                        break;
                    case 1:
                        start(SoftBrandFragment.newInstance(100009));
                        break;
                    case 2:
                        // Only an appstatus of exactly "no" shows the dialog instead of the case
                        // list; a null, empty or any other value opens CaseListFragment.
                        TokenBean.DataBean tokenbean = MyGloble.getTokenInfo(_mActivity);
                        if (!TextUtils.isEmpty(tokenbean.getAppstatus())) {
                            if (tokenbean.getAppstatus().equals("no")) {
                                new MaterialDialog.Builder(_mActivity)
                                        .content("即将上线，敬请期待！")
                                        .positiveText("确定")
                                        .show();
                            } else {
                                start(CaseListFragment.newInstance());
                            }
                        } else {
                            start(CaseListFragment.newInstance());
                        }

                        break;

                    case 3:
                        start(PartsBrandFragment.newInstance(100010));
                        break;
                    case 4:
                        startActivity(new Intent(getContext(), PeiXunActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getContext(), WeiXiuActivity.class));
                        break;
                }
            }
        });

    }

    /**
     * Picture addresses are collected in the same order as bean.getData(), so the position given
     * to OnBannerClick indexes the matching data item.
     */
    private void initBanner(Banner banner, HomeBannerBean bean) {
        List<String> mPictureList = new ArrayList<>();
        for (HomeBannerBean.DataBean dataBean : bean.getData()) {
            mPictureList.add(dataBean.getPicture());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(mPictureList);
        // Each slide stays for 3000 milliseconds before the banner moves on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.setBannerStyle(1);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                HomeBannerBean.DataBean dataBean = bean.getData().get(position);
                AgentWebActivity.jumpAgenWebtActivity(_mActivity,
                        dataBean.getTitle(), dataBean.getUrl()
                        , dataBean.getId(), dataBean.getSort());
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Logger.e("主页不显示");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView, so this call depends on a view having been
        // created.
        unbinder.unbind();
    }

    @Override
    public void getBannerResult(HomeBannerBean bean) {
        // A null reply leaves the banner unfilled; banner itself was set in getToutiaoData, the
        // only place that requests banner data.
        if (bean != null) {
            initBanner(banner, bean);
        }
    }

    @Override
    public void getNewsADData(NewsADBean bean) {
        if (bean != null) {
            GradientDrawable drawable = MyUtils.getDrawable(10, _mActivity.getResources().getColor(R.color.dark_gray), 1, _mActivity.getResources().getColor(R.color.dark_gray));
            viewFlipper.setBackground(drawable);
            // One inflated title view is added per data item in data order, so a flipper child's
            // index equals that item's index in bean.getData().
            for (NewsADBean.DataBean dataBean : bean.getData()) {
                View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_view_fliper_ad, null);
                TextView content = view.findViewById(R.id.tv_content);
                content.setText(dataBean.getTitle());
                viewFlipper.addView(view);

            }
            viewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens whichever notice is on screen when tapped; with three notices and the
                    // second one showing, getDisplayedChild returns 1 and data item 1 is opened.
                    int position = viewFlipper.getDisplayedChild();
                    NewsADBean.DataBean dataBean = bean.getData().get(position);
                    AgentWebActivity.jumpAgenWebtActivity(_mActivity, dataBean.getTitle(), dataBean.getUrl(), dataBean.getId(), dataBean.getSort());

                }
            });
        }

    }

    @Override
    public void getToutiaoData(TouTiaoBean bean) {
        // A reply that arrives after onDestroyView finds rvList unbound and is dropped.
        if (bean != null && rvList != null) {
            // The news items become the list rows, and the header built below sits above them.
            TouTiaoAdapter mAdapter = new TouTiaoAdapter(bean.getData());
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvList.setAdapter(mAdapter);
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_home, null);
            CardView cardView = headerView.findViewById(R.id.card_view);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            // The card fills the screen width less 20 dp and keeps a 1.92 to 1 ratio: if
            // getScreenWidth returns 1080 and dp2px returns 60, width is 1020 and height is
            // (int)(1020 / 1.92) = 531.
            int width = MyUtils.getScreenWidth(_mActivity) - MyUtils.dp2px(_mActivity, 20);
            layoutParams.width = width;
            layoutParams.height = (int) (width / 1.92);
            cardView.setLayoutParams(layoutParams);
            // Both views must be assigned before the two requests below, because the replies to
            // those requests write into them.
            banner = headerView.findViewById(R.id.banner);
            viewFlipper = headerView.findViewById(R.id.filpper);
            newsPresenter.getNewsADData(_mActivity, "notice", 100003);

            RecyclerView categraryRecyclerView = headerView.findViewById(R.id.recyclerview);
            initCateGgary(categraryRecyclerView);
            // Added after the adapter is set on rvList, so it becomes the first row above the news
            // items.
            mAdapter.addHeaderView(headerView);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the tapped news item's url in AgentWebActivity and passes its id and
                    // sort as share extras.
                    Intent mIntent = new Intent(getContext(), AgentWebActivity.class);
                    mIntent.putExtra("url", bean.getData().get(position).getUrl());
                    mIntent.putExtra("shareid", bean.getData().get(position).getId());
                    mIntent.putExtra("sharesortid", bean.getData().get(position).getSort());
                    mIntent.putExtra("", "活动详情");
                    startActivity(mIntent);
                }
            });
            // Banner pictures are requested last, with page 1, offset 3, action "list" and id
            // 100006; the reply reaches getBannerResult.
            presenter.getBannerData(getContext(), 1, 3, "list", 100006);
        }
    }

}
