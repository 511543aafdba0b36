/*
 * Exercises the case list opened from the home tile: its category header, paged rows, video
 * playback, likes, picture viewer, web page, search and the appstatus switch. Public static
 * helpers open the list (tapCaseTile, openCaseCircle), read its rows (cases), publish a case on
 * the real server (publish), pick and check a category (pickCategory, assertCategory) and tap
 * dialog items (choose), so other tests can reuse them. All requests go to a live server whose
 * base URL is taken from the robot.baseurl system property. Expected counts, such as ten rows per
 * page and three cases under 搬运, therefore depend on that server's data.
 */
package app.alrora.robot.casedata;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.Home.HomeFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.HomeContainerFragment;
import app.alrora.robot.me.mycase.MyCaseListFragmentTest;
import app.alrora.robot.splash.TokenBean;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.webview.AgentWebActivity;
import app.alrora.robot.zoomimageview.ImagePagerActivity;

import cn.jzvd.JZMediaManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaseListFragmentTest extends RobotTestCase {

    /** Taps the home tile 案例圈 and returns the case page it opened, if any. */
    public static Fragment tapCaseTile(MainActivity main) throws Exception {
        // The page is looked up by its class name as tag in the tile's child fragment manager, so
        // null means no case page was added, which the appstatus test relies on.
        return tapHomeTile(main, 2).getChildFragmentManager().findFragmentByTag(CaseListFragment.class.getName());
    }

    /** Opens 案例圈 from the home tile and waits for its first page. */
    public static CaseListFragment openCaseCircle(MainActivity main) throws Exception {
        final CaseListFragment page = (CaseListFragment) tapCaseTile(main);
        // mVideoAdapter is null until the first page has arrived, so the test polls it as the
        // loaded signal.
        await(() -> page.mVideoAdapter != null);
        return page;
    }

    public static List<CaseListBean.DataBean> cases(CaseListFragment page) {
        // This throws a NullPointerException when called before mVideoAdapter has been set.
        return page.mVideoAdapter.getData();
    }

    /** The logged-in user publishes a case (one uploaded file, 焊接) on the server; returns its mp4 url or "". */
    public static String publish(Context context, String php, String file, String content) throws Exception {
        // Step one uploads a four-byte body under the given file name; the server answers with a
        // data object holding filepath and mp4.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file,
                RequestBody.create(null, new byte[]{0, 0, 0, 24})).build();
        Request request = new Request.Builder().url(System.getProperty("robot.baseurl") + php).post(body).build();
        JsonObject up;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response once its body has been read; if the data
            // object is missing, up is null and the lines below throw.
            up = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("data");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sort", 100012);
        data.addProperty("content", content);
        // The upload's filepath becomes the case's photolist, which ties the post to the uploaded
        // file.
        data.addProperty("photolist", up.get("filepath").getAsString());
        UserInfo user = MyGloble.getUser(context);
        api("userpost.php", "token", MyGloble.getToken(context), "userid", user.getUserid(),
                "usertoken", user.getUsertoken(), "action", "case_post", "data", data);
        // The returned mp4 url is what the first row of the case list must show later.
        return up.get("mp4").getAsString();
    }


    /** Taps the item with that text in the list dialog on screen. */
    public static void choose(String item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's list is laid out first because view holders exist only for laid-out rows;
        // an item missing from getItems gives index -1 and a null holder.
        layout(dialog.getRecyclerView());
        click(dialog.getRecyclerView().findViewHolderForAdapterPosition(dialog.getItems().indexOf(item)).itemView);
    }

    private static View caseRow(RecyclerView list, int dataPosition) {
        layout(list);
        // The adapter position is dataPosition + 1 because position 0 holds the header row, so the
        // first case sits at adapter position 1.
        return list.findViewHolderForAdapterPosition(dataPosition + 1).itemView;
    }

    @Test
    public void caseCircleListsLikesOpensAndSearches() throws Exception {
        loginNewUser();
        String mp4 = publish(context, "mp4_streamfile_post.php", "upload.mp3", "J7视频案例 焊接夹具");
        MainActivity main = launch(MainActivity.class);
        final CaseListFragment page = openCaseCircle(main);
        RecyclerView list = page.recyclerview;
        // The server is expected to return four categories and a first page of ten cases; the case
        // just published is the newest, so it is row 0.
        assertEquals(4, page.mSortAdapter.getData().size());
        assertEquals(10, cases(page).size());
        assertEquals(mp4, cases(page).get(0).getMp4());

        // Play the video case (newest, first row); like it.
        View videoRow = caseRow(list, 0);
        click(videoRow.findViewById(R.id.videoplayer));
        assertEquals(mp4, JZMediaManager.getCurrentDataSource());
        // hits holds the like count as text; one tap must show hits + 1 followed by 赞, so 5
        // becomes 6赞.
        int hits = Integer.parseInt(cases(page).get(0).getHits());
        click(videoRow.findViewById(R.id.iv_zan));
        assertEquals((hits + 1) + "赞", ((TextView) caseRow(list, 0).findViewById(R.id.tv_hints)).getText().toString());
        // The server's count is polled because the like is sent in the background.
        await(() -> api("case.php", "token", MyGloble.getToken(context), "action", "list", "search", "J7视频案例")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("hits").getAsInt() == hits + 1);

        // Load more appends page 2; a category shows its first page, and its load more and pull down
        // stay in it.
        drag(page.refreshlayout, -300);
        // More than ten rows confirms that the upward drag above appended page two.
        await(() -> cases(page).size() > 10);
        // Pick 搬运 (second category), also after a load more: its first page, only its cases; tap the
        // second picture of the first.
        pickCategory(page, 1, "搬运");
        RecyclerView pictures = caseRow(list, 0).findViewById(R.id.item_recycler_view);
        layout(pictures);
        // Tapping the second picture (position 1) must open the viewer on that same index.
        click(pictures.findViewHolderForAdapterPosition(1).itemView);
        Intent pager = shadowOf(main).getNextStartedActivity();
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        drag(page.refreshlayout, -300);
        // The wait ends on either the no-more-data toast or a longer list; the size check after it
        // then requires the category to still hold exactly its three cases.
        await(() -> "暂无更多数据".equals(latestToast()) || cases(page).size() > 3);
        assertEquals(3, cases(page).size());
        assertCategory(page, "搬运");
        list.scrollToPosition(0);
        // A pull-down replaces the adapter object, so comparing references shows when the refresh
        // has finished.
        CaseVideoAdapter before = page.mVideoAdapter;
        drag(page.refreshlayout, 300);
        await(() -> page.mVideoAdapter != before);
        assertEquals(3, cases(page).size());
        assertCategory(page, "搬运");

        // 焊接 shows the liked video case first, with the like the server kept.
        pickCategory(page, 0, "焊接");
        // getTags() reads yes for a case this user has liked and no otherwise, as the logged-out
        // check at the end also shows.
        assertEquals("yes", cases(page).get(0).getTags());
        click(caseRow(list, 0).findViewById(R.id.iv_zan));
        // A second like on a liked case is refused with a toast instead of being counted again.
        assertEquals("您已点赞", latestToast());

        // The case page.
        click(caseRow(list, 0).findViewById(R.id.iv_image));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the case's own url in the url extra.
        assertEquals(cases(page).get(0).getUrl(), web.getStringExtra("url"));

        // Search.
        click(page.llSearch);
        // The search page is added to the list page's own fragment manager, tagged with its class
        // name.
        Fragment search = page.getFragmentManager().findFragmentByTag(CaseSearchFragment.class.getName());
        EditText field = search.getView().findViewById(R.id.et_search);
        final RecyclerView found = search.getView().findViewById(R.id.recyclerview);
        search(field, "工");
        // The query 工 must fill at least a full page of ten, so that the load more that follows
        // can push the list past ten.
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() >= 10);
        drag(search.getView().findViewById(R.id.refreshlayout), -300);
        await(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() > 10);
        // A new search starts at its first page.
        search(field, "饮料箱");
        // Waiting for at most one row shows that the new query replaced the earlier results
        // instead of adding to them.
        await(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() <= 1);
        List<?> hitsFound = ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData();
        assertEquals(1, hitsFound.size());
        assertTrue(((CaseListBean.DataBean) hitsFound.get(0)).getDescription().startsWith("饮料箱"));
        // Logged out, a like in the search goes to the login screen and changes nothing.
        MyGloble.setUser(context, null);
        layout(found);
        click(found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_zan));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The row's tags stay no, so the refused like did not change the data.
        assertEquals("no", ((CaseListBean.DataBean) hitsFound.get(0)).getTags());
    }

    /** Picks the category at that position in the list header; its first page shows only its rows. */
    public static void pickCategory(CaseListFragment page, int position, String name) throws Exception {
        // Scrolling to the top brings the header that holds sort_list back among the laid-out rows
        // before it is looked up.
        page.recyclerview.scrollToPosition(0);
        layout(page.recyclerview);
        click(((RecyclerView) page.recyclerview.findViewById(R.id.sort_list)).findViewHolderForAdapterPosition(position).itemView);
        // When the first row's origin equals the name, the category's first page has replaced the
        // old rows; assertCategory then checks every row.
        await(() -> cases(page).get(0).getOrigin().equals(name));
        assertCategory(page, name);
    }

    /** All rows are of that category. */
    public static void assertCategory(CaseListFragment page, String name) {
        // An empty list passes this check without any assertion.
        for (CaseListBean.DataBean b : cases(page)) {
            assertEquals(name, b.getOrigin());
        }
    }

    /** Scrolled away and back, each picture row keeps the one grid spacing of its own pictures. */
    @Test
    public void reboundPictureRowsKeepTheirOwnSpacing() throws Exception {
        final CaseListFragment page = openCaseCircle(launch(MainActivity.class));
        RecyclerView list = page.recyclerview;
        // Three trips from the end back to the top make the checked rows bind onto views recycled
        // from other cases.
        for (int pass = 0; pass < 3; pass++) {
            list.scrollToPosition(cases(page).size());
            layout(list);
            list.scrollToPosition(0);
            layout(list);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView pictures = list.getChildAt(i).findViewById(R.id.item_recycler_view);
            // Rows without a visible picture grid are skipped.
            if (pictures != null && pictures.getVisibility() == View.VISIBLE) {
                // Subtracting 1 skips the header row and maps the child back to its case index.
                int position = list.getChildAdapterPosition(list.getChildAt(i)) - 1;
                // The picture field is comma-separated: more than one entry expects exactly one
                // decoration and a single entry none, so a,b gives 1 and a gives 0.
                assertEquals(cases(page).get(position).getPicture().split(",").length > 1 ? 1 : 0,
                        pictures.getItemDecorationCount());
            }
        }
    }

    /** With no categories (their request failed), a pull down still lists cases whose taps work. */
    @Test
    public void casesPulledDownWithoutCategoriesStillOpen() throws Exception {
        MainActivity main = launch(MainActivity.class);
        String token = MyGloble.getToken(context);
        // With a token the server rejects, the loads started by the tile fail and show the token
        // toast.
        MyGloble.setToken(context, "expired");
        final CaseListFragment page = (CaseListFragment) tapCaseTile(main);
        await(() -> "令牌无效，请重新打开应用".equals(latestToast()));
        // The real token is restored before the pull-down, so the case reload succeeds while the
        // categories stay missing.
        MyGloble.setToken(context, token);
        drag(page.refreshlayout, 300);
        await(() -> page.mVideoAdapter != null);
        click(caseRow(page.recyclerview, 0).findViewById(R.id.iv_image));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void appstatusNoShowsComingSoonInsteadOfTheCaseScreens() throws Exception {
        loginNewUser();
        // The stored token info goes through a JsonObject so that appstatus can be set to no
        // without a setter.
        JsonObject info = new Gson().toJsonTree(MyGloble.getTokenInfo(context)).getAsJsonObject();
        info.addProperty("appstatus", "no");
        MyGloble.setTokenInfo(context, new Gson().fromJson(info, TokenBean.DataBean.class));
        MainActivity main = launch(MainActivity.class);

        // With appstatus no, the tile adds no case page and shows the coming-soon dialog instead.
        assertNull(tapCaseTile(main));
        assertEquals("即将上线，敬请期待！", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // After this reset, getLatestDialog returns the dialog from the my-cases tap and not the
        // earlier one.
        ShadowDialog.reset();

        MyCaseListFragmentTest.tapMyCases(main);
        assertEquals("即将上线，敬请期待！", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The my-cases tap started no activity either.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
