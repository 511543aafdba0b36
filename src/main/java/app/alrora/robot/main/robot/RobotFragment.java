/*
 * Shows the robot brands for one brand id in two tabs backed by a ViewPager. newInstance stores
 * the id in the arguments, and onCreateView reads it and asks RobotPresenter to fetch the data.
 * The presenter's reply comes back through getRobotBrand, which builds the pager via initList. The
 * tab titles in mStrArr and the pages in mFragments are shared with the inner ContentPagerAdapter,
 * so they must stay index-aligned.
 */
package app.alrora.robot.main.robot;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class RobotFragment extends ParentDelegate implements IRobotView {


    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    Unbinder unbinder;
    /**
     * Built with this fragment as its view, so the presenter calls back into getRobotBrand,
     * showLoading and hideLoading here.
     */
    private RobotPresenter presenter = new RobotPresenter(this);
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.vp_cpntent)
    ViewPager vpCpntent;
    String[] mStrArr;
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    public static RobotFragment newInstance(int brandid) {
        Bundle args = new Bundle();
        args.putInt("id", brandid);
        RobotFragment fragment = new RobotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_robot, null);
        unbinder = ButterKnife.bind(this, view);

        // Relies on newInstance having set the arguments; a fragment built any other way has no
        // Bundle to read the id from.
        int brandid = getArguments().getInt("id");
        presenter.getRobotBrandData(getContext(), brandid);
        topReturn.setVisibility(View.GONE);
        topTitle.setText("全球工业机器人");
        return view;
    }

    /**
     * Both tab fragments get the same bean. The order they are added must match the titles in
     * mStrArr. A new view's brand data replaces the pages of the one before.
     */
    private void initList(RobotBrandBean bean) {
        mFragments.clear();
        mFragments.add(RobotBrandAbroadFragment.newInstance(bean));
        mFragments.add(RobotBrandChinaFragment.newInstance(bean));
        mStrArr = new String[]{"国外", "国内"};
        ContentPagerAdapter mAdapter = new ContentPagerAdapter(getChildFragmentManager(), mFragments);
        vpCpntent.setAdapter(mAdapter);
        // With two pages the limit is 1, so both tab fragments stay alive while the user switches
        // between them.
        vpCpntent.setOffscreenPageLimit(mFragments.size() - 1);
        slidingTabLayout.setViewPager(vpCpntent, mStrArr);

    }

    @Override
    public void getRobotBrand(RobotBrandBean bean) {
        // A reply that arrives after the views were unbound builds no pager.
        if (bean != null && vpCpntent != null)
            initList(bean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Serves pages straight from the list it was given and takes titles from the enclosing
     * fragment's mStrArr, which initList assigns before this adapter is set.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fmList;

        public ContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fmList) {
            super(fm);
            this.fmList = fmList;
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
            // An index beyond mStrArr would throw, so the title array needs at least as many
            // entries as fmList.
            return mStrArr[position];
        }
    }
}
