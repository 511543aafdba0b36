/*
 * Exercises the software section reached from home tile 1: the brand grid, a brand's paged item
 * list, its search page and booking an item. Two static helpers are shared with other tests. One
 * waits for the brand page's two child fragments and taps the first foreign-brand row; the other
 * checks and accepts the latest confirmation dialog. Booking runs twice on the same row, logged
 * out and then logged in. The test ends by checking the posted body and that the list page is
 * removed from the home container.
 */
package app.alrora.robot.soft;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.Home.HomeFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.HomeContainerFragment;
import app.alrora.robot.parts.PartsBrandAbroadFragment;
import app.alrora.robot.product.productlist.ProductListBean;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import robotapi.ApiServer;

import static app.alrora.robot.product.productlist.ProductListFragmentTest.list;
import static app.alrora.robot.product.productlist.ProductListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoftListFragmentTest extends RobotTestCase {

    /** The brand grid's first foreign brand opens that brand's list. */
    public static void tapFirstAbroadBrand(Fragment brandPage) throws Exception {
        // Both child fragments must be attached before indexing; the first one is then expected to
        // be the foreign-brand list.
        await(() -> brandPage.getChildFragmentManager().getFragments().size() == 2);
        Fragment abroad = brandPage.getChildFragmentManager().getFragments().get(0);
        assertTrue(abroad instanceof PartsBrandAbroadFragment);
        click(row(list(abroad, 1), 0));
    }

    /** Confirms the booking dialog. */
    public static void confirm(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only the prefix is compared, so callers pass the fixed start of the dialog text and
        // anything after it is ignored.
        assertTrue(dialog.getContentView().getText().toString().startsWith(content));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void softwareBrandsListSearchAndBooking() throws Exception {
        MainActivity main = launch(MainActivity.class);
        Fragment home = tapHomeTile(main, 1);
        SoftBrandFragment brands = page(home, SoftBrandFragment.class);
        assertEquals("软件", ((TextView) brands.getView().findViewById(R.id.top_title)).getText().toString());
        tapFirstAbroadBrand(brands);

        // Brand 11 (ABB 软件) has 12 items: page 1 shows 10, load more appends 2.
        SoftListFragment soft = page(home, SoftListFragment.class);
        assertEquals("ABB 软件", ((TextView) soft.getView().findViewById(R.id.top_title)).getText().toString());
        RecyclerView list = list(soft, 10);
        assertEquals(10, rows(list).size());
        // Dragging up by 300 pixels triggers load more, which appends the remaining two items to
        // the ten already shown.
        drag(soft.getView().findViewById(R.id.refreshlayout), -300);
        await(() -> rows(list).size() == 12);
        assertEquals("远程监控服务", ((ProductListBean.DataBean) rows(list).get(11)).getTitle());

        click(soft.getView().findViewById(R.id.top_right_container));
        SoftSearchFragment search = page(home, SoftSearchFragment.class);
        EditText field = search.getView().findViewById(R.id.et_search);
        // An empty query must be refused with a toast before any request, leaving the results list
        // with no adapter at all.
        search(field, "");
        assertEquals("请输入搜索内容", latestToast());
        assertNull(((RecyclerView) search.getView().findViewById(R.id.recyclerview)).getAdapter());
        search(field, "码垛");
        RecyclerView found = list(search, 1);
        // Each result must contain the query somewhere in its title or description; joining the
        // two checks both at once.
        for (Object item : rows(found)) {
            ProductListBean.DataBean bean = (ProductListBean.DataBean) item;
            assertTrue((bean.getTitle() + bean.getDescription()).contains("码垛"));
        }
        click(search.getView().findViewById(R.id.tv_cancle));

        // 预定 while logged out opens the login screen.
        click(row(list, 0).findViewById(R.id.tv_yuding));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Logged in: confirm → soft_post with the item and the user's phone → "预定成功", page closes.
        String phone = loginNewUser();
        click(row(list, 0).findViewById(R.id.tv_yuding));
        confirm("确定预定软件：RobotStudio 离线编程（基础版）");
        await(() -> "预定成功".equals(latestToast()));
        String post = ApiServer.lastPost("soft_post");
        // The post body is the assertion message so a failure shows it; it must name item id 1 and
        // the new user's phone.
        assertTrue(post, post.contains("\"id\":1") && post.contains(phone));
        // After a successful booking, the list page's fragment, tagged with its class name, has to
        // disappear from the home container.
        await(() -> home.getChildFragmentManager().findFragmentByTag(SoftListFragment.class.getName()) == null);
    }
}
