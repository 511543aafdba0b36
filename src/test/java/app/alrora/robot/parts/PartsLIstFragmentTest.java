/*
 * Exercises the parts section reached from home tile 3: the brand page, the first foreign brand's
 * paged list, its search page and the 预定 booking action. openPartsList and openSearch navigate by
 * waiting for fragments tagged with their class names inside the home container; the main and home
 * fields are shared across these helpers. One test books while logged in and checks the posted
 * body. The other checks that booking from either the list or the search page while logged out
 * opens login and posts nothing.
 */
package app.alrora.robot.parts;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.product.productlist.ProductListBean;

import org.junit.Test;
import robotapi.ApiServer;

import static app.alrora.robot.product.productlist.ProductListFragmentTest.list;
import static app.alrora.robot.product.productlist.ProductListFragmentTest.page;
import static app.alrora.robot.soft.SoftListFragmentTest.confirm;
import static app.alrora.robot.soft.SoftListFragmentTest.tapFirstAbroadBrand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartsLIstFragmentTest extends RobotTestCase {

    /**
     * Set by openPartsList and read by the tests for started-activity checks. home is the
     * container whose child fragment manager holds every page used here.
     */
    private MainActivity main;
    private Fragment home;

    /** Home tile 配件 → the parts brands (国外/国内) → the first foreign brand's list. */
    private PartsLIstFragment openPartsList() throws Exception {
        main = launch(MainActivity.class);
        home = tapHomeTile(main, 3);
        // page waits until a fragment tagged with that class name is in home's child stack, then
        // returns it cast.
        PartsBrandFragment brands = page(home, PartsBrandFragment.class);
        assertEquals("配件", ((TextView) brands.getView().findViewById(R.id.top_title)).getText().toString());
        tapFirstAbroadBrand(brands);
        return page(home, PartsLIstFragment.class);
    }

    private PartsSearchFragment openSearch(PartsLIstFragment parts) throws Exception {
        // The top-right button opens search as another page on the same home container.
        click(parts.getView().findViewById(R.id.top_right_container));
        return page(home, PartsSearchFragment.class);
    }

    @Test
    public void partsBrandsListSearchAndBooking() throws Exception {
        String phone = loginNewUser();
        PartsLIstFragment parts = openPartsList();
        assertEquals("纳博特斯克", ((TextView) parts.getView().findViewById(R.id.top_title)).getText().toString());

        // Brand 21 has 12 parts: page 1 shows 10, load more appends 2.
        RecyclerView list = list(parts, 10);
        // list only waits for at least 10 rows; this assertion pins the first page to exactly 10.
        assertEquals(10, rows(list).size());
        // Dragging the refresh layout by -300 is the load-more gesture here; the wait below
        // expects 10 + 2 = 12 rows.
        drag(parts.getView().findViewById(R.id.refreshlayout), -300);
        await(() -> rows(list).size() == 12);
        assertEquals("RV-100C 中空减速机", ((ProductListBean.DataBean) rows(list).get(11)).getTitle());

        PartsSearchFragment search = openSearch(parts);
        EditText field = search.getView().findViewById(R.id.et_search);
        // A query of one space is refused with a toast, and no adapter is set on the result list.
        search(field, " ");
        assertEquals("请输入搜索内容", latestToast());
        assertNull(((RecyclerView) search.getView().findViewById(R.id.recyclerview)).getAdapter());
        search(field, "谐波");
        RecyclerView found = list(search, 3);
        assertEquals(3, rows(found).size());
        // Cancel closes the search page, so the list's rows can be tapped next.
        click(search.getView().findViewById(R.id.tv_cancle));

        // 预定 → confirm → parts_post with the part and the user's phone → "预定成功", page closes.
        click(row(list, 1).findViewById(R.id.tv_yuding));
        // confirm presses the dialog whose text names the part in row 1.
        confirm("确定预定配件：RV-20E 减速机");
        await(() -> "预定成功".equals(latestToast()));
        String post = ApiServer.lastPost("parts_post");
        // The body must hold part id 2 and the phone returned by loginNewUser, which is used as
        // the booking contact.
        assertTrue(post, post.contains("\"id\":2") && post.contains(phone));
        // Success closes the list page, so its tag disappears from home's stack.
        await(() -> home.getChildFragmentManager().findFragmentByTag(PartsLIstFragment.class.getName()) == null);
    }

    @Test
    public void bookingWhileLoggedOutOpensLogin() throws Exception {
        // Snapshot of the last parts_post body; comparing against it at the end shows that neither
        // tap posted anything.
        String before = ApiServer.lastPost("parts_post");
        PartsLIstFragment parts = openPartsList();
        click(row(list(parts, 10), 0).findViewById(R.id.tv_yuding));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PartsSearchFragment search = openSearch(parts);
        search(search.getView().findViewById(R.id.et_search), "减速");
        click(row(list(search, 1), 0).findViewById(R.id.tv_yuding));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, ApiServer.lastPost("parts_post"));
    }
}
