/*
 * Builds the main screen. On first start it creates four tab containers and loads them together
 * under fl_container with home shown. After recreation it finds the existing containers instead of
 * creating them again. current changes only in showTab, which swaps the visible container and
 * recolors the bottom bar. Tab clicks, the back-to-first callback and the home category callback
 * all go through showTab. While the screen is resumed, a local broadcast receiver shows pushed
 * message text as a toast, and isForeground is true.
 */
package app.alrora.robot.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.main.Home.IHomeCategraryClickInterface;
import app.alrora.robot.main.container.BaseContainerFragment;
import app.alrora.robot.main.container.HomeContainerFragment;
import app.alrora.robot.main.container.HuoDongContainerFragment;
import app.alrora.robot.main.container.MineContainerFragment;
import app.alrora.robot.main.container.ProductContainerFragment;
import app.alrora.robot.utils.FinalToast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Main screen: four tabs (home, product, activities, mine), each a container fragment with its
 * own stack, switched by the bottom bar.
 */
public class MainActivity extends BaseActivity implements BaseContainerFragment.OnBackToFirstListener,
        IHomeCategraryClickInterface {

    /**
     * True while this screen is resumed; MyReceiver forwards custom messages only then.
     */
    public static boolean isForeground = false;

    /**
     * These are indexes into both mFragments and mTabs. The click switch passes the other two tabs
     * as the literals 2 and 3.
     */
    private static final int HOME = 0;
    private static final int PRODUCT = 1;

    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.tv_tab_product)
    TextView tvTabProduct;
    @BindView(R.id.tv_tab_huodong)
    TextView tvTabHuodong;
    @BindView(R.id.tv_tab_mine)
    TextView tvTabMine;

    /**
     * One container per tab, in bar order: home, product, activities, mine. The same index is used
     * by mTabs and by showTab.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private TextView[] mTabs;
    /**
     * Index of the container now shown. It starts at HOME because loadMultipleRootFragment is told
     * to show index HOME.
     */
    private int current = HOME;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The bar order here has to match the order of mFragments, because selectTab colors each
        // tab by that shared index.
        mTabs = new TextView[]{tvTabHome, tvTabProduct, tvTabHuodong, tvTabMine};

        // findFragment gives null on first start. After a recreation the fragment manager still
        // holds all four containers, so they are looked up rather than created again.
        SupportFragment home = findFragment(HomeContainerFragment.class);
        if (home == null) {
            mFragments[0] = new HomeContainerFragment();
            mFragments[1] = new ProductContainerFragment();
            mFragments[2] = new HuoDongContainerFragment();
            mFragments[3] = new MineContainerFragment();
            // Adds all four containers at once but shows only index HOME. The others stay added
            // and hidden, so each tab keeps its own stack when the user switches tabs.
            loadMultipleRootFragment(R.id.fl_container, HOME, mFragments[0], mFragments[1], mFragments[2], mFragments[3]);
        } else {
            // Restored: the fragment manager already holds the containers.
            mFragments[0] = home;
            mFragments[1] = findFragment(ProductContainerFragment.class);
            mFragments[2] = findFragment(HuoDongContainerFragment.class);
            mFragments[3] = findFragment(MineContainerFragment.class);
        }
        // Colors the bar to match current, which is HOME at this point.
        selectTab(HOME);
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_product, R.id.tv_tab_huodong, R.id.tv_tab_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_home:
                showTab(HOME);
                break;
            case R.id.tv_tab_product:
                showTab(PRODUCT);
                break;
            case R.id.tv_tab_huodong:
                showTab(2);
                break;
            case R.id.tv_tab_mine:
                showTab(3);
                break;
        }
    }

    /**
     * Example: with current at 0, tapping mine calls showTab(3), which shows mFragments[3], hides
     * mFragments[0] and sets current to 3. Tapping mine again skips the swap and only recolors the
     * bar.
     */
    private void showTab(int position) {
        if (position != current) {
            // The first argument becomes visible and the second is hidden, so the new container
            // must come first.
            showHideFragment(mFragments[position], mFragments[current]);
            current = position;
        }
        selectTab(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The tab whose index equals position gets Base_color and every other tab gets
            // subtitle, so exactly one tab is highlighted.
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.Base_color : R.color.subtitle));
        }
    }

    /**
     * Back at the root of a tab other than home returns to the home tab.
     */
    @Override
    public void onBackToFirstFragment() {
        showTab(HOME);
    }

    /**
     * Called by the home category tiles; tile 0 ("产品") opens the product tab.
     */
    @Override
    public void click(int position) {
        // Any other tile position is ignored here.
        if (position == 0) {
            showTab(PRODUCT);
        }
    }

    /**
     * Left empty, so a back press reaching the activity neither closes it nor changes the tab.
     */
    @Override
    public void onBackPressedSupport() {
        // The visible container handles every back press, so the activity stays open.
    }

    /**
     * Shows the text of a custom push message that MyReceiver forwards while this screen is in front.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the text from the "message" extra of the local broadcast.
            FinalToast.show(intent.getStringExtra("message"));
        }
    };

    @Override
    protected void onResume() {
        // The flag is set before the receiver is registered, so the two turn on together. The
        // action string has to equal the one the sender broadcasts, or nothing arrives.
        isForeground = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with registering in onResume, so across repeated resume and
        // pause the receiver is never registered twice.
        isForeground = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onPause();
    }
}
