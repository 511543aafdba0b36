/*
 * Covers the product tab's robot catalogue: brand tabs, a brand's series page, the series' product
 * list, the product web page and product search. It also covers how the list handles load-more and
 * refresh replies. page and list are public static helpers that other tests reuse; they poll a
 * container's child fragments by class-name tag and a page's BaseQuickAdapter data size.
 * openProductList walks the navigation once, including a back-and-forth on the series page, and
 * stores main for later started-intent checks. The second test checks that load more keeps the
 * adapter and appends to it, while refresh installs a new adapter holding page 1.
 */
package app.alrora.robot.product.productlist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.ProductContainerFragment;
import app.alrora.robot.main.robot.RobotBrandAbroadFragment;
import app.alrora.robot.main.robot.RobotFragment;
import app.alrora.robot.product.productclassify.ProductClassifyFragment;
import app.alrora.robot.webview.AgentWebActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductListFragmentTest extends RobotTestCase {

    /** The page of that class on top of a container's stack, once it is there. */
    public static <T extends Fragment> T page(Fragment container, Class<T> cls) throws Exception {
        // Pages are added with their class name as tag, so one class serves both as the lookup key
        // and as the type returned.
        await(() -> container.getChildFragmentManager().findFragmentByTag(cls.getName()) != null);
        return cls.cast(container.getChildFragmentManager().findFragmentByTag(cls.getName()));
    }

    /** The list of a page once its adapter holds at least `rows` rows. */
    public static RecyclerView list(Fragment page, int rows) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // The condition is at least, not exactly; callers that care about the count assert it
        // themselves. The cast assumes that each list used here has a BaseQuickAdapter.
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() >= rows);
        return list;
    }

    /**
     * Set by openProductList so the tests can read intents that the main activity started.
     */
    private MainActivity main;

    /** Product tab → the robot brand tabs → ABB's series → the product list of series 1. */
    private ProductListFragment openProductList() throws Exception {
        main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_tab_product));
        Fragment container = main.getSupportFragmentManager().findFragmentByTag(ProductContainerFragment.class.getName());
        RobotFragment robot = page(container, RobotFragment.class);
        // Waits until both brand tab fragments are attached before their tabs are read.
        await(() -> robot.getChildFragmentManager().getFragments().size() == 2);
        // The sliding tab layout's first child holds one TextView per tab, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) robot.getView().findViewById(R.id.sliding_tab_layout)).getChildAt(0);
        assertEquals("国外", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("国内", ((TextView) tabs.getChildAt(1)).getText().toString());

        // The first attached child fragment is expected to be the foreign-brands tab.
        Fragment abroad = robot.getChildFragmentManager().getFragments().get(0);
        assertTrue(abroad instanceof RobotBrandAbroadFragment);
        RecyclerView brands = list(abroad, 4);
        click(row(brands, 0));
        ProductClassifyFragment series = page(container, ProductClassifyFragment.class);
        assertEquals("ABB", ((TextView) series.getView().findViewById(R.id.top_title)).getText().toString());
        // Its back arrow goes back to the brands.
        click(series.getView().findViewById(R.id.top_return));
        // Back removes the series page from the container's stack, which is checked by tag.
        assertNull(container.getChildFragmentManager().findFragmentByTag(ProductClassifyFragment.class.getName()));
        // The brand list survives the back step, so the same RecyclerView is tapped again to
        // reopen the series.
        click(row(brands, 0));
        series = page(container, ProductClassifyFragment.class);
        RecyclerView seriesList = list(series, 3);
        assertEquals(3, rows(seriesList).size());
        // The first series row opens that series' product list page.
        click(row(seriesList, 0));
        return page(container, ProductListFragment.class);
    }

    @Test
    public void robotProductsFromTabToProductPageAndSearch() throws Exception {
        ProductListFragment products = openProductList();
        // Page 1 holds 10 products.
        RecyclerView list = list(products, 10);
        assertEquals("IRB 120", ((ProductListBean.DataBean) rows(list).get(0)).getTitle());

        // The product page opens with its booking (预定) enabled for this product.
        click(row(list, 0));
        // The row tap starts the web activity rather than a fragment, so its Intent is inspected.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("isproduct", false));
        // The id extra is a string, and the url carries both the sort and the same id.
        assertEquals("1", web.getStringExtra("id"));
        assertEquals("IRB 120", web.getStringExtra("productName"));
        assertTrue(web.getStringExtra("url").contains("page.php?sort=100008&id=1"));

        // The top-right button opens search as another page on the same product container.
        click(products.getView().findViewById(R.id.top_right_container));
        Fragment container = main.getSupportFragmentManager().findFragmentByTag(ProductContainerFragment.class.getName());
        ProductSearchFragment search = page(container, ProductSearchFragment.class);
        EditText field = search.getView().findViewById(R.id.et_search);
        RecyclerView found = search.getView().findViewById(R.id.recyclerview);
        // Two spaces count as empty: a toast, and no adapter is set on the result list.
        search(field, "  ");
        assertEquals("请输入搜索内容", latestToast());
        assertNull(found.getAdapter());
        // This query matches exactly one product.
        search(field, "IRB 1200");
        found = list(search, 1);
        assertEquals(1, rows(found).size());
        assertEquals("IRB 1200", ((ProductListBean.DataBean) rows(found).get(0)).getTitle());
    }

    @Test
    public void listRoutesRepliesByMode() throws Exception {
        ProductListFragment products = openProductList();
        RecyclerView list = list(products, 10);
        View refresh = products.getView().findViewById(R.id.refreshlayout);
        // The adapter before any paging; comparing identity against it tells an appended page from
        // a refresh.
        RecyclerView.Adapter first = list.getAdapter();

        // Load more (page 2) appends the last 2 of series 1's 12 products.
        drag(refresh, -300);
        await(() -> rows(list).size() == 12);
        // Load more appended to the same adapter instance rather than replacing it.
        assertTrue(list.getAdapter() == first);
        assertEquals("IRB 120", ((ProductListBean.DataBean) rows(list).get(0)).getTitle());

        // Past the end: the empty page 3 appends nothing. A refresh starts only once that load
        // has finished, and replaces everything with page 1.
        drag(refresh, -300);
        // The downward drag is repeated on each poll while the old adapter is still in place,
        // until a refresh has installed a new adapter with 10 rows.
        await(() -> {
            if (list.getAdapter() == first) {
                drag(refresh, 300);
            }
            return list.getAdapter() != first && rows(list).size() == 10;
        });
        // The replaced adapter still holds its 12 rows, so refresh built a new adapter instead of
        // clearing the old one.
        assertEquals(12, first.getItemCount());
        assertEquals("IRB 120", ((ProductListBean.DataBean) rows(list).get(0)).getTitle());
    }
}
