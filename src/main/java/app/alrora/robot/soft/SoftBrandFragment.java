/*
 * Shows one brand's items as two tabbed pages. newInstance stores the brand id under "id", and
 * onCreateView reads it back and asks RobotPresenter for the brand data. The presenter answers
 * through getRobotBrand, which builds the two pages and links the tab strip to the pager.
 * mFragments and mStrArr are filled by initList and read by the inner adapter, so the page at each
 * position always has its title at the same position. The top return button pops this fragment.
 */
package app.alrora.robot.soft;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.main.robot.IRobotView;
import app.alrora.robot.main.robot.RobotBrandBean;
import app.alrora.robot.main.robot.RobotPresenter;
import app.alrora.robot.parts.PartsBrandAbroadFragment;
import app.alrora.robot.parts.PartsBrandChinaFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SoftBrandFragment extends ParentDelegate implements IRobotView {
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.vp_cpntent)
    ViewPager vpCpntent;
    /**
     * Built once with the fragment, so it outlives each view and serves every new one.
     */
    private RobotPresenter presenter = new RobotPresenter(this);
    /**
     * The adapter keeps this same list rather than a copy, so clearing it also empties the adapter
     * that was set before.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index 0 titles the abroad page and index 1 the China page, the order in which initList adds
     * them.
     */
    String[] mStrArr;
    int brandid;
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_robot, null);
        unbinder = ButterKnife.bind(this, view);
        // The "id" key must match the one newInstance writes, or the brand id read here is 0.
        brandid = getArguments().getInt("id");
        // The request is only started here; the pages appear later, when the result reaches
        // getRobotBrand.
        presenter.getRobotBrandData(getContext(),brandid);
        topTitle.setText("软件");
        return attachToSwipeBack(view);
    }

    @OnClick(R.id.top_return)
    public void onViewClicked() {
        pop();
    }
    public static SoftBrandFragment newInstance(int brandid) {
        Bundle args = new Bundle();
        args.putInt("id",brandid);
        SoftBrandFragment fragment = new SoftBrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initList(RobotBrandBean bean) {
        // A view made again fetches the brands again; its two pages replace the earlier two.
        mFragments.clear();
        mFragments.add(PartsBrandAbroadFragment.newInstance(bean,brandid));
        mFragments.add(PartsBrandChinaFragment.newInstance(bean,brandid));
        mStrArr = new String[]{"国外", "国内"};
        // Child fragment manager, so the two pages are nested in and removed with this fragment.
        ContentPagerAdapter mAdapter = new ContentPagerAdapter(getChildFragmentManager(), mFragments);
        vpCpntent.setAdapter(mAdapter);
        // With two pages the limit is 2 - 1 = 1, so the page not on screen stays alive and does
        // not rebuild on every tab switch.
        vpCpntent.setOffscreenPageLimit(mFragments.size()-1);
        // Titles are given here explicitly, in the same order as the pages in mFragments.
        slidingTabLayout.setViewPager(vpCpntent, mStrArr);
    }
    /**
     * Inner, not static, so getPageTitle can read mStrArr of the enclosing fragment.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fmList;
        public ContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fmList) {
            super(fm);
            this.fmList=fmList;
        }

        @Override
        public Fragment getItem(int position) {
            return  fmList.get(position);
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
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.e("生命界面隐藏");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden){
            Logger.e("界面隐藏");
        }else {
            Logger.e("界面重现");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("生命界面重现");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views back to null, which is the state the vpCpntent check in
        // getRobotBrand tests for.
        unbinder.unbind();
    }


    @Override
    public void getRobotBrand(RobotBrandBean bean) {
        // A null bean, or one that arrives after the views were unbound, leaves the pager empty,
        // and nothing is retried.
        if(bean!=null && vpCpntent!=null){
            initList(bean);
        }
    }
}
