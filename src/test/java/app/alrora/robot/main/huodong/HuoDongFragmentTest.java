/*
 * Tests the activities tab. Before each test, MainActivity is launched and switched to that tab.
 * HuoDongFragment's view is taken from its container's child fragment manager, and the test waits
 * until the list has an adapter. One test checks that the first page of ten rows opens a web page.
 * The other checks paging: load more appends, an empty page only shows a toast, and refresh
 * replaces the list.
 */
package app.alrora.robot.main.huodong;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.HuoDongContainerFragment;
import app.alrora.robot.webview.AgentWebActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HuoDongFragmentTest extends RobotTestCase {
    private MainActivity main;
    private View page;
    private RecyclerView list;

    @Before
    public void openActivitiesTab() throws Exception {
        main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_tab_huodong));
        // Both fragments are found by tags that equal their class names.
        page = main.getSupportFragmentManager().findFragmentByTag(HuoDongContainerFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(HuoDongFragment.class.getName()).getView();
        list = page.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null);
    }

    /**
     * The adapter is read on each call, so after a refresh installs a new adapter this returns the
     * new data.
     */
    private List<HuoDongListBean.DataBean> rows() {
        return ((HuoDongListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void listOpensActivityPage() throws Exception {
        assertEquals(10, rows().size());
        assertEquals("2018 中国国际工业博览会", rows().get(0).getTitle());
        click(row(list, 2));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("page.php?sort=100004&id=3"));
        assertEquals("3", next.getStringExtra("shareid"));
    }

    /** OkHttpUtil routes by mode: load more appends, an empty page only tells so, refresh replaces. */
    @Test
    public void pullsAppendAndReplace() throws Exception {
        View refresh = page.findViewById(R.id.refreshlayout);
        // The first adapter is kept so the refresh can be detected by the adapter being replaced.
        RecyclerView.Adapter first = list.getAdapter();
        // A negative drag pulls up to load more; 10 rows become 12, so the second page holds two
        // rows, ids continuing with "11" at index 10.
        drag(refresh, -300);
        await(() -> rows().size() == 12);
        assertEquals("1", rows().get(0).getId());
        assertEquals("11", rows().get(10).getId());

        drag(refresh, -300);
        // The third page is empty: only the toast appears and the row count stays 12.
        await(() -> "暂无更多数据".equals(latestToast()));
        assertEquals(12, rows().size());

        // A positive drag refreshes, giving a new adapter with the first ten rows again.
        drag(refresh, 300);
        await(() -> list.getAdapter() != first && rows().size() == 10);
        assertEquals("1", rows().get(0).getId());
    }
}
