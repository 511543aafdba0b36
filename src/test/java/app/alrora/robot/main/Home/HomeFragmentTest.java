/*
 * Tests the home feed inside MainActivity: the headline list, and the header's banner, notice
 * flipper and six tiles. A tap on a headline, the shown notice or the shown slide must start
 * AgentWebActivity with a catalogue page of the matching sort and id. The banner's 3 s turn is
 * timed against the main looper's clock. The test stores the activity in main, and assertOpened
 * reads its started intents.
 */
package app.alrora.robot.main.Home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.webview.AgentWebActivity;

import com.youth.banner.Banner;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends RobotTestCase {
    private MainActivity main;

    /** The web page screen was opened with a catalogue page of that sort and id. */
    private void assertOpened(int sort, int id) {
        // getNextStartedActivity removes the intent it returns, so each call checks only the start
        // caused by the tap just before it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), next.getComponent().getClassName());
        // The url is the failure message, so a mismatch shows it; sort 100002 and id 2 must end in
        // "page.php?sort=100002&id=2".
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("page.php?sort=" + sort + "&id=" + id));
        assertEquals(String.valueOf(id), next.getStringExtra("shareid"));
        assertEquals(String.valueOf(sort), next.getStringExtra("sharesortid"));
    }

    @Test
    public void feedShowsHeadlinesBannerNoticesAndTiles() throws Exception {
        main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_list);
        TouTiaoAdapter headlines = (TouTiaoAdapter) list.getAdapter();
        assertEquals(4, headlines.getData().size());
        // Row 0 is the header, so the first headline appears at row 1.
        assertEquals("协作机器人进入汽车总装车间", ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());

        View header = row(list, 0);
        Banner banner = header.findViewById(R.id.banner);
        ViewFlipper notices = header.findViewById(R.id.filpper);
        // The notices and banner slides load asynchronously, so the test waits for three notices
        // and at least one slide.
        await(() -> notices.getChildCount() == 3 && banner.getChildCount() > 0);
        assertEquals("夏季机器人操作培训报名开始",
                ((TextView) notices.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        RecyclerView tiles = header.findViewById(R.id.recyclerview);
        String[] names = {"产品", "软件", "案例圈", "配件", "培训", "维修"};
        assertEquals(names.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(tiles, i).findViewById(R.id.tv_title)).getText().toString());
        }

        // A headline, the notice shown and the slide shown each open their page.
        click(row(list, 2));
        assertOpened(100002, 2);
        click(notices);
        assertOpened(100003, 5);
        click(banner);
        assertOpened(100006, 1);
        // The banner turns every 3 s: from a turn, not within 2.9 s, and within 3.2 s.
        nextTurn(banner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        click(banner);
        assertOpened(100006, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(banner);
        assertOpened(100006, 3);
    }

    /** Idles in steps of 10 ms (10 s at most) until the banner shows another slide. */
    private static void nextTurn(Banner banner) {
        View shown = shownSlide(banner);
        // The loop stops when a different slide is visible or after 1000 steps of 10 ms; it never
        // fails by itself.
        for (int i = 0; i < 1000 && shownSlide(banner) == shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static View shownSlide(Banner banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The shown slide is the first visible ImageView child, compared by identity in
            // nextTurn.
            if (banner.getChildAt(i) instanceof ImageView && banner.getChildAt(i).getVisibility() == View.VISIBLE) {
                return banner.getChildAt(i);
            }
        }
        // With no visible slide this returns null, so nextTurn waits until one appears.
        return null;
    }
}
