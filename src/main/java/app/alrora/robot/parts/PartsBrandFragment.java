/*
 * Parts brand screen: a titled top bar and a pager with two tabs of brands, one for the ABROAD
 * list and one for the CHINA list. onCreateView reads the routing id and asks RobotPresenter for
 * the brand data. The result arrives through getRobotBrand, which builds both pages from the same
 * bean. The id is passed on to both pages, where it selects how a tapped brand is opened. Pages
 * and titles are shared state: mFragments feeds the pager adapter and mStrArr supplies its titles.
 */
package app.alrora.robot.parts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.main.robot.IRobotView;
import app.alrora.robot.main.robot.RobotBrandBean;
import app.alrora.robot.main.robot.RobotPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class PartsBrandFragment extends ParentDelegate implements IRobotView {
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.vp_cpntent)
    ViewPager vpCpntent;

    Unbinder unbinder;
    /**
     * Created with this fragment as its IRobotView, so results come back to getRobotBrand.
     */
    private RobotPresenter presenter = new RobotPresenter(this);
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    int brandid;

    public static PartsBrandFragment newInstance(int brandid) {
        Bundle args = new Bundle();
        args.putInt("id", brandid);
        PartsBrandFragment fragment = new PartsBrandFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_robot, null);
        unbinder = ButterKnife.bind(this, view);
        brandid = getArguments().getInt("id");
        presenter.getRobotBrandData(getContext(), brandid);
        topTitle.setText("配件");
        return view;
    }

    /**
     * Tab titles, set in initList before the adapter that reads them in getPageTitle is created.
     */
    String[] mStrArr;

    private void initList(RobotBrandBean bean) {
        // A view made again fetches the brands again; its two pages replace the earlier two.
        mFragments.clear();
        mFragments.add(PartsBrandAbroadFragment.newInstance(bean, brandid));
        mFragments.add(PartsBrandChinaFragment.newInstance(bean, brandid));
        mStrArr = new String[]{"国外", "国内"};
        ContentPagerAdapter mAdapter = new ContentPagerAdapter(getChildFragmentManager(), mFragments);
        vpCpntent.setAdapter(mAdapter);
        // With two pages the limit is 1, so the page next to the current one, here the whole set,
        // stays created.
        vpCpntent.setOffscreenPageLimit(mFragments.size() - 1);
        // Titles are passed in the same order as mFragments: the abroad page first, then the China
        // page.
        slidingTabLayout.setViewPager(vpCpntent, mStrArr);
    }

    @OnClick(R.id.top_return)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void getRobotBrand(RobotBrandBean bean) {
        // A null response, or one that arrives after the views were unbound, leaves the pager
        // without an adapter or tabs.
        if (bean != null && vpCpntent != null) {
            initList(bean);
        }
    }


    class ContentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fmList;

        public ContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            // Keeps the caller's list itself, so clearing mFragments also empties this adapter's
            // pages.
            this.fmList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fmList.get(position);
        }

        @Override
        public int getCount() {
            return fmList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrArr[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must come after onCreateView has bound the views; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

}
