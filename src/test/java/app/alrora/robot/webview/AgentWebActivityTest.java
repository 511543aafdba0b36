/*
 * Covers the in-app web screen from two entry points. A home list row opens a headline page; its
 * URL, title and share sheet are checked, and the QQ share must pass the page title and URL to
 * OnekeyShare. Back must walk the WebView history before closing the screen. A product row,
 * reached through the product tab's brand, classify and list pages, opens the same screen with a
 * booking button. Confirming that booking posts the user's phone and closes the screen. Helpers
 * wait for a page's list to fill and build the web activity from the Intent the main screen last
 * started.
 */
package app.alrora.robot.webview;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.ProductContainerFragment;
import app.alrora.robot.main.robot.RobotFragment;
import app.alrora.robot.product.productclassify.ProductClassifyFragment;
import app.alrora.robot.product.productlist.ProductListFragment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import robotapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentWebActivityTest extends RobotTestCase {

    /** The list of a page, once its reply has arrived. */
    private static RecyclerView list(Fragment page) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // The adapter may be set before any rows exist, so both conditions are awaited before a
        // row is tapped.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Opens the screen with what the row tap started. */
    private static AgentWebActivity open(MainActivity main) {
        // getNextStartedActivity consumes the Intent, so each row tap is paired with exactly one
        // call here.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AgentWebActivity.class, next).setup().get();
    }

    private static void back(AgentWebActivity web) {
        // A down and up pair is dispatched as a real key press would send them, and idle() runs
        // whatever the activity posts in response.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void headlinePageLoadsSharesAndGoesBack() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_list);
        click(row(home, 1));
        AgentWebActivity web = open(main);

        // The WebView is reached by position, as the first child of the first child of ll_main, so
        // a change in that nesting breaks this cast.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.ll_main)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.endsWith("page.php?sort=100002&id=1"));
        assertEquals("工业机器人", ((TextView) web.findViewById(R.id.top_title)).getText().toString());

        // The share icon opens the sheet; QQ shares the page through the app's share link.
        ViewGroup shareIcon = web.findViewById(R.id.top_right_container);
        // The top-right container must hold only the share icon.
        assertEquals(1, shareIcon.getChildCount());
        click(shareIcon);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The three listed entries must be visible in the sheet alongside the QQ entry tapped
        // next.
        for (int id : new int[]{R.id.ll_wechat, R.id.ll_wechat_conmment, R.id.ll_qq_space}) {
            assertEquals(View.VISIBLE, sheet.findViewById(id).getVisibility());
        }
        click(sheet.findViewById(R.id.ll_qq));
        // Choosing a platform must close the sheet as well as share.
        assertFalse(sheet.isShowing());
        Map<String, String> shared = OnekeyShare.getLastShared();
        assertEquals("QQ", shared.get("platform"));
        assertEquals("工业机器人", shared.get("title"));
        assertTrue(shared.get("url").endsWith("page.php?sort=100002&id=1"));

        // Back first goes back in the page history, then closes the screen.
        // (The page history as the web engine keeps it after a link was followed.)
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(url.replace("id=1", "id=2"));
        back(web);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        back(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void productPageBooks() throws Exception {
        String phone = loginNewUser();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_tab_product));
        FragmentManager product = main.getSupportFragmentManager()
                .findFragmentByTag(ProductContainerFragment.class.getName()).getChildFragmentManager();
        FragmentManager brands = product.findFragmentByTag(RobotFragment.class.getName()).getChildFragmentManager();
        // Each poll lays out the whole window before checking whether the brand page has attached
        // a child fragment.
        await(() -> {
            layout(main.getWindow().getDecorView());
            return !brands.getFragments().isEmpty();
        });
        // Three taps go brand, then category, then product, each on the first row once that page's
        // list has rows; the later pages are found by their class-name tags.
        click(row(list(brands.getFragments().get(0)), 0));
        click(row(list(product.findFragmentByTag(ProductClassifyFragment.class.getName())), 0));
        click(row(list(product.findFragmentByTag(ProductListFragment.class.getName())), 0));
        AgentWebActivity web = open(main);

        View book = web.findViewById(R.id.tv_yuding);
        assertEquals(View.VISIBLE, book.getVisibility());
        click(book);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The screen finishes only after the booking reply, so the toast and the posted body are
        // checked after waiting for it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> web.isFinishing());
        assertEquals("预定成功", latestToast());
        assertTrue(ApiServer.lastPost("product_post").contains(phone));
    }
}
