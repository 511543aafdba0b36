package app.alrora.robot.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.Home.HomeFragment;
import app.alrora.robot.main.container.HomeContainerFragment;
import app.alrora.robot.main.container.HuoDongContainerFragment;
import app.alrora.robot.main.container.MineContainerFragment;
import app.alrora.robot.main.container.ProductContainerFragment;
import app.alrora.robot.main.huodong.HuoDongFragment;
import app.alrora.robot.main.mine.MineFragment;
import app.alrora.robot.main.robot.RobotFragment;
import app.alrora.robot.soft.SoftBrandFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends RobotTestCase {
    private MainActivity main;

    /** The tab container of that class, and the page on top of its own stack. */
    private Fragment tab(Class<?> container) {
        return main.getSupportFragmentManager().findFragmentByTag(container.getName());
    }

    private Fragment page(Class<?> container, Class<?> page) {
        return tab(container).getChildFragmentManager().findFragmentByTag(page.getName());
    }

    /** Only this tab's container is shown. */
    private void assertShown(Class<?> container) {
        for (Class<?> c : new Class<?>[]{HomeContainerFragment.class, ProductContainerFragment.class,
                HuoDongContainerFragment.class, MineContainerFragment.class}) {
            assertEquals(c.getSimpleName(), c != container, tab(c).isHidden());
        }
    }

    @Test
    public void tabsBackAndQuit() throws Exception {
        main = launch(MainActivity.class);
        assertShown(HomeContainerFragment.class);
        assertNotNull(page(HomeContainerFragment.class, HomeFragment.class));

        // Each tab shows its own container with its root page.
        click(main.findViewById(R.id.tv_tab_product));
        assertShown(ProductContainerFragment.class);
        assertNotNull(page(ProductContainerFragment.class, RobotFragment.class));
        click(main.findViewById(R.id.tv_tab_huodong));
        assertShown(HuoDongContainerFragment.class);
        assertNotNull(page(HuoDongContainerFragment.class, HuoDongFragment.class));
        click(main.findViewById(R.id.tv_tab_mine));
        assertShown(MineContainerFragment.class);
        assertNotNull(page(MineContainerFragment.class, MineFragment.class));

        // Back at the root of a tab other than home returns home.
        main.onBackPressed();
        idle();
        assertShown(HomeContainerFragment.class);

        // The home tile "产品" shows the product tab.
        RecyclerView home = main.findViewById(R.id.rv_list);
        RecyclerView tiles = row(home, 0).findViewById(R.id.recyclerview);
        click(row(tiles, 0));
        assertShown(ProductContainerFragment.class);
        click(main.findViewById(R.id.tv_tab_home));
        assertShown(HomeContainerFragment.class);

        // A page started in the home tab ("软件") is popped by back.
        click(row(tiles, 1));
        assertNotNull(page(HomeContainerFragment.class, SoftBrandFragment.class));
        main.onBackPressed();
        idle();
        assertNull(page(HomeContainerFragment.class, SoftBrandFragment.class));
        assertFalse(page(HomeContainerFragment.class, HomeFragment.class).isHidden());

        // Two backs at home quit: a hint first, then the task is cleared.
        main.onBackPressed();
        idle();
        assertEquals("再按一次退出", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }
}
